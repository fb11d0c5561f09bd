package com.utilities;

/**
 * The base of the app's storage helpers.
 */
public class StorageUtils {
}
