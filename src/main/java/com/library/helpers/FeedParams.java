/*
 * Holds the settings of one feed request in a FeedParam, with the GET-only refresh, caching and
 * header fields in GetReqFeedParam, and fills them through a fluent builder. A builder such as
 * GetParamBuilder starts from a fresh param object carrying the URL and listener. Each setter
 * writes into that same object and returns the builder, and build hands the object back without
 * copying.
 */
package com.library.helpers;

import com.library.managers.FeedManager;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The parameters of a feed request, and the builders that make them.
 */
public class FeedParams {

	public static class FeedParam {
		public String url;
		public FeedManager.OnDataProcessed onDataProcessed;
		/**
		 * Stays -1 unless setActivityTaskId sets it.
		 */
		public int activityTaskId = -1;
		public boolean isToClearCookies = false;
		public Class<?> modelClassName;
	}

	public static class GetReqFeedParam extends FeedParam {
		public boolean isToBeRefresh = false;
		/**
		 * A GET starts out cached, with cacheTimeInMins at 0 until someone sets it.
		 */
		public boolean isToBeCached = true;
		public int cacheTimeInMins = 0;
		public List<NameValuePair> httpHeaderParams;
	}

	public static class PostReqFeedParam extends FeedParam {
	}

	public static class PutReqFeedParam extends FeedParam {
	}

	public static abstract class FeedParamBuilder {

		protected FeedParam feedParam;

		protected FeedParamBuilder(FeedParam feedParam, String url, FeedManager.OnDataProcessed onDataProcessed) {
			this.feedParam = feedParam;
			feedParam.url = url;
			feedParam.onDataProcessed = onDataProcessed;
		}

		public FeedParamBuilder setActivityTaskId(int activityTaskId) {
			feedParam.activityTaskId = activityTaskId;
			return this;
		}

		public FeedParamBuilder setModelClassForJson(Class<?> modelClassName) {
			feedParam.modelClassName = modelClassName;
			return this;
		}

		/**
		 * Only a GET can be refreshed; for the other requests this changes nothing.
		 */
		public FeedParamBuilder isToBeRefreshed(boolean isToBeRefresh) {
			if (feedParam instanceof GetReqFeedParam)
				((GetReqFeedParam) feedParam).isToBeRefresh = isToBeRefresh;
			return this;
		}

		/**
		 * Returns the very instance the setters wrote to, so calling build twice yields one shared
		 * object.
		 */
		public FeedParam build() {
			return feedParam;
		}
	}

	public static class GetParamBuilder extends FeedParamBuilder {

		public GetParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessed) {
			super(new GetReqFeedParam(), url, onDataProcessed);
		}
	}

}
