/*
 * Exercises the feed, bookmark, read-item and LIFO task managers under Robolectric, driving each
 * manager through its public calls and checking the outcome. Feed tests send their response
 * callbacks into the shared responses list. request() then reads back the entry appended after its
 * own call, so each request must yield exactly one response, in order. The GET test is one long
 * sequence in which each step depends on the cache state the previous step left. The bookmark test
 * calls freshState() between steps and then fetches the managers again to check what was stored.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.BookmarkManager;
import com.library.managers.FeedManager;
import com.library.managers.ReadManager;
import com.library.managers.TaskManagerLIFO;
import com.quanemex.constants.Constants;
import com.quanemex.models.AdSizeItems;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LibraryTest extends AppTestCase {

	/**
	 * Synchronized so the response callback can append while the test thread reads the size and
	 * entries. The list only grows, so a size taken before a request marks where that request's
	 * response will land.
	 */
	private final List<FeedResponse> responses = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Builds a GET for the ad-section feed, parsed into AdSizeItems. A new builder on each call
	 * lets each request add its own flags, such as a forced refresh or a task id.
	 */
	private FeedParams.FeedParamBuilder adSizes() {
		return new FeedParams.GetParamBuilder(Constants.SECTION_AD_URL, (Response response) -> responses.add((FeedResponse) response))
				.setModelClassForJson(AdSizeItems.class);
	}

	private FeedResponse request(FeedParams.FeedParam feedParam) throws InterruptedException {
		// Taken before the call so the response the callback appends can be found by index. For
		// example, with before at 3, the answer is read from index 3 once the size passes 3.
		int before = responses.size();
		FeedManager.getInstance().executeRequest(feedParam);
		assertTrue(waitFor(() -> responses.size() > before));
		return responses.get(before);
	}


	@Test
	public void getIsParsedCachedInMemoryAndDatabaseAndRefreshedOnRequestOrExpiry() throws Exception {
		List<FeedResponse> errors = new ArrayList<>();
		// The error listener passed here collects failed responses. The 500 case below expects it
		// to hold exactly that one response.
		FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication(), errors::add);
		FeedResponse fetched = request(adSizes().build());
		assertTrue(fetched.hasSucceeded());
		AdSizeItems adItems = (AdSizeItems) fetched.getBusinessObj();
		assertEquals("Home-01", adItems.getAdSections().get(0).getID());
		assertEquals("728", adItems.getAdSizeItemLand().getNative().get(0).getWidth());

		// A second identical request is expected to come from the in-memory cache and return the
		// very same parsed object.
		FeedResponse fromMemory = request(adSizes().build());
		assertTrue(fromMemory.isDataFromCache());
		assertSame(adItems, fromMemory.getBusinessObj());
		// Clearing FeedManager's hmpCache map leaves only the database copy, so the next response
		// is still cached but is a newly parsed object.
		staticMap(FeedManager.class, "hmpCache").clear();
		FeedResponse fromDb = request(adSizes().build());
		assertTrue(fromDb.isDataFromCache());
		assertNotSame(adItems, fromDb.getBusinessObj());
		// isToBeRefreshed(true) bypasses the cached copies and is expected to reach the network.
		assertFalse(request(adSizes().isToBeRefreshed(true).build()).isDataFromCache());
		// The cache setting is passed 0 and the sleep runs past one second, so the stored entry is
		// expected to be stale and the next plain request must fetch again.
		FeedManager.getInstance().checkSetCache(RuntimeEnvironment.getApplication(), 0);
		Thread.sleep(1100);
		assertFalse(request(adSizes().build()).isDataFromCache());

		FeedResponse failed = request(new FeedParams.GetParamBuilder("http://api.melodia.example/status.php?code=500",
				(Response response) -> responses.add((FeedResponse) response)).build());
		assertFalse(failed.hasSucceeded());
		assertEquals(500, failed.getStatusCode());
		assertEquals(List.of(failed), errors);

		// The response for task id 42 is cancelled before it can arrive. The count taken here must
		// be unchanged after both settle passes.
		int before = responses.size();
		FeedManager.getInstance().executeRequest(adSizes().setActivityTaskId(42).isToBeRefreshed(true).build());
		FeedManager.getInstance().removeCallBacks(42);
		settle();
		settle();
		assertEquals(before, responses.size());

		// After the manager is cleared and initialised again without an error listener, the
		// earlier cached data is expected to be gone.
		FeedManager.getInstance().clearFeedManager();
		FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication());
		assertFalse(request(adSizes().build()).isDataFromCache());
	}

	@Test
	public void postIsSentAndParsedWithoutCaching() throws Exception {
		FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication());
		FeedParams.PostReqFeedParam post = new FeedParams.PostReqFeedParam();
		post.url = "http://api.melodia.example/upload.php";
		post.onDataProcessed = response -> responses.add((FeedResponse) response);
		FeedResponse answer = request(post);
		assertTrue(answer.hasSucceeded());
		// The empty POST is answered with a body reporting zero bytes. The memory map stays empty
		// because this POST response is not cached.
		assertTrue(answer.getResonseString().contains("\"bytes\":0"));
		assertTrue(staticMap(FeedManager.class, "hmpCache").isEmpty());
	}

	@Test
	public void bookmarksAndReadItemsAreKeptOnceAndSurviveARestart() throws Exception {
		BusinessObject item = new Gson().fromJson("{\"id\":\"n7\"}", BusinessObject.class);
		BookmarkManager bookmarks = BookmarkManager.getInstance(RuntimeEnvironment.getApplication());
		// addBookmark returns true only for a new item and false for the duplicate. The read item
		// is also added twice, to check it is kept once.
		assertTrue(bookmarks.addBookmark(item));
		assertFalse(bookmarks.addBookmark(item));
		ReadManager reads = ReadManager.getInstance(RuntimeEnvironment.getApplication());
		reads.addReadItem(item);
		reads.addReadItem(item);

		// After freshState the managers are fetched again, so the following checks read the stored
		// copies: one bookmark despite two adds.
		freshState();
		bookmarks = BookmarkManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(1, bookmarks.getBookmarksList().size());
		assertTrue(bookmarks.isBookmarked(item));
		assertTrue(bookmarks.deleteBookmark(item));
		assertFalse(bookmarks.isBookmarked(item));
		bookmarks.addBookmark(item);
		bookmarks.clearBookMark();
		assertTrue(bookmarks.getBookmarksList().isEmpty());

		reads = ReadManager.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(reads.isRead(item));
		reads.clearReadItems();
		assertFalse(reads.isRead(item));
		// Clearing read items must also clear the stored copy, which is checked after another
		// freshState.
		freshState();
		assertFalse(ReadManager.getInstance(RuntimeEnvironment.getApplication()).isRead(item));
	}

	/** A job that records its key once the latch opens, or at once when it needs no wait. */
	private static TaskManagerLIFO.TaskListner job(String key, boolean waits, CountDownLatch latch, List<String> ran,
			List<Thread> completedOn) {
		return new TaskManagerLIFO.TaskListner() {
			@Override
			public void doBackGroundTask() {
				try {
					if (waits)
						latch.await();
				} catch (InterruptedException e) {
					// Restores the interrupt flag so the worker can still see it. The key is
					// recorded either way.
					Thread.currentThread().interrupt();
				}
				ran.add(key);
			}

			@Override
			public void onBackGroundTaskCompleted() {
				// Records the thread each completion runs on. The test expects the thread that
				// queued the job.
				completedOn.add(Thread.currentThread());
			}
		};
	}

	@Test
	public void lifoTaskManagerRunsNewestFirstSkipsRepeatsAndCompletesOnTheQueuingThread() throws Exception {
		TaskManagerLIFO manager = new TaskManagerLIFO();
		CountDownLatch release = new CountDownLatch(1);
		List<String> ran = Collections.synchronizedList(new ArrayList<>());
		List<Thread> completedOn = new ArrayList<>();
		// busy1 and busy2 block on the latch, and the second c repeats a key. With five distinct
		// keys, five completions are expected.
		for (String key : new String[] { "busy1", "busy2", "a", "b", "c", "c" })
			manager.queueJob(job(key, key.startsWith("busy"), release, ran, completedOn), key);
		// Keeps the busy jobs blocked while a, b and c sit queued, so their run order comes from
		// the LIFO queue: c, b, a.
		Thread.sleep(200);
		release.countDown();
		assertTrue(waitFor(() -> completedOn.size() == 5));
		ran.removeAll(List.of("busy1", "busy2"));
		assertEquals(List.of("c", "b", "a"), ran);
		// completedOn is a plain list because completions are expected only on the test thread.
		assertEquals(Collections.nCopies(5, Thread.currentThread()), completedOn);

		CountDownLatch hold = new CountDownLatch(1);
		// The third argument, true, lets the repeated key d run twice, so ran grows from 3 to 7
		// with busy1, busy2, d and d.
		for (String key : new String[] { "busy1", "busy2", "d", "d" })
			manager.queueJob(job(key, true, hold, ran, completedOn), key, true);
		hold.countDown();
		assertTrue(waitFor(() -> ran.size() == 7));
		assertEquals(2, Collections.frequency(ran, "d"));
	}
}
