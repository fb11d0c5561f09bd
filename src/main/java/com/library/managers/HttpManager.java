/*
 * Sends GET and POST requests built from a URL and optional header pairs through
 * HttpHelper.execute, and records the outcome on a caller-supplied FeedResponse instead of
 * returning it. Each request method escapes spaces in the URL and adds the headers. On status 200
 * or 201 it reads the body as text with generateString; any other status goes to wrapHttpError,
 * which stores the status and the error body. Network exceptions become negative status codes, and
 * a finally block consumes any entity read on the success path. The two-argument overloads pass
 * null headers.
 */
package com.library.managers;

import android.util.Log;

import com.library.helpers.FeedResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpManager {

    
	/**
	 * Form with no extra headers; the null header list makes the three-argument method skip its
	 * header loop.
	 */
	public void executeGetRequest(String url, FeedResponse feedResponse) {

		executeGetRequest(url, null, feedResponse);
	}
	
	
        
	public void executePostRequest(String url, FeedResponse feedResponse) {

		executePostRequest(url, null, feedResponse);
	}
	
	public void executeGetRequest(String url, List<NameValuePair> httpHeaderParams, FeedResponse feedResponse) {

		// Only spaces are escaped, after trimming, so " a b.json " becomes "a%20b.json"; other
		// reserved characters pass through unchanged.
		url = url.trim().replace(" ", "%20");
		HttpGet getRequest = new HttpGet(url);
		HttpResponse httpResponse = null;
	
		HttpEntity entity = null;
		
		if (httpHeaderParams != null)
		{
			// Each pair becomes its own request header, so two pairs with the same name send both
			// values.
			for (NameValuePair nameValue : httpHeaderParams)
			{
				getRequest.addHeader(nameValue.getName().toString(), nameValue.getValue()
						.toString());
			}
		}
		
		try {
			
			httpResponse = HttpHelper.execute(getRequest);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			
			// Only 200 and 201 count as success; every other status, including other 2xx codes, is
			// handed to wrapHttpError.
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
				
				entity = httpResponse.getEntity();
				
				// With a success status but no entity, nothing is written to feedResponse, so it
				// keeps whatever state the caller gave it.
				if (entity != null) {

					String responseStrData = generateString(entity.getContent());

					// try to parse only if we get some response
					//
					if (responseStrData != null) {
						// Status code 1 marks success, apart from both HTTP codes and the negative
						// network codes below. An empty body yields "" rather than null, so it
						// also lands here.
						feedResponse.setSucessStatus(true);
						feedResponse.setResonseString(responseStrData);
						feedResponse.setStatusCode(1);
						feedResponse.setHttpResponse(httpResponse);
					} else {
						
						// generateString returns null only when reading or closing the stream
						// threw; a 201 is still reported as success then, without a response
						// string, while a 200 leaves feedResponse unmarked.
						if (statusCode == HttpStatus.SC_CREATED) {
							feedResponse.setSucessStatus(true);
							feedResponse.setStatusCode(1);
							feedResponse.setHttpResponse(httpResponse);
						}
					}
				}
			} else {
				
				// Entity stays null on this path, so the finally block does not consume it; the
				// error body is read and closed by generateString inside wrapHttpError.
				wrapHttpError(httpResponse, feedResponse);
			}

			
		} catch (UnknownHostException ex) {

			// An unresolvable host maps to -1002. This catch and the next two handle IOException
			// subclasses, so they must stay above the general IOException catch, which would
			// otherwise take them.
			String errormsg = "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status";
			Log.e("FeedManager", errormsg);
			feedResponse.setStatusCode(-1002);

		} catch (ClientProtocolException ex) {
			
			if (ex.getStackTrace() != null) {
				
				ex.printStackTrace();
			}
			
			String errormsg = "Unable to process request.Please check above logcat";
			Log.e("FeedManager", errormsg);
			feedResponse.setStatusCode(-1005);

		} catch (ConnectTimeoutException ex) {

			if (ex.getStackTrace() != null) {
				ex.printStackTrace();
			}
			String errormsg = "Connection timeout for URL " + url
					+ " Please check your device network.";
			Log.e("FeedManager", errormsg);
			// The code -1003 is shared with an HTTP 408 reply in wrapHttpError, so callers see
			// both kinds of timeout as one code.
			feedResponse.setStatusCode(-1003);

		} catch (IOException ex) {

			if (ex.getStackTrace() != null) {
				ex.printStackTrace();
			}
			String errormsg = "Unable to process request.Please check above logcat";
			Log.e("FeedManager", errormsg);
			// Any other I/O failure, including an IOException thrown by entity.getContent, maps to
			// -1004.
			feedResponse.setStatusCode(-1004);

		} finally {
			
			if (entity != null) {
				
				try {
					
					// consumeContent finishes with the body so the connection's content is
					// released; a failure here is dropped, since the result is already recorded.
					entity.consumeContent();
				} catch (IOException e) {
					
					entity = null;
				}
			}
		}
	}
    
   
	public void executePostRequest(String url, List<NameValuePair> httpHeaderParams, FeedResponse feedResponse) {

		// Same flow as the GET method with an HttpPost; no request body is attached, only the URL
		// and headers are sent.
		url = url.trim().replace(" ", "%20");
		HttpPost postRequest = new HttpPost(url);
		HttpResponse httpResponse = null;
		
		HttpEntity entity = null;
		if (httpHeaderParams != null)
		{
			for (NameValuePair nameValue : httpHeaderParams)
			{
				postRequest.addHeader(nameValue.getName().toString(), nameValue.getValue()
						.toString());
			}
		}
		
		try {
			
			httpResponse = HttpHelper.execute(postRequest);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
				
				entity = httpResponse.getEntity();
				if (entity != null) {

					String responseStrData = generateString(entity.getContent());

					// try to parse only if we get some response
					if (responseStrData != null) {
						feedResponse.setSucessStatus(true);
						feedResponse.setResonseString(responseStrData);
						feedResponse.setStatusCode(1);
						feedResponse.setHttpResponse(httpResponse);
					} else {
						
						if (statusCode == HttpStatus.SC_CREATED) {
							feedResponse.setSucessStatus(true);
							feedResponse.setStatusCode(1);
							feedResponse.setHttpResponse(httpResponse);
						}
					}
				}
			} else {
				
				wrapHttpError(httpResponse, feedResponse);
			}


		} catch (UnknownHostException ex) {

			String errormsg = "Unable to communicate to server.Is your network available?Sometimes android devices shows false netowrk status";
			Log.e("FeedManager", errormsg);
			feedResponse.setStatusCode(-1002);

		} catch (ClientProtocolException ex) {
			if (ex.getStackTrace() != null) {
				ex.printStackTrace();
			}
			String errormsg = "Unable to process request.Please check above logcat";
			Log.e("FeedManager", errormsg);
			feedResponse.setStatusCode(-1005);

		} catch (ConnectTimeoutException ex) {

			if (ex.getStackTrace() != null) {
				ex.printStackTrace();
			}
			String errormsg = "Connection timeout for URL " + url
					+ " Please check your device network.";
			Log.e("FeedManager", errormsg);
			feedResponse.setStatusCode(-1003);

		} catch (IOException ex) {

			if (ex.getStackTrace() != null) {
				ex.printStackTrace();
			}
			String errormsg = "Unable to process request.Please check above logcat";
			Log.e("FeedManager", errormsg);
			feedResponse.setStatusCode(-1004);

		} finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					entity = null;
				}
			}
		}
	}
        
        /**
         * Maps a non-success response onto feedResponse: HTTP 408 becomes -1003 to match connect
         * timeouts, and any other status keeps its raw code, so 404 stays 404. The success flag is
         * not set here.
         */
        private void wrapHttpError(HttpResponse httpResponse, FeedResponse feedResponse) {
            
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            
            // set error code and string
            //
            switch (statusCode) {
                
                case HttpStatus.SC_REQUEST_TIMEOUT:
                    feedResponse.setStatusCode(-1003);
                    break;
                    
                default:
                    feedResponse.setStatusCode(statusCode);
                    break;
            }

            feedResponse.setHttpResponse(httpResponse);
            // Stores the error body text, or null when there is no entity or reading it fails.
            feedResponse.setResonseString(getStringFromHTTPResponse(httpResponse));
        }

	/**
	 * Reads the whole entity as text via generateString. An IOException from getContent is
	 * swallowed and gives null, the same result as a missing entity.
	 */
	public String getStringFromHTTPResponse(HttpResponse httpResponse) {
		
		String responseString = null;
		
		try {
			
			HttpEntity entitiy = httpResponse.getEntity();
			if (entitiy != null) {

				responseString = generateString(entitiy.getContent());

			}

		} catch (IOException ioe) {

		}
		return responseString;
	}

	/**
	 * Reads the stream line by line with the platform default charset and rejoins the lines with
	 * "\n", so "a\r\nb" becomes "a\nb\n" and an empty stream gives "". Returns null if reading or
	 * closing throws.
	 */
	public String generateString(InputStream stream) {
		
		String result = null;
		
		final InputStreamReader reader = new InputStreamReader(stream);
		final BufferedReader buff = new BufferedReader(reader);
		final StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = buff.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		result = sb.toString();
		return result;
	}

}
