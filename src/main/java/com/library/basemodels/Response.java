package com.library.basemodels;

/**
 * What a feed request hands back to its FeedManager.OnDataProcessed listener.
 */
public class Response {
}
