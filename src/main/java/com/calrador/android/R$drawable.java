package com.calrador.android;

/**
 * Drawable resource ids. The card brand images are among them. Each value must match the built
 * resource table.
 */
public final class R$drawable {
	public final static int amex = 2130837579;
	public final static int btn_default_normal_holo_light = 2130837644;
	public final static int btn_default_pressed_holo_light = 2130837645;
	public final static int btn_src_credit_debit = 2130837653;
	public final static int btn_src_netbanking = 2130837654;
	public final static int btn_src_wallet = 2130837655;
	public final static int button_new = 2130837656;
	public final static int button_pressed_new = 2130837657;
	public final static int cvv_text_bg = 2130837836;
	public final static int diners = 2130837859;
	public final static int discover = 2130837860;
	public final static int drawer_shadow = 2130837876;
	public final static int edit_text_bg = 2130837890;
	public final static int ic_addcard = 2130837961;
	public final static int ic_card = 2130837967;
	public final static int ic_card_normal = 2130837968;
	public final static int ic_card_selected = 2130837969;
	public final static int ic_craditcard = 2130837983;
	public final static int ic_craditcard_white = 2130837984;
	public final static int ic_cvv = 2130837987;
	public final static int ic_date = 2130837988;
	public final static int ic_menu_delete = 2130838047;
	public final static int ic_navigation = 2130838054;
	public final static int ic_netbanking = 2130838055;
	public final static int ic_netbanking_white = 2130838056;
	public final static int ic_wallet = 2130838120;
	public final static int ic_wallet_white = 2130838123;
	public final static int maestro = 2130838157;
	public final static int master = 2130838159;
	public final static int navigation_cancel = 2130838177;
	public final static int pg_border = 2130838214;
	public final static int s_container = 2130838266;
	public final static int s_container_rb = 2130838267;
	public final static int s_container_rt = 2130838268;
	public final static int sel_btn = 2130838273;
	public final static int sel_btn_bottom = 2130838274;
	public final static int sel_btn_left = 2130838275;
	public final static int sel_btn_right = 2130838276;
	public final static int sel_btn_top = 2130838277;
	public final static int spinner = 2130838400;
	public final static int spinner_bg = 2130838401;
	public final static int spinner_selected = 2130838404;
	public final static int textbox = 2130838427;
	public final static int textbox_blanck = 2130838428;
	public final static int textbox_red = 2130838429;
	public final static int textbox_selected = 2130838430;
	public final static int visa = 2130838447;
	public final static int zaakpay_icon = 2130838458;
}
