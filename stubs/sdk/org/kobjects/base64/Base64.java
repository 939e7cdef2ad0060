package org.kobjects.base64;

/**
 * Stand-in of kobjects' Base64 (part of ksoap2, which no registry serves): hands on to the JDK's
 * java.util.Base64.
 */
public class Base64 {

	/** The Base64 text of data, on one line. */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
