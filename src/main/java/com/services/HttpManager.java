/*
 * Sends blocking HTTP requests with Apache HttpClient and turns the responses into strings, a
 * Bitmap or an HTTPMessenger result. Each request method builds its own DefaultHttpClient and
 * executes one request. All of them except retrieveBitmap first add the shared headers from
 * setHttpHeaders. A status other than 200 aborts the request, while the body of a 200 response is
 * read by generateString, which also closes the stream. The methods report failure differently:
 * retrieveFeeds throws AppException, retrieveFeedsViaGet records it in the HTTPMessenger, and the
 * POST, upload and bitmap methods return null.
 */
package com.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quanemex.application.GaanaApplication;
import com.quanemex.constants.Constants;
import com.utilities.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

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

public class HttpManager {
	/**
	 * Two minutes in milliseconds, applied only as the socket read timeout. retrieveFeedsViaPost
	 * and retrieveBitmap set no params, so they keep the client defaults.
	 */
	private static final int	TIME_OUT	= 120000;
	private static final String TAG = "HttpManager";
	public static Cookie cookie = null;
	
	
	/**
	 * This function converts the input stream object to a string
	 * @param stream
	 * @return
	 */
	public String generateString(InputStream stream){

		// No charset is given, so the bytes are decoded with the platform default charset.
		InputStreamReader streamReader = new InputStreamReader(stream);
		BufferedReader reader = new BufferedReader(streamReader);
		StringBuilder sb = new StringBuilder();
		String line  = null;

		try {
			while ((line = reader.readLine()) != null)
			{
				// Every line gets "\n" added, so "a\r\nb" becomes "a\nb\n" and any non-empty body
				// ends with a newline. An empty stream gives "".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			sb = null;
		}

		try {
			// The stream is closed even after a read error, which gives null, not a partial body.
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb == null ? null : sb.toString();

	}

	/**
	 * Adds the same identification headers to every GET and POST here. The Cookie value is a fresh
	 * random UUID on each call, so no session id carries from one request to the next.
	 */
	public static void setHttpHeaders(AbstractHttpMessage httpMessage) {
		httpMessage.addHeader("COUNTRY", Constants.API_HEADER_COUNTRY_CODE);
		httpMessage.addHeader("deviceType", "GaanaHindiRomanticMiniApp");
		httpMessage.addHeader("appVersion", "V5");
		httpMessage.addHeader("Cookie", "PHPSESSID=" + UUID.randomUUID().toString());
		httpMessage.addHeader("deviceId", Util.getDeviceId(GaanaApplication.getContext()));
		httpMessage.addHeader("appId", Constants.API_HEADER_APP_ID_VALUE);
		// The token input joins appId, deviceId, deviceType and appVersion in that order,
		// repeating the literals above. If one header literal changes, the matching part of this
		// input must change too.
		httpMessage.addHeader("headerRequestToken", 
				Util.GetMD5(Constants.API_HEADER_APP_ID_VALUE 
						+ Util.getDeviceId(GaanaApplication.getContext())
						+ "GaanaHindiRomanticMiniApp" 
						+ "V5"));
	}

	
	/**
	 * This function fetches the content in the url provided
	 * @param postUrl
	 * @return
	 * @throws AppException 
	 */
	public String retrieveFeeds(String postUrl) throws IllegalArgumentException, IOException, AppException {
		String response = null;
		DefaultHttpClient client = new DefaultHttpClient();
		
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		client.setParams(params);
		HttpGet getRequest = null;
		HttpEntity entity = null;

		getRequest = new HttpGet(postUrl);
		setHttpHeaders(getRequest);
		// Because execute sits outside the try, connection failures reach the caller as raw
		// IOException. Only errors while reading the status or body are wrapped in AppException.
		HttpResponse getResponse = client.execute(getRequest);
		try {
			int statusCode = getResponse.getStatusLine().getStatusCode();
			if(statusCode != HttpStatus.SC_OK) {
				if(getRequest != null) {
					getRequest.abort();
				}
				// For a 404 the message reads "Error for URL <url>StatusCode404", with no space
				// before "StatusCode".
				throw new AppException("Error for URL " + postUrl + "StatusCode"+statusCode);
			}
			entity = getResponse.getEntity();
			if(entity != null) {
				InputStream instream = entity.getContent();
				response = generateString(instream);
			}
		} catch (IOException e) {
			if(getRequest != null && e != null) {
				getRequest.abort();
				
			}
			Log.e(TAG, "Error for URL " + postUrl, e);
			throw new AppException(e, "Error for URL " + postUrl);
		}
		
		// This is null when a 200 response has no entity or its body breaks off.
		return response;
	}

	/**
	 * Never throws for a bad status. The timeout is in milliseconds and covers socket reads only.
	 * This method only ever sets the success flag to false, so a 200 with a body leaves it at the
	 * value HTTPMessenger starts with.
	 */
	public HTTPMessenger retrieveFeedsViaGet(String postUrl, int timeout) throws ClientProtocolException, IOException
	{
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, timeout);
		HTTPMessenger httpMessenger = new HTTPMessenger();
		client.setParams(params);
		HttpGet getRequest = null;
		HttpEntity entity = null;

		getRequest = new HttpGet(postUrl);
		setHttpHeaders(getRequest);

		String response = null;
		// Connection failures still propagate as exceptions here. Only read failures below become
		// a failed messenger.
		HttpResponse getResponse = client.execute(getRequest);

		try
		{
			int statusCode = getResponse.getStatusLine().getStatusCode();
			httpMessenger.setHttpStatusCode(statusCode);
			if (statusCode != HttpStatus.SC_OK)
			{
				if (getRequest != null)
				{
					getRequest.abort();
				}
				httpMessenger.setSuucessStatus(false);
			}
			else
			{
				entity = getResponse.getEntity();
				if (entity != null)
				{
					InputStream instream = entity.getContent();
					response = generateString(instream);
				}
			}

			// For a non-200 status the response is still null, so the next block marks the failure
			// again with the same status code.
			httpMessenger.setResponseString(response);
			if (response == null)
			{
				httpMessenger.setHttpStatusCode(statusCode);
				httpMessenger.setSuucessStatus(false);
			}

		}

		catch (IOException e)
		{
			if (getRequest != null)
			{
				getRequest.abort();
			}
			httpMessenger.setSuucessStatus(false);
			// The response string now holds the exception message instead of a body, so callers
			// must check the success flag before parsing it.
			httpMessenger.setResponseString(e.getMessage());
		}

		return httpMessenger;
	}

	public HTTPMessenger retrieveFeedsViaGet(String postUrl) throws ClientProtocolException, IOException
	{
		// Uses the default two-minute read timeout.
		return retrieveFeedsViaGet(postUrl, TIME_OUT);
	}

	/**
	 * This api does a http post and fetches the result
	 * @param postUrl
	 * @param data
	 * @return
	 * @throws ClientProtocolException
	 */
	public String retrieveFeedsViaPost (String postUrl, List<NameValuePair> data) throws ClientProtocolException {

		DefaultHttpClient client = new DefaultHttpClient();

		String response = null;
		HttpPost postRequest = null;
		try {
			// HttpPost throws IllegalArgumentException for a malformed URL string. That case
			// returns null without sending anything.
			postRequest = new HttpPost(postUrl);
		} catch (Exception e) {
			Log.e("HttpManager", "JSON Exception"+ e.toString());
			return response;
		} 
		try {
			// The pairs are sent as an application/x-www-form-urlencoded body in UTF-8.
			postRequest.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
			setHttpHeaders(postRequest);
			HttpResponse getResponse = client.execute(postRequest);	
			int statusCode = getResponse.getStatusLine().getStatusCode();
			// A non-200 status gives null, just as an IO failure does, so the caller cannot tell
			// the two apart.
			if(statusCode != HttpStatus.SC_OK) {
				if(postRequest != null) {
					postRequest.abort();
				}
			}
			else {
				HttpEntity entity = getResponse.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					response = generateString(instream);
				}
			}

		} 
		catch (UnsupportedEncodingException e) {
			Log.w(getClass().getSimpleName(),"Error Encoding the Parameters");
			e.printStackTrace();
		} catch (IOException e) {
			if(postRequest != null) {
				postRequest.abort();
			}
			Log.w(getClass().getSimpleName(),"Error for URL " + postUrl, e);
		}
		// Null means a bad URL, a non-200 status, no entity, an encoding or IO error, or a failed
		// read of the body.
		return response;
	}

