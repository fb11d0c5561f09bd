/*
 * Runs the same request scenarios through both app HTTP managers, then checks how the library
 * manager turns HTTP statuses and connection failures into FeedResponse codes. The app managers
 * are driven by method name through the reflective call helper, so a method missing from either
 * one fails at run time with NoSuchMethodException.
 */
package com.quanemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.library.helpers.FeedResponse;
import com.services.AppException;
import com.services.HTTPMessenger;
import com.services.HttpManager;
import com.services.HttpManager1;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class HttpTest extends AppTestCase {

	private static final String API = "http://api.melodia.example/";

	/**
	 * Picks the first public method with this name and argument count; overloads that differ only
	 * in parameter types are not told apart. The cause of an InvocationTargetException is rethrown
	 * so that tests can catch AppException directly.
	 */
	private static Object call(Object manager, String name, Object... args) throws Exception {
		for (Method method : manager.getClass().getMethods())
			if (method.getName().equals(name) && method.getParameterCount() == args.length)
				try {
					return method.invoke(manager, args);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void bothAppHttpManagersGetPostUploadAndFetchBitmaps() throws Exception {
		File upload = File.createTempFile("upload", ".bin");
		try (FileOutputStream out = new FileOutputStream(upload)) {
			out.write(new byte[1234]);
		}
		for (Object manager : new Object[] { new HttpManager(), new HttpManager1() }) {
			String feed = (String) call(manager, "retrieveFeeds", API + "index.php?type=video&subtype=home");
			assertTrue(feed.contains("Chandni Raat"));
			try {
				// retrieveFeeds reports a server error by throwing AppException, while the
				// messenger forms below report it through status codes.
				call(manager, "retrieveFeeds", API + "status.php?code=500");
				fail("a 500 is an error");
			} catch (AppException expected) {
			}

			HTTPMessenger ok = (HTTPMessenger) call(manager, "retrieveFeedsViaGet", API + "index.php?type=playlist&subtype=home");
			assertTrue(ok.getSuccessStatus());
			assertEquals(200, ok.getHttpStatusCode());
			HTTPMessenger missing = (HTTPMessenger) call(manager, "retrieveFeedsViaGet", API + "nowhere.php");
			assertFalse(missing.getSuccessStatus());
			assertEquals(404, missing.getHttpStatusCode());

			List<NameValuePair> form = List.of(new BasicNameValuePair("track_id", "t3"));
			assertTrue(((String) call(manager, "retrieveFeedsViaPost", API + "upload.php", form)).contains("\"track_id\":\"t3\""));
			// The POST form returns null on a 404 instead of throwing.
			assertNull(call(manager, "retrieveFeedsViaPost", API + "status.php?code=404", form));
			// The response is expected to report 1234, the size of the temp file written above,
			// which shows the whole file was sent.
			assertTrue(((String) call(manager, "uploadFileViaPost", API + "upload.php", upload)).contains("\"file\":1234"));

			assertEquals(16, ((Bitmap) call(manager, "retrieveBitmap", API + "art/p2.png")).getHeight());
			assertNull(call(manager, "retrieveBitmap", "https://api.melodia.example/art/p2.png"));

			// This stream yields ten characters and then fails mid-read; generateString must give
			// null rather than the partial text.
			InputStream cut = new InputStream() {
				private int left = 10;

				@Override
				public int read() throws IOException {
					if (left-- > 0)
						return 'a';
					throw new IOException("connection reset");
				}
			};
			assertNull(call(manager, "generateString", cut));
		}
	}

	@Test
	public void libraryHttpManagerMapsStatusesAndLocalFailures() throws Exception {
		com.library.managers.HttpManager httpManager = new com.library.managers.HttpManager();
		// Each pair is an HTTP status and the code FeedResponse should record: 200 and 201 map to
		// 1, 408 maps to -1003, and 503 keeps its own value.
		int[][] cases = { { 200, 1 }, { 201, 1 }, { 408, -1003 }, { 503, 503 } };
		for (int[] status : cases) {
			FeedResponse response = new FeedResponse();
			httpManager.executeGetRequest(API + "status.php?code=" + status[0], response);
			// Success means a status below 300, so 201 also succeeds.
			assertEquals(status[0] < 300, response.hasSucceeded());
			assertEquals(status[1], response.getStatusCode());
		}
		FeedResponse posted = new FeedResponse();
		httpManager.executePostRequest(API + "upload.php", posted);
		assertTrue(posted.hasSucceeded());
		// A POST with no body reaches the server with zero bytes.
		assertTrue(posted.getResonseString().contains("\"bytes\":0"));

		FeedResponse unknownHost = new FeedResponse();
		// Failures that happen before any HTTP response get negative codes: an unresolvable host
		// gives -1002 and a refused port gives -1004.
		httpManager.executeGetRequest("http://api.unknown.example/index.php", unknownHost);
		assertEquals(-1002, unknownHost.getStatusCode());
		FeedResponse refused = new FeedResponse();
		httpManager.executeGetRequest("http://api.melodia.example:9/index.php", refused);
		assertFalse(refused.hasSucceeded());
		assertEquals(-1004, refused.getStatusCode());
	}
}
