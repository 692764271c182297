/*
 * Holds fixed screen-name strings, one public static field per screen, grouped by blank lines. The
 * fields are not final, so assigning one anywhere changes the value that every later reader sees.
 */
package com.dorveza.dravevan.analytics;

/**
 * Names of the app's screens.
 */
public class ScreenNames {


    /**
     * Each value is the field name without Screen, split into capitalised words, e.g.
     * addAddressScreen is Add Address.
     */
    public static String addAddressScreen = "Add Address";
    public static String bankSearchScreen = "Bank Search";
    public static String chooseAddressScreen = "Choose Address";
    public static String localitySelectionScreen = "Locality Selection";
    public static String contactDetailsScreen = "Contact Details";
    /**
     * The value writes SMS in capitals, unlike the field name's Sms.
     */
    public static String verifySmsScreen = "Verify SMS";


    /**
     * dravevanWalletScreen follows the same rule and gives Dravevan Wallet.
     */
    public static String homeScreen = "Home";
    public static String menuScreen = "Menu";
    public static String globalSearchScreen = "Global Search";
    public static String magicalSearchScreen = "Magical Search";
    public static String dravevanWalletScreen = "Dravevan Wallet";

    public static String myOrdersScreen = "My Orders";
    public static String pastOrdersScreen = "Past Orders";

    public static String myProfileScreen = "My Profile";
    public static String notificationScreen = "Notification";
    public static String filterSearchScreen = "Filter Search";
    public static String filterScreen = "Filter";
    public static String editProfileScreen = "Edit Profile";
    public static String contactUsScreen = "Contact Us";
    public static String termsAndConditionsScreen = "Terms And Conditions";
    /**
     * Citrus Cash and Dravevan Wallet each get their own about screen name.
     */
    public static String aboutCitrusCashScreen = "About Citrus Cash";
    public static String aboutDravevanWalletScreen = "About Dravevan Wallet";

    public static String multiplePromotionRestaurantScreen = "Multiple Promotion Restaurant";
    public static String interactiveOfferPageScreen = "Interactive Offer Page";
    /**
     * The value keeps WebView as one word instead of splitting it.
     */
    public static String webViewPromotionScreen = "WebView Promotion";
    public static String dishSearchScreen = "Dish Search";
    public static String menuSearchScreen = "Menu Search";


    public static String customiseItemScreen = "Customise Item";


    public static String giftDeliveryDetailsScreen = "Gift Delivery Details";

    /**
     * Order summary and status are separate names, so each screen is reported on its own.
     */
    public static String orderSummaryScreen = "Order Summary";
    public static String orderStatusScreen = "Order Status";

    /**
     * Payment screens run from card entry through mode selection to failure and authentication.
     */
    public static String thankYouScreen = "Thank You";
    public static String addCardScreen = "Add Card";
    public static String chooseCardScreen = "Choose Card";
    public static String selectPaymentModeScreen = "Select Payment Mode";
    public static String paymentFailureScreen = "Payment Failure";
    public static String paymentAuthenticationScreen = "Payment Authentication";

    /**
     * The last group ends the list; a new screen needs a new field here in the same pattern.
     */
    public static String signInScreen = "Sign In";
    public static String freeMealsScreen = "Free Meals";
    public static String addMoneyScreen = "Add Money";
    public static String withdrawMoneyScreen = "Withdraw Money";
}
