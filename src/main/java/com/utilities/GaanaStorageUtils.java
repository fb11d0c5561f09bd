/*
 * Subclass of StorageUtils that adds nothing and inherits all of its behavior.
 */
package com.utilities;

public class GaanaStorageUtils extends StorageUtils {

}
