package com.calrador.android.model;

/**
 * Reply of the wallet server's sdkauth.do, read by Gson: a status code ("0" is success) and a body
 * whose fields depend on the action.
 */
public class ServerCallResponse {

	/**
	 * Kept as text, where "0" means success.
	 */
	private String statuscode;
	/**
	 * Null when the reply has no body. Only the fields of the called action are filled.
	 */
	private Body body;

	public String getStatuscode() {
		return statuscode;
	}

	public Body getBody() {
		return body;
	}

	public static class Body {
		private String statusmessage;
		private String requestid;
		/**
		 * The balance is the server's text and is not parsed here.
		 */
		private String walletBalance;
		private String isSemiClosed;
		private String loginCase;
		private String token;
		private String email;
		/** "email~cell#email~cell" */
		private String accountDetails;
		private String primarycell;
		private String retryOtp;

		public String getStatusmessage() {
			return statusmessage;
		}

		public String getRequestid() {
			return requestid;
		}

		public String getWalletBalance() {
			return walletBalance;
		}

		public String getIsSemiClosed() {
			return isSemiClosed;
		}

		public String getLoginCase() {
			return loginCase;
		}

		public String getToken() {
			return token;
		}

		public String getEmail() {
			return email;
		}

		public String getAccountDetails() {
			return accountDetails;
		}

		public String getPrimarycell() {
			return primarycell;
		}

		public String getRetryOtp() {
			return retryOtp;
		}
	}
}
