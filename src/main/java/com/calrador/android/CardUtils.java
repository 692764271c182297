package com.calrador.android;

import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * Card number checks and the card data encryption for the gateway.
 */
public class CardUtils {

	/**
	 * Encrypts the text with the gateway's RSA public key (base64 X.509, as its key script gives
	 * it); the result is base64. Null when the key or the text can't be used.
	 */
	public static String encrypt(String text, String key) {
		// Any failure here gives null, such as a bad key or text too long for one RSA block.
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * "visa", "mastercard", "amex", "diners", "discover" or "maestro" by the number's prefix; ""
	 * when none fits.
	 */
	public static String getCardType(String number) {
		if (number == null)
			return "";
		// The order matters: 6011 and 65 numbers also fit the maestro rule below, but they come
		// out as discover.
		if (number.matches("4[0-9]*"))
			return "visa";
		if (number.matches("(5[1-5]|2[2-7])[0-9]*"))
			return "mastercard";
		if (number.matches("3[47][0-9]*"))
			return "amex";
		if (number.matches("3(0[0-5]|[68])[0-9]*"))
			return "diners";
		if (number.matches("6(011|5)[0-9]*"))
			return "discover";
		if (number.matches("(5[06-9]|6[0-9])[0-9]*"))
			return "maestro";
		return "";
	}

	/** Digits only, and the Luhn check digit matches. */
	public static boolean isValidCardNumber(String number) {
		if (!Utils.isNumeric(number))
			return false;
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			// Digits are walked from the rightmost. Every second one is doubled, and 9 is taken
			// off when the result has two digits. Example: 79927398713 sums to 70, so it passes.
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9)
					digit -= 9;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/** The transaction date as the gateway takes it, e.g. "2025-03-14" */
	public static String getCurrentDate() {
		// Locale.ENGLISH keeps ASCII digits whatever the device locale is.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
	}

	/** The device's first non-loopback IPv4 address, or null when it has none. */
	public static String getIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// A 4-byte address is IPv4; IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
