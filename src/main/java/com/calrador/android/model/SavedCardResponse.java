package com.calrador.android.model;

/**
 * Reply of the card vault (saved cards, add card), read by Gson: responseCode "100" is success.
 */
public class SavedCardResponse {

	/**
	 * Compared as text: "100" means success, anything else means failure.
	 */
	public String responseCode;
	public String responseDescription;
	public CardDetails[] cards;

	public static class CardDetails {
		public String cardId;
		/** The masked number shown for the card, e.g. "4111 XXXX XXXX 1111" */
		public String cardNumber;
	}
}
