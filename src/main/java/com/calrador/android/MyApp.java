/*
 * Keeps one primary and one secondary set of payment mappings for the whole process, each stored
 * with the key it was cached under. cacheMappings fills a slot, and reads choose the slot from
 * PaymentOptionsSelector.addBalanceFlow. A read with a different key clears that slot and returns
 * null.
 */
package com.calrador.android;

import android.app.Application;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

public class MyApp extends Application {
	private static PaymentsMapping primaryMappings;
	private static PaymentsMapping secondaryMappings;

	private static String primaryKey;
	private static String secondaryKey;

	public static void cacheMappings(boolean isPrimary,
			PaymentsMapping mappings, String key) {
				String normalizedKey = normalizeKey(key);
				if(isPrimary)
				{
					primaryMappings = mappings;
					primaryKey = normalizedKey;
				}
				else
				{
					secondaryMappings = mappings;
					secondaryKey = normalizedKey;
				}
	}

	private static String normalizeKey(String key)
	{
		// Keys that Utils.isEmpty accepts are stored and compared as "", so a null key and an
		// empty key match each other.
		return Utils.isEmpty(key) ? "" : key;
	}

	public static PaymentsMapping getCurrentMappings()
	{
		String cacheKey = PaymentOptionsSelector.addBalanceFlow ? primaryKey : secondaryKey;
		return getMappingsForKey(cacheKey);
	}


	public static PaymentsMapping getMappingsForKey(String key) {
		PaymentsMapping ret = null;
		key = normalizeKey(key);

		if (PaymentOptionsSelector.addBalanceFlow) {
			// On a mismatch the slot is cleared, so a later read with the old key also gets null
			// until cacheMappings runs again.
			if (!key.equals(primaryKey))
				primaryMappings = null;
			ret = primaryMappings;
		} else {
			if (!key.equals(secondaryKey))
				secondaryMappings = null;
			ret = secondaryMappings;

		}

		return ret;
	}


}