	/**
	 * This is used to upload the file to the post url
	 * @param postUrl
	 * @param fileToUpload
	 * @return
	 * @throws ClientProtocolException
	 */
	public String uploadFileViaPost (String postUrl, File fileToUpload) throws ClientProtocolException {

		DefaultHttpClient client = new DefaultHttpClient();

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		client.setParams(params);

		HttpPost postRequest = null;
		try {
			postRequest = new HttpPost(postUrl);
		} catch (Exception e) {
			Log.e("HttpManager", "JSON Exception"+ e.toString());
			return null;
		} 
		try {
			// Sends one multipart part named "file" that holds the file's contents.
			MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody fileBody = new FileBody(fileToUpload);
			mpEntity.addPart("file", fileBody);
			postRequest.setEntity(mpEntity);
			setHttpHeaders(postRequest);
			HttpResponse getResponse = client.execute(postRequest);

			if(getResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(postRequest != null) {
					postRequest.abort();
				}
				return null;
			}
			HttpEntity entity = getResponse.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				// The body is returned from inside the try. A 200 without an entity falls through
				// to the null at the end.
				return generateString(instream);
			}

		} 
		catch (UnsupportedEncodingException e) {
			Log.w(getClass().getSimpleName(),"Error Encoding the Parameters");
			e.printStackTrace();
		} catch (IOException e) {
			if(postRequest != null) {
				postRequest.abort();
			}
			Log.w(getClass().getSimpleName(),"Error for URL " + postUrl, e);
		}
		return null;
	}

	/**
	 * This api fetches the content in an URL. 
	 * NOTE: This must be used only for small images. Dont use for
	 * big images else will face allocated bitmap limit exceed.
	 * @param secUrl
	 * @return
	 */
	public Bitmap retrieveBitmap(String secUrl) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = null;
		InputStream inputStream = null;
		HttpEntity entity = null;

		if(!secUrl.startsWith("http://")){
			return null;
		}
		getRequest = new HttpGet(secUrl);
		try {

			HttpResponse response = client.execute(getRequest);

			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				getRequest.abort();
				return null;
			}

			entity = response.getEntity();
			if (entity != null) {
				inputStream = null;
				try {
					inputStream = entity.getContent();

					// BitmapFactory returns null for data it cannot decode. The finally block
					// closes the stream and consumes the entity before the bitmap reaches the
					// caller.
					return BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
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
			// Could provide a more explicit error message for IOException or IllegalStateException
			getRequest.abort();
			
		}

		if(null != getRequest)
			getRequest.abort();
		return null;
	}

	
}
