/*
 * Performs blocking HTTP calls through Apache's DefaultHttpClient: GET and url-encoded form POST
 * returning the body as text, a multipart file upload, and an image download decoded to a Bitmap.
 * Each request method builds a fresh client, executes the request and checks for status 200. On
 * success it passes the entity stream to generateString, or to the bitmap decoder, which drains
 * and closes it. On a non-200 status or a read failure the request is aborted, and the methods
 * then report differently: by throwing AppException, by filling an HTTPMessenger, or by returning
 * null.
 */
package com.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpManager1 {

	/**
	 * Socket read timeout in milliseconds, 120 * 1000 = 120 seconds; retrieveFeeds,
	 * uploadFileViaPost and the one-argument retrieveFeedsViaGet apply it through setSoTimeout,
	 * while retrieveFeedsViaPost and retrieveBitmap keep the client default.
	 */
	private static final int TIME_OUT = 120 * 1000;
	private static final String TAG = "HttpManager";
	public static Cookie cookie = null;

	/**
	 * Drains the stream line by line into one string, appending a newline after every line, so
	 * "a\r\nb" comes back as "a\nb\n" and an empty stream as "". Bytes are decoded with the
	 * platform default charset. A read failure yields null, and the stream is closed in either
	 * case, so callers need not close it.
	 */
	public String generateString(InputStream stream) {

		InputStreamReader reader = new InputStreamReader(stream);
		BufferedReader buffer = new BufferedReader(reader);
		StringBuilder sb = new StringBuilder();

		try {
			String cur;
			while ((cur = buffer.readLine()) != null) {
				sb.append(cur + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			sb = null;
		}

		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb == null ? null : sb.toString();
	}

	/**
	 * Has an empty body, so the calls made before each request leave the message unchanged.
	 */
	public static void setHttpHeaders(AbstractHttpMessage httpMessage) {

	}

	/**
	 * Fetches the URL with GET and returns the body text, or null when the response has no entity.
	 * Errors from execute itself propagate as IOException. A non-200 status aborts the request and
	 * throws AppException carrying the status code, and an IOException while reading the body is
	 * logged and rethrown as AppException.
	 */
	public String retrieveFeeds(String url) throws IllegalArgumentException,
			IOException, AppException {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams httpParameters = new BasicHttpParams();
		// Socket read timeout in milliseconds.
		int timeoutConnection = TIME_OUT;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
		client.setParams(httpParameters);

		String responseString = null;
		HttpGet getRequest = new HttpGet(url);
		setHttpHeaders(getRequest);
		HttpResponse getResponse = client.execute(getRequest);
		try {

			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				if (getRequest != null)
					getRequest.abort();
				throw new AppException("Error for URL " + url + "StatusCode"
						+ statusCode);
			}
			final HttpEntity getResponseEntity = getResponse.getEntity();
			if (getResponseEntity != null) {
				InputStream data = getResponseEntity.getContent();
				responseString = generateString(data);
			}
		} catch (IOException e) {
			if (getRequest != null)
				getRequest.abort();
			Log.e(TAG, "Error for URL " + url, e);
			throw new AppException(e, "Error for URL " + url);
		}
		return responseString;
	}

	/**
	 * Does not throw for HTTP outcomes: the status code, the body text and a success flag go into
	 * the returned HTTPMessenger instead. A non-200 status aborts the request and flags failure
	 * with a null body. An IOException while reading stores the exception message as the response
	 * string.
	 */
	public HTTPMessenger retrieveFeedsViaGet(String url, int timeOut)
			throws ClientProtocolException, IOException {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams httpParameters = new BasicHttpParams();
		HTTPMessenger httpMessenger = new HTTPMessenger();
		String responseString = null;

		int timeoutConnection = timeOut;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
		client.setParams(httpParameters);
		HttpGet getRequest = new HttpGet(url);
		int statusCode;
		setHttpHeaders(getRequest);
		HttpResponse getResponse = client.execute(getRequest);

		try {

			statusCode = getResponse.getStatusLine().getStatusCode();
			httpMessenger.setHttpStatusCode(statusCode);
			if (statusCode != HttpStatus.SC_OK) {
				if (getRequest != null)
					getRequest.abort();
				httpMessenger.setSuucessStatus(false);
			} else {
				final HttpEntity getResponseEntity = getResponse.getEntity();
				if (getResponseEntity != null) {
					InputStream data = getResponseEntity.getContent();
					responseString = generateString(data);
				}
			}

			httpMessenger.setResponseString(responseString);
			// Covers both a non-200 status and a 200 whose entity was missing or whose body failed
			// to read, since each of these leaves responseString null.
			if (responseString == null) {
				httpMessenger.setHttpStatusCode(statusCode);
				httpMessenger.setSuucessStatus(false);
			}

		} catch (IOException e) {
			if (getRequest != null)
				getRequest.abort();
			httpMessenger.setSuucessStatus(false);
			httpMessenger.setResponseString(e.getMessage());
		}
		return httpMessenger;
	}

	public HTTPMessenger retrieveFeedsViaGet(String url)
			throws ClientProtocolException, IOException {

		return retrieveFeedsViaGet(url, TIME_OUT);
	}

	/**
	 * Posts the pairs as a UTF-8 url-encoded form and returns the body text. Failures yield null
	 * rather than an exception: a URL that HttpPost cannot parse, a non-200 status, an encoding
	 * problem, or an I/O error, the last two being logged.
	 */
	public String retrieveFeedsViaPost(String url,
			List<NameValuePair> nameValuePairs) throws ClientProtocolException {

		String result = null;
		// Create a new HttpClient and Post Header
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost postRequest;

		try {
			postRequest = new HttpPost(url);
		} catch (Exception e) {
			Log.e(TAG, "JSON Exception" + e.toString());
			return null;
		}

		try {
			postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

			setHttpHeaders(postRequest);

			// Execute HTTP Post Request
			HttpResponse getResponse = client.execute(postRequest);

			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				if (postRequest != null)
					postRequest.abort();

			} else {
				final HttpEntity getResponseEntity = getResponse.getEntity();
				if (getResponseEntity != null) {
					InputStream data = getResponseEntity.getContent();
					result = generateString(data);
				}
			}

		} catch (UnsupportedEncodingException e) {
			Log.w(this.getClass().getSimpleName(),
					"Error Encoding the Parameters");
			e.printStackTrace();
		} catch (IOException e) {
			if (postRequest != null)
				postRequest.abort();
			Log.w(this.getClass().getSimpleName(), "Error for URL " + url,
					e);
		}
		return result;
	}

	/**
	 * Sends the file as a browser-compatible multipart POST under the part name "file", with the
	 * 120-second read timeout, and returns the body text on status 200. A malformed URL, a non-200
	 * status, a missing entity or an I/O error all end in null.
	 */
	public String uploadFileViaPost(String url, File fileToUpload)
			throws ClientProtocolException {

		// Create a new HttpClient and Post Header
		DefaultHttpClient client = new DefaultHttpClient();

		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = TIME_OUT;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);
		client.setParams(httpParameters);

		HttpPost postRequest;
		try {
			postRequest = new HttpPost(url);
		} catch (Exception e) {
			Log.e(TAG, "JSON Exception" + e.toString());
			return null;
		}

		try {

			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			multipartEntity
					.addPart("file", new FileBody(fileToUpload));

			postRequest.setEntity(multipartEntity);

			setHttpHeaders(postRequest);

			// Execute HTTP Post Request
			HttpResponse getResponse = client.execute(postRequest);

			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				if (postRequest != null)
					postRequest.abort();

			} else {
				final HttpEntity getResponseEntity = getResponse.getEntity();
				if (getResponseEntity != null) {
					InputStream data = getResponseEntity.getContent();
					return generateString(data);
				}
			}

		} catch (UnsupportedEncodingException e) {
			Log.w(this.getClass().getSimpleName(),
					"Error Encoding the Parameters");
			e.printStackTrace();
		} catch (IOException e) {
			if (postRequest != null)
				postRequest.abort();
			Log.w(this.getClass().getSimpleName(), "Error for URL " + url,
					e);
		}
		return null;
	}

	public Bitmap retrieveBitmap(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		if (!url.startsWith("http://"))
			return null;
		HttpGet getRequest = new HttpGet(url);

		InputStream inputStream = null;
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				getRequest.abort();
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					inputStream = entity.getContent();
					final Bitmap bitmap = BitmapFactory
							.decodeStream(new FlushedInputStream(inputStream));
					return bitmap;
				} catch (Exception e) {
					System.gc();
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			getRequest.abort();
		}

		if (getRequest != null)
			getRequest.abort();
		return null;
	}

}
