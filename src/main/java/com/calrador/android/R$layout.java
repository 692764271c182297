package com.calrador.android;

/**
 * Layout ids. activity_blank_view is the empty screen shown while CalraDorRequestHandler routes
 * the request.
 */
public final class R$layout {
	public final static int activity_add_card = 2130968601;
	public final static int activity_blank_view = 2130968603;
	public final static int activity_card_or_netbanking = 2130968606;
	public final static int activity_debit_cards = 2130968609;
	public final static int activity_get_userdetails = 2130968611;
	public final static int activity_login_case_3 = 2130968612;
	public final static int activity_login_case_4 = 2130968613;
	public final static int activity_netbanking = 2130968616;
	public final static int activity_otplogin = 2130968617;
	public final static int activity_payment_options_selector = 2130968618;
	public final static int activity_pg_payment_confirmation = 2130968620;
	public final static int activity_pg_webview = 2130968621;
	public final static int activity_wallet_debit_confirmation = 2130968628;
	public final static int card_layout = 2130968634;
	public final static int fragment_saved_cards = 2130968751;
	public final static int layout_cvv = 2130968857;
	public final static int layout_otp_waiting = 2130968865;
	public final static int mk_header = 2130968875;
	public final static int mk_wallet_footer = 2130968876;
	public final static int payment_page = 2130968912;
}
