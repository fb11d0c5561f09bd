/*
 * Holds one app-wide switch, whether the custom pager strip is enabled.
 */
package com.quanemex.constants;

public class UrlConstants {

	public static boolean IS_CUSTOM_PAGER_STRIP_ENABLED = true;
}
