package com.company.pg600.utils;

/**
 * Helpers of the push message receiver.
 */
public class ExampleUtil {
	/** True for null and for a text of blanks only. */
	public static boolean isEmpty(String s) {
		// trim drops control characters too, so "\t\n" counts as empty.
		return s == null || s.trim().length() == 0;
	}
}
