package com.calrador.android.model;

/**
 * Reply of bankMapping.do, read by Gson: the payment gateways' card and bank lists. Each list entry
 * is "code|Name|gatewayId"; the gateway id points into gatewayUrls.
 */
public class PaymentsMappingAPIResponse {

	private String status;
	/**
	 * Null when the reply has no data field.
	 */
	private PaymentsMapping[] data;

	public boolean isFailure() {
		// A missing status counts as failure; the comparison ignores case.
		return !"SUCCESS".equalsIgnoreCase(status);
	}

	public PaymentsMapping[] getData() {
		return data;
	}

	public static class PaymentsMapping {
		private String[] creditCardMappings;
		private String[] debitCardMappings;
		private String[] netBankingMappings;
		private GatewayUrl[] gatewayUrls;
		/** Gateway member ids, e.g. "ZAAKPAY:min:max:id" */
		private String[] memberIdList;

		public String[] getCreditCardMappings() {
			return creditCardMappings;
		}

		public String[] getDebitCardMappings() {
			return debitCardMappings;
		}

		public String[] getNetBankingMappings() {
			return netBankingMappings;
		}

		public GatewayUrl[] getGatewayUrls() {
			return gatewayUrls;
		}

		public String[] getMemberIdList() {
			return memberIdList;
		}

		public static class GatewayUrl {
			/**
			 * Matched against the gatewayId at the end of each list entry.
			 */
			private int id;
			private String url;

			public int getId() {
				return id;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
