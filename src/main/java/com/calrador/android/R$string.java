package com.calrador.android;

/**
 * String resource ids. Their values have to stay in line with the resource table the app was built
 * with.
 */
public final class R$string {
	public static final int add_money_wallet = 2131230805;
	public static final int add_money_wallet_partial = 2131230806;
	public static final int apiResponseParsingError = 2131230809;
	public static final int app_name = 2131230810;
	public static final int card_page_payto_msg = 2131230818;
	public static final int card_page_payto_msg_pg = 2131230819;
	public static final int clientError = 2131230826;
	public static final int drawerHeading = 2131230846;
	public static final int email = 2131230847;
	public static final int httpStatusError = 2131231035;
	public static final int otp = 2131231146;
	public static final int otp_login_msg = 2131231154;
	public static final int timeOutError = 2131231199;
	public static final int title_activity_mkauth = 2131231211;
	public static final int title_activity_pgweb_view = 2131231214;
	public static final int unsupportedAPIQuery = 2131231508;
	public static final int wallet_balance_msg = 2131231509;
	public static final int wallet_footer = 2131231510;
	public static final int wallet_pay_amount_msg = 2131231511;
}
