/*
 * Declares native byte-array encode/decode pairs, backed by the m9secure library loaded at class
 * initialization.
 */
package com.uc;

public class M9Secure {

	public static native byte[] m8Encode(byte[] toEncode);

	public static native byte[] m8Decode(byte[] toDecode);

	public static native byte[] m9Encode(byte[] toEncode);

	public static native byte[] m9Decode(byte[] toDecode);

	static {
		System.loadLibrary("m9secure");
	}
}
