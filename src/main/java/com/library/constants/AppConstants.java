/*
 * Holds one mutable static flag, DBG_LEVEL, which starts false.
 */
package com.library.constants;

public class AppConstants {

	public static boolean DBG_LEVEL = false;
}
