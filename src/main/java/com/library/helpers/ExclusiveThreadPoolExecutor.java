package com.library.helpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool that does not queue a task equal to one already waiting.
 */
public class ExclusiveThreadPoolExecutor extends ThreadPoolExecutor {

	private static final int POOL_SIZE = 2;

	public ExclusiveThreadPoolExecutor(BlockingQueue<Runnable> workQueue) {
		super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, workQueue);
	}

	@Override
	public void execute(Runnable task) {
		if (!getQueue().contains(task))
			super.execute(task);
	}
}
