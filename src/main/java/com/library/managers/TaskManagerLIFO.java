/*
 * Runs background work on an ExclusiveThreadPoolExecutor and reports completion on the thread that
 * queued it. queueJob wraps a TaskListner in a TaskExecutor, which runs doBackGroundTask on a pool
 * thread and then posts a message to a TaskHandler, whose handleMessage calls
 * onBackGroundTaskCompleted. On API levels above 8 the work queue is a deque that inserts at the
 * head, so waiting jobs run newest first; older platforms use a FIFO queue.
 */
package com.library.managers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.library.helpers.ExclusiveThreadPoolExecutor;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TaskManagerLIFO {

    private ExclusiveThreadPoolExecutor mThreadPoolExecuter = null;
    private static TaskManagerLIFO mInstanse = null;
    /**
     * Window in milliseconds during which two tasks with the same key compare equal, measured from
     * the creation time of the task passed to equals.
     */
    private final int REQUEUE_TIME_DIF_MILIS = 10000;
    /**
     * Held on the manager rather than on each task, so a value set by one queueJob call stays in
     * effect for later calls and for equals on tasks already waiting.
     */
    private Boolean isMultipleCallAllowed = false;

    @SuppressLint("NewApi")
    public TaskManagerLIFO() {

        // LinkedBlockingDeque exists only from API 9, which is why the LIFO queue is limited to
        // versions above FROYO (API 8).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mThreadPoolExecuter = new ExclusiveThreadPoolExecutor(
                    new LIFOLinkedBlockingDeque());
        } else {
            mThreadPoolExecuter = new ExclusiveThreadPoolExecutor(
                    new LinkedBlockingQueue<Runnable>());
        }

    }

    public void queueJob(TaskListner taskListner, String uniqueKey) {

        mThreadPoolExecuter.execute(new TaskExecutor(taskListner, uniqueKey));
    }
    
    public void queueJob(TaskListner taskListner, String uniqueKey, Boolean isMultipleCallAllowed) {
        this.isMultipleCallAllowed = isMultipleCallAllowed;
        queueJob(taskListner, uniqueKey);
    }

    // Inserts new tasks at the head so the most recently queued task runs first.
    @TargetApi(9)
    private class LIFOLinkedBlockingDeque extends
            LinkedBlockingDeque<Runnable> {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean offer(Runnable e) {
            // Worker threads take from the head, so with A, B and C queued in that order while
            // workers are busy, C runs first, then B, then A.
            return super.offerFirst(e);
        }

        @Override
        public boolean offer(Runnable e, long timeout, TimeUnit unit)
                throws InterruptedException {
            return super.offerFirst(e, timeout, unit);
        }

        @Override
        public boolean add(Runnable e) {
            return super.offerFirst(e);
        }

        @Override
        public void put(Runnable e) throws InterruptedException {
            super.putFirst(e);
        }
    }

    public interface TaskListner {
        public void doBackGroundTask();

        public void onBackGroundTaskCompleted();
    }

    private class TaskExecutor implements Runnable {
        TaskListner taskListner;
        long currentTime;
        String uniqueKey;
        TaskHandler taskHandler = null;

        private TaskExecutor(TaskListner taskListner, String uniqueKey) {
            this.taskListner = taskListner;
            this.uniqueKey = uniqueKey;
            this.currentTime = System.currentTimeMillis();

            // A no-argument Handler binds to the Looper of the constructing thread, so queueJob
            // must be called from a thread with a Looper, such as the main thread, and completion
            // callbacks run there.
            taskHandler = new TaskHandler(taskListner);
        }

        @Override
        public void run() {
            taskListner.doBackGroundTask();
            Message message = Message.obtain();
            // TaskHandler never reads this payload; any message triggers the completion callback.
            message.obj = "Task Performed";
            taskHandler.sendMessage(message);
        }

        // Tasks with the same key count as duplicates while queued within the requeue window,
        // unless multiple calls are allowed.
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TaskExecutor)) {
                return false;
            }
            // For example, a task created 12000 ms before this comparison is past the 10000 ms
            // window and equals no other task, even one with the same key.
            Boolean isTimeExpired = (System.currentTimeMillis() - ((TaskExecutor) o).currentTime) > REQUEUE_TIME_DIF_MILIS;
            return ((TaskExecutor) o).uniqueKey.equals(uniqueKey)
                    && !isTimeExpired && !isMultipleCallAllowed;
        }

        @Override
        public int hashCode() {
            // Uses only the key, so tasks that compare equal always share a hash code.
            return uniqueKey.hashCode();
        }

    }

    static class TaskHandler extends Handler {

        private final TaskListner taskListner;

        TaskHandler(TaskListner taskListner) {
            this.taskListner = taskListner;
        }

        @Override
        public void handleMessage(Message msg) {

            if (taskListner != null) {
                taskListner.onBackGroundTaskCompleted();
            }
        }
    }
}
