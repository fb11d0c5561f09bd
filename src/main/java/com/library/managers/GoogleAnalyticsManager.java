/*
 * Declares a class with a private constructor and no other members.
 */
package com.library.managers;

public class GoogleAnalyticsManager {
	
	private GoogleAnalyticsManager() {}

}
