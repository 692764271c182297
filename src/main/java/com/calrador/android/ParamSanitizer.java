package com.calrador.android;

/**
 * Strips the characters that would break the gateway's form or query out of request values.
 */
public class ParamSanitizer {

	/** Keeps letters, digits, blanks and @ . _ - : / , + ; null stays null. */
	public static String sanitize(String value) {
		// Other characters are dropped, not replaced, e.g. "a&b=c" becomes "abc".
		return value == null ? null : value.replaceAll("[^A-Za-z0-9 @._\\-:/,+]", "");
	}

	/** As sanitize, but a URL also keeps its query: ? & = % ~ */
	public static String sanitizeUrl(String url) {
		return url == null ? null : url.replaceAll("[^A-Za-z0-9 @._\\-:/,+?&=%~]", "");
	}
}
