package com.calrador.android;

public final class R {

    /**
     * String resource ids. Their values have to stay in line with the resource table the app was built
     * with.
     */
    public final static class string {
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

    /**
     * Drawable resource ids. The card brand images are among them. Each value must match the built
     * resource table.
     */
    public final static class drawable {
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

    /**
     * Layout ids. activity_blank_view is the empty screen shown while CalraDorRequestHandler routes
     * the request.
     */
    public final static class layout {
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

    /**
     * Color resource ids. These values must match the ids the resources were built with.
     */
    public final static class color {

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

    /**
     * View ids that are used with findViewById. The numbers must equal those given by the resource
     * build, or lookups return the wrong view or null.
     */
    public final static class id {
    	public static final int LoginButton = 2131689750;
    	public static final int ResendOtpButton = 2131689751;
    	public static final int UsrMsg = 2131689755;
    	public static final int addAmountMsg = 2131689760;
    	public static final int amount = 2131689692;
    	public static final int btnAddCard = 2131689632;
    	public static final int btnContinueWithNewCard = 2131690335;
    	public static final int btnGetDetailsOk = 2131689715;
    	public static final int btnNetbankingContinue = 2131689746;
    	public static final int btn_case3_continue = 2131689722;
    	public static final int btn_case3_login = 2131689728;
    	public static final int btn_case3_no = 2131689725;
    	public static final int btn_case3_sendOTP = 2131689719;
    	public static final int btn_case3_yes = 2131689724;
    	public static final int btn_case4_continue = 2131689737;
    	public static final int button_credit = 2131689694;
    	public static final int button_debit = 2131689695;
    	public static final int button_netbanking = 2131689642;
    	public static final int button_payment_gateway_add_card = 2131690334;
    	public static final int button_saved = 2131689693;
    	public static final int button_savedcard_pay = 2131690678;
    	public static final int cardPay = 2131689817;
    	public static final int card_number = 2131689622;
    	public static final int card_types = 2131689615;
    	public static final int cbSaveCardDetails = 2131689816;
    	public static final int confButtonAdd = 2131689762;
    	public static final int confPay = 2131689796;
    	public static final int container_add_card = 2131689614;
    	public static final int container_pg = 2131689716;
    	public static final int content_frame = 2131689613;
    	public static final int cvvHelp = 2131689629;
    	public static final int drawer_layout = 2131689612;
    	public static final int drawer_list = 2131689637;
    	public static final int editEmail = 2131689713;
    	public static final int editPhone = 2131689714;
    	public static final int editText_cvv = 2131689630;
    	public static final int edit_case3_email = 2131689723;
    	public static final int edit_case3_email2 = 2131689726;
    	public static final int edit_case3_otp = 2131689721;
    	public static final int edit_case3_ph = 2131689718;
    	public static final int edit_case3_type_email = 2131689727;
    	public static final int errorVMonth = 2131689626;
    	public static final int errorVYear = 2131689628;
    	public static final int footer_icon = 2131690738;
    	public static final int footer_powered_by = 2131690736;
    	public static final int footer_text = 2131690737;
    	public static final int header_id = 2131689611;
    	public static final int header_text = 2131690734;
    	public static final int imageView1 = 2131689634;
    	public static final int imageViewAddCard = 2131690735;
    	public static final int imageViewMenu = 2131690733;
    	public static final int imageView_amex = 2131689621;
    	public static final int imageView_diners = 2131689618;
    	public static final int imageView_discover = 2131689619;
    	public static final int imageView_maestro = 2131689620;
    	public static final int imageView_master = 2131689617;
    	public static final int imageView_visa = 2131689616;
    	public static final int label_bank = 2131689703;
    	public static final int layout_card_or_nb_main = 2131689690;
    	public static final int layout_cvv_block = 2131690677;
    	public static final int layout_expiry = 2131689624;
    	public static final int layout_saved_cards = 2131690333;
    	public static final int left_drawer = 2131689636;
    	public static final int list_debitcards = 2131689704;
    	public static final int merchant = 2131689747;
    	public static final int mk_header_flipper = 2131690732;
    	public static final int name_on_card = 2131689631;
    	public static final int new_po_container = 2131689691;
    	public static final int orderValueAmount = 2131689759;
    	public static final int orderValueText = 2131689758;
    	public static final int otp = 2131689749;
    	public static final int otpMsg = 2131689748;
    	public static final int payToMerchant = 2131689795;
    	public static final int payment_frame = 2131690856;
    	public static final int payment_selector_spinner = 2131690855;
    	public static final int pg_fragment_container = 2131689763;
    	public static final int rb_case4_1 = 2131689730;
    	public static final int rb_case4_2 = 2131689734;
    	public static final int rlayout_case4_1 = 2131689729;
    	public static final int rlayout_case4_2 = 2131689733;
    	public static final int spinner_month = 2131689625;
    	public static final int spinner_netBanking = 2131689745;
    	public static final int spinner_year = 2131689627;
    	public static final int text_maestro_note = 2131689623;
    	public static final int textView2 = 2131689633;
    	public static final int textView6 = 2131689635;
    	public static final int txtDebitToMerchant = 2131689761;
    	public static final int txt_case3_otp_msg = 2131689720;
    	public static final int txt_case4_email_1 = 2131689731;
    	public static final int txt_case4_email_2 = 2131689735;
    	public static final int txt_case4_ph_1 = 2131689732;
    	public static final int txt_case4_ph_2 = 2131689736;
    	public static final int vf_case3_container = 2131689717;
    	public static final int waitingOtpProgressBar = 2131690701;
    	public static final int waitingOtpText = 2131690702;
    	public static final int walletBalAmt = 2131689757;
    	public static final int walletBalTxt = 2131689756;
    	public static final int walletPayAmt = 2131689794;
    	public static final int walletTopupSuccess = 2131689793;
    	public static final int walletUsr = 2131689792;
    }

    /**
     * Array resource ids used with getResources.
     */
    public final static class array {
    	public static final int months = 2131558400;
    }
}
