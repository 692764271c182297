package com.calrador.android;

/**
 * Color resource ids. These values must match the ids the resources were built with.
 */
public final class R$color {

	public static final int blue_text_state_list = 2131624295;
	public static final int button_background_new = 2131624296;
	public static final int button_bg_normal = 2131623971;
	public static final int button_bg_pressed = 2131623972;
	public static final int s_btn_txt = 2131624299;
	public static final int secondary_btn_text_selector = 2131624300;
	public static final int text_color = 2131624266;
	public static final int uic_bg = 2131624268;
	public static final int uic_btn_bg = 2131624269;
	public static final int uic_btn_disable = 2131624270;
	public static final int uic_btn_pressed = 2131624271;
	public static final int uic_btn_selected = 2131624272;
	public static final int uic_btn_selected_dull = 2131624273;
	public static final int uic_btn_txt_normal = 2131624274;
	public static final int uic_btn_txt_selected = 2131624275;
	public static final int uic_header_bg = 2131624276;
}
