package com.dravevan.kaleidoscope.helpers;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

	public static String md5(String input) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			// Hashes the UTF-8 bytes; each byte becomes two lowercase hex digits, 32 characters in
			// all.
			for (byte b : digest.digest(input.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Null when MD5 or UTF-8 is unavailable.
			return null;
		}
	}
}
