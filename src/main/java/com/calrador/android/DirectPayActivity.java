/*
 * Validates the card details passed in by the launching intent, then runs a background sequence
 * that prepares an encrypted card payment and opens it in PGWebView. onResume does the validation
 * once, choosing between a saved card (cardId) and a new card (number, expiry, CVV), and hands off
 * to startPayment. startPayment checks the amount and buyer extras, then an AsyncTask checks that
 * card payment is enabled, loads the bank mapping if it is not cached, fetches a checksum, fetches
 * an encryption key and builds the POST body. The steps share state through instance fields and
 * the static fields of CalraDorRequestHandler and PaymentOptionsSelector. Every failure, and any
 * final transaction status that arrives by intent, ends in finishWithResult, which starts the
 * redirect activity with a status code and closes this one.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.calrador.android.model.PaymentsMappingAPIResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

/**
 * Status codes sent back by finishWithResult are "0" for success, "1" for invalid input or a
 * failed transaction, "98" for no network, "99" for unexpected errors and "FAILURE" for a rejected
 * checksum request.
 */
public class DirectPayActivity extends Activity {

    /**
     * True until onResume has started the payment flow, and saved across recreation so that
     * validation and the network requests run only once per launch.
     */
    private boolean firstTime;
    private String userAgent;
    String encryptionKey;
    private String buyerFirstName;
    /**
     * These buyer defaults go straight into the POST body in openPaymentUrl unless startPayment
     * replaces them from intent extras.
     */
    private String buyerLastName = " ";
    private String email;
    /**
     * Replaced in startPayment by the "cell" extra, which may be null.
     */
    private String cellNumber = "9000000000";
    private String buyerState = "Delhi";
    String merchantId;
    private String pincode = "110075";
    private String buyerCity = "Delhi";
    private String buyerAddress = "Delhi";
    private String buyerCountry = "India";
    private String localIp = "127.0.0.1";
    String checksum;
    private String txnId;
    String amount;
    String mode;
    String orderId;
    String ipAddress;
    String txnDate = null;
    private String cardNumber;
    String currency = "INR";
    private String cardHolderName;
    private String cvv;
    private String expiryMonth;
    private String expiryYear;
    private String mobikwik;
    private String cardType;
    private String cardId;

    /**
     * Set by sanitizeParams from paymentUrl, and used as the return URL only in the add-balance
     * flow.
     */
    private String callbackUrl;
    private String paymentUrl;
    /**
     * Created on the main thread in onCreate, so runnables posted by finishWithResult from the
     * background task run on the UI thread.
     */
    private Handler handler;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static flag is reset on every creation, so a value left over from an earlier payment
        // does not carry over; it is set only when paymentOption starts with "mw".
        PaymentOptionsSelector.addBalanceFlow = false;

        if (!Utils
                .isEmpty(CalraDorRequestHandler.paymentOption)
                && CalraDorRequestHandler.paymentOption.startsWith("mw")) {
            PaymentOptionsSelector.addBalanceFlow = true;
        }
        handler = new Handler();
        Utils.log("DirectPayActivity: onCreate");
        // An intent that already carries txnStatus is a returned result; it finishes at once and
        // stops onResume from starting a new payment.
        boolean result = handleResultIntent(getIntent());
        if (!result) {
            firstTime = true;
        } else {
            firstTime = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Utils.log("DirectPayActivity: onSaveInstanceState " + outState);
        // Without this, a recreated activity would see firstTime as true again and could start a
        // second payment.
        outState.putBoolean("FIRST_TIME", firstTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Utils.log("DirectPayActivity: onRestoreInstanceState " + savedInstanceState);
        firstTime = savedInstanceState.getBoolean("FIRST_TIME");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared first so that later resumes, for example when PGWebView returns, do not run
        // validation again.
        if (firstTime) {
            firstTime = false;

            String cardNumberExtra = getIntent().getStringExtra("cardNumber");
            String expiry = getIntent().getStringExtra("cardExpiry");
            String cardCVV = getIntent().getStringExtra("cardCVV");
            String cardIdExtra = getIntent().getStringExtra("cardId");

            Utils.log("DirectPayActivity: cardNumber " + (Utils.isEmpty(cardNumberExtra) ? "" : "****"));
            Utils.log("DirectPayActivity: cardExpiry " + expiry);
            Utils.log("DirectPayActivity: cardCVV " + (Utils.isEmpty(cardCVV) ? "" : "***"));
            Utils.log("DirectPayActivity: cardID " + cardIdExtra);

            // A non-blank cardId takes precedence, so the card number is not checked at all when a
            // saved card is given. isSavedCardDetailsCOMP records that the CVV is acceptable for
            // either card kind.
            boolean isSavedCardDetailsValid = false;
            boolean isSavedCardDetailsCOMP = false;
            boolean isCardDetailsValid = false;

            //validate saved card parameters.
            if (!Utils.isEmpty(cardIdExtra)
                    && cardIdExtra.trim().length() > 0) {
                cardId = cardIdExtra;
                isSavedCardDetailsValid = true;
            }

            //validate card details parameters.
            else if (!Utils.isEmpty(cardNumberExtra)
                    && cardNumberExtra.length() >= 13
                    && cardNumberExtra.length() <= 19
                    && CardUtils.isValidCardNumber(cardNumberExtra)) {
                // A number of 13 to 19 characters that also passes CardUtils.isValidCardNumber is
                // kept, and its type decides the Maestro exemptions below.
                cardNumber = cardNumberExtra;
                isCardDetailsValid = true;
                cardType = CardUtils.getCardType(cardNumber);
            }


            Utils.log("DirectPayActivity: cardType " + cardType);

            boolean maestroCard = "maestro".equalsIgnoreCase(cardType);

            if (isSavedCardDetailsValid) { //required params for saved card
                //card cvv validation.
                if (!Utils.isEmpty(cardCVV) && Utils.isNumeric(cardCVV) &&
                        (cardCVV.length() == 3 || cardCVV.length() == 4)) {
                    //cvv is valid
                    cvv = cardCVV;
                    // A saved card accepts a 3 or 4 digit CVV, or no CVV at all, which is sent as
                    // an empty string; a CVV that is present but malformed rejects the card.
                    isSavedCardDetailsCOMP = true;
                }

                if (Utils.isEmpty(cardCVV)) {
                    cvv = "";
                    isSavedCardDetailsCOMP = true;
                }
            }

            if (isCardDetailsValid) {
                //CVV is required for all cards except for maestro card
                if (!Utils.isEmpty(cardCVV) && Utils.isNumeric(cardCVV) &&
                        (cardCVV.length() == 3 || cardCVV.length() == 4)) {

                    //cvv is valid
                    cvv = cardCVV;
                    isSavedCardDetailsCOMP = true;

                }

                // A new card without a CVV is accepted only when its type is Maestro.
                if (Utils.isEmpty(cardCVV) && maestroCard) {
                    cvv = "";
                    isSavedCardDetailsCOMP = true;
                }
            }

            // Expiry must look like "MM:YY". A null or malformed value, including one without a
            // colon, throws and is caught as invalid.
            boolean validateExpiry = true;

            //Card Expiry validation
            try {
                String[] expiryDate = expiry.split(":");
                int currentYear = Calendar.getInstance().get(Calendar.YEAR) - 2000;
                int cardExpiryYear = Integer.parseInt(expiryDate[1]);
                // remainingYears counts the current year as 1: a card year equal to the current
                // two-digit year gives 1, last year gives 0 (rejected), and 29 years ahead gives
                // 30, the highest accepted.
                int remainingYears = cardExpiryYear - currentYear + 1;
                if (remainingYears > 0 && remainingYears <= 30) {
                    expiryYear = cardExpiryYear + "";
                } else {
                    validateExpiry = false;
                }

                int cardExpiryMonth = Integer.parseInt(expiryDate[0]);
                if (cardExpiryMonth > 0 && cardExpiryMonth <= 12) {
                    expiryMonth = cardExpiryMonth + "";
                } else {
                    validateExpiry = false;
                }

                int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                // Inside the current year, a month before the current month has already expired;
                // an expiry in the current month is still accepted.
                if (remainingYears == 1) {
                    if (cardExpiryMonth < currentMonth) {
                        //invalid month for current year
                        validateExpiry = false;
                        expiryMonth = "";
                    }
                }
            } catch (Exception e) {
                validateExpiry = false;
            }

            // Maestro cards may omit expiry entirely, and then empty strings are sent.
            if (Utils.isEmpty(expiry) && maestroCard) {
                expiryMonth = "";
                expiryYear = "";
                validateExpiry = true;
            }

            // A saved card ignores validateExpiry, while a new card needs a valid number, an
            // acceptable CVV and a valid expiry.
            if (isSavedCardDetailsValid && isSavedCardDetailsCOMP) {
                startPayment(true);
            } else if (isCardDetailsValid && isSavedCardDetailsCOMP && validateExpiry) {
                startPayment(false);
            } else {
                finishWithResult("1", "Invalid card details");
            }
        }
    }

    private void startPayment(final boolean isSavedCard) {

        // Despite its name, this flag also covers zero, negative and over-precise amounts.
        boolean amountNotNumeric = false;
        // The user agent is read here on the main thread because a WebView cannot be built in
        // doInBackground, which later sends this string in fetchEncryptionKey.
        userAgent = (new WebView(this)).getSettings().getUserAgentString();
        mobikwik = getIntent().getStringExtra("Mobikwik");
        amount = getIntent().getStringExtra("amount");
        try {
            if (Double.parseDouble(amount) <= 0) {
                amountNotNumeric = true;
            }
            // More than two decimal places is rejected: "10.5" gives 4 - 2 = 2 and passes, while
            // "10.123" gives 6 - 2 = 4 and fails.
            int indexOfDecimal = amount.indexOf(".");
            if (indexOfDecimal != -1) {
                if (amount.length() - indexOfDecimal > 3) {
                    amountNotNumeric = true;
                }
            }
        } catch (Exception e) {
            amountNotNumeric = true;
        }

        if (amountNotNumeric) {
            finishWithResult("1",
                    "Amount must be numeric with max 2 decimal places only");
        } else {

            mode = getIntent().getStringExtra("mode");
            email = getIntent().getStringExtra("email");
            cellNumber = getIntent().getStringExtra("cell");
            //If email id contains @ extract the characters before @ and use it as buyer first name
            if (email.contains("@")) {
                int indexOfAt = email.indexOf("@");
                buyerFirstName = email.substring(0, indexOfAt);
            }
            cardHolderName = buyerFirstName;

            orderId = getIntent().getStringExtra("orderid");
            ipAddress = CardUtils.getIpAddress();
            txnDate = CardUtils.getCurrentDate();
            // A millisecond timestamp is used as the transaction id, and in the add-balance flow
            // it also replaces the order id in openPaymentUrl.
            txnId = new Date().getTime() + "";

            if (ipAddress == null) {
                finishWithResult("98", "User Internet not working");
            } else {
                // paymentUrl must be set before the task runs because sanitizeParams derives
                // callbackUrl from it.
                if (PaymentOptionsSelector.addBalanceFlow) {
                    String mid = getIntent().getStringExtra("mid");
                    paymentUrl = Constants.getBaseUrl(mode) + "mobilePaymentResponse.do";
                    paymentUrl = paymentUrl + "?userId=" + email + "&param1="
                            + mid + "&param2=" + orderId + "&param3="
                            + amount + "&version=4";
                } else {
                    paymentUrl = CalraDorRequestHandler.pgResponseUrl;
                }

                @SuppressWarnings("unchecked")
                AsyncTask thisTask = new AsyncTask() {
                    @Override
                    protected void onPreExecute() {

                        progressDialog = ProgressDialog.show(DirectPayActivity.this,
                                "", "Processing...", true);

                    }

                    @Override
                    protected Void doInBackground(
                            Object... voids) {
                        // These are cleared so a failed run cannot reuse a checksum or key from an
                        // earlier attempt.
                        checksum = null;
                        encryptionKey = null;
                        // The enabled-options request is skipped in the add-balance flow. Each
                        // step below returns early on failure, because the failing method has
                        // already called finishWithResult.
                        boolean cardPaymentEnabled = PaymentOptionsSelector.addBalanceFlow
                                || isCardPaymentEnabled();
                        Utils.log("DirectPayActivity: doInBackground cardPaymentEnabled = " +
                                cardPaymentEnabled);
                        if (cardPaymentEnabled) {
                            // The bank mapping is cached under the key "", so it is fetched only
                            // on the first payment; openPaymentUrl later reads the gateway URL
                            // from it.
                            if (MyApp.getMappingsForKey("") == null) {
                                boolean paymentMapping = fetchBankMapping();
                                Utils.log("DirectPayActivity: doInBackground paymentMapping = " +
                                        paymentMapping);
                                if (!paymentMapping) {
                                    return null;
                                }
                            }

                            // The merchant id must be set before verifyChecksum, which sanitizes
                            // it and puts it into the checksum request.
                            merchantId = PaymentOptionsDecoder.getZaakpayMemberId(amount);
                            boolean checkSumSuccess = verifyChecksum();
                            Utils.log("DirectPayActivity: doInBackground checkSumSuccess = " +
                                    checkSumSuccess);
                            if (checkSumSuccess) {
                                boolean encKeySuccess = fetchEncryptionKey();
                                Utils.log("DirectPayActivity: doInBackground encKeySuccess = " +
                                        encKeySuccess);
                                if (encKeySuccess) {
                                    openPaymentUrl(isSavedCard);
                                }
                            }

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object param) {
                        // doInBackground always returns null, so this only dismisses the dialog;
                        // navigation happens through finishWithResult or openPaymentUrl.
                        dismissProgress((Void) param);
                    }

                    protected void dismissProgress(Void param) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                    }
                };


                // With no network the task never runs and the caller gets status "98" at once.
                if (Network.isAvailable(DirectPayActivity.this)) {
                    thisTask.execute();
                } else {
                    finishWithResult("98", "User Internet not working");
                }
            }
        }
    }

    /**
     * Reads only the first line of the response. It must start with "var key", and the key is the
     * text between that line's first two single quotes, so a line like var key = 'abc'; gives abc.
     * An I/O failure leaves the key empty, which ends with status "99".
     */
    protected boolean fetchEncryptionKey() {
        String key = null;
        String request = null;
        try {
            request = Constants.local("https://api.zaakpay.com/zaakpay.js");
            final URL url = new URL(request);
            Utils.log("DirectPayActivity: GET ENC KEY :" + url.toExternalForm());
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("User-Agent", userAgent);

            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String encKey = reader.readLine();
            reader.close();
            if (encKey != null && encKey.trim().length() != 0 && encKey.trim().startsWith("var key")) {
                int firstIndexOfSingleQuote = encKey.indexOf("'");
                key = encKey.substring(firstIndexOfSingleQuote + 1, encKey.indexOf("'", firstIndexOfSingleQuote + 1));
            } else {
                finishWithResult("99", "Unexpected Error");
                return false;
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        Utils.log("DirectPayActivity: GET ENC KEY :" + key);
        if (Utils.isEmpty(key)) {
            finishWithResult("99", "Unexpected Error");
            return false;
        } else {
            encryptionKey = key;
            return true;
        }
    }

    /**
     * Overwrites orderId with the request handler's value and sanitizes all shared fields before
     * building the URL. On success it stores in checksum the response text after the first line,
     * trimmed.
     */
    protected boolean verifyChecksum() {

        String checkSumURL;
        String localEmail = CalraDorRequestHandler.email;
        String localMid = CalraDorRequestHandler.merchantId;
        orderId = CalraDorRequestHandler.orderId;
        String localAmount = CalraDorRequestHandler.amount;


        // Must run here because it also sets callbackUrl, which openPaymentUrl needs in the
        // add-balance flow.
        sanitizeParams();

        // The add-balance flow uses a fixed verification endpoint with wallet parameters, and the
        // normal flow uses the merchant's checksum URL with the sanitized response URL.
        if (PaymentOptionsSelector.addBalanceFlow) {
            checkSumURL = Constants.getBaseUrl(mode)
                    + "verifyMobilePaymentData.do?amount=" + amount + "&ipAddr="
                    + ipAddress + "&date=" + CardUtils.getCurrentDate()
                    + "&currency=INR&" + "merchantId=" + merchantId + "&txId="
                    + txnId + "&mode=" + "0"
                    + "&codeforrecord=" + "AndroidSDK" + "&userId=" + CCAVENUEAPI.encode(email)
                    + "&" + "gatewayId=zaakpay" + "&cellNumber="
                    + CCAVENUEAPI.encode(cellNumber) + "&" + "email=" + CCAVENUEAPI.encode(localEmail) + "&mid="
                    + localMid + "&orderid=" + CCAVENUEAPI.encode(orderId) + "&txnAmount=" + localAmount
                    + "&" + "isdesktoporwallet=" + "wallet";
        } else {
            checkSumURL = CalraDorRequestHandler.checksumUrl + "?"
                    + "amount" + "=" + localAmount + "&"
                    + "ipAddr" + "=" + ipAddress + "&"
                    + "orderid" + "=" + orderId + "&"
                    + "mid" + "=" + merchantId
                    + Utils.extraQueryParams() + "&pgName=" + "Zaakpay"
                    + "&" + "currency" + "="
                    + CalraDorRequestHandler.currency
                    + "&" + "pgResponseUrl" + "="
                    + CalraDorRequestHandler.sanitizedResponseUrl;
        }

        boolean success;
        // payload[0] holds the status and payload[2] the body or error message.
        final String[] payload = Services.executeQuery(checkSumURL, getApplicationContext());
        final String result = payload[0];
        if (result.equalsIgnoreCase("SUCCESS")) {
            String responseJSON = payload[2];

            // the checksum follows the first line of the response
            int indexOfNewLine = responseJSON.indexOf('\n');
            // The body's first line is dropped and the remainder, trimmed, is the checksum.
            responseJSON = responseJSON.substring(indexOfNewLine);
            checksum = responseJSON.trim();
            success = true;

        } else {
            // A message containing ':' is passed on with newlines removed, and any other message
            // is prefixed with "Failure: ".
            String message = payload[2];
            success = false;
            if (message != null && message.contains(":")) {
                finishWithResult("FAILURE", message.replace(
                        "\n", ""));
            } else {
                message = "Failure: " + payload[2];
                finishWithResult("FAILURE", message);
            }
        }
        return success;
    }

    /**
     * Fetches the bank mapping, parses it with Gson and caches the first data entry under the key
     * "". Returns false after an empty response ("98"), a parse failure or a failure flag ("99").
     */
    protected boolean fetchBankMapping() {
        boolean result = true;
        String mappingUrl;

        mappingUrl = Constants.getBaseUrl(CalraDorRequestHandler.mode)
                + "bankMapping.do" + "?ver=1" + "&clientId=3";

        // sellerId is sent only outside the add-balance flow.
        if (!PaymentOptionsSelector.addBalanceFlow) {
            mappingUrl += "&sellerId=" + CalraDorRequestHandler.merchantId + "";
        }
        String response = Services.restRawQuery(mappingUrl);

        if (Utils.isEmpty(response)) {
            finishWithResult("98", "User Internet not working");
            result = false;
        } else {
            Gson gson = new Gson();
            PaymentsMappingAPIResponse paymentsMappingAPIResponse;
            try {
                paymentsMappingAPIResponse = gson.fromJson(response,
                        PaymentsMappingAPIResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                finishWithResult("99", "Unexpected Error");
                return false;
            }

            if (paymentsMappingAPIResponse.isFailure()) {
                finishWithResult("99", "Unexpected Error");
                result = false;
            } else {
                // Checked again because another payment may have filled the cache while this
                // request was in flight; an existing entry is never overwritten.
                if (MyApp.getMappingsForKey("") == null) {
                    MyApp.cacheMappings(PaymentOptionsSelector.addBalanceFlow,
                            paymentsMappingAPIResponse.getData()[0], "");
                }
            }

        }

        return result;
    }

    /**
     * Card payment counts as enabled if the options response contains "cc" or "dc" anywhere in its
     * text. An empty response ends with "98", and any other response ends with "99".
     */
    protected boolean isCardPaymentEnabled() {
        String requestUrl;
        String responseData;
        String mid = CalraDorRequestHandler.merchantId;
        String mode = CalraDorRequestHandler.mode;
        requestUrl = Constants.getBaseUrl(mode) + "merchantTxn.do?action=getEnabledOptionsList&mid=" + mid;
        responseData = Services.restRawQuery(requestUrl);
        if (Utils.isEmpty(responseData)) {
            finishWithResult("98", "User Internet not working");
            return false;
        } else if (responseData.contains("cc") || responseData.contains("dc")) {
            return true;
        } else {
            finishWithResult("99", "Invalid payment option");
            return false;
        }
    }

    /**
     * Safe to call from the background thread because the work is posted to the main-thread
     * handler. The redirect activity is named by the "redirecturl" extra and resolved inside this
     * app's package, and it receives the original order id and amount.
     */
    private void finishWithResult(final String statusCode,
                                  final String statusMessage) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                String redirectURL = getIntent()
                        .getStringExtra("redirecturl");
                Intent intent = new Intent();
                intent.putExtra("orderid", getIntent()
                        .getStringExtra("orderid"));
                intent.putExtra("statuscode", statusCode);
                intent.putExtra("statusmessage", statusMessage);
                intent.putExtra("amount", getIntent()
                        .getStringExtra("amount"));

                intent.setClassName(getApplicationContext()
                        .getPackageName(), redirectURL);
                startActivity(intent);
                DirectPayActivity.this.finish();
            }
        });
    }

    /**
     * Builds the form-encoded POST body and starts PGWebView with it. cvv and, for new cards, the
     * number and expiry fields are overwritten with ciphertext, so this must run only once per
     * payment.
     */
    final void openPaymentUrl(boolean isSavedCard) {
        Utils.log("DirectPayActivity: openURL >> Using Card ID "+ isSavedCard);
        // The gateway URL comes from the cached credit-card mappings, which doInBackground has
        // ensured exist.
        String url = PaymentOptionsDecoder.getGatewayUrl(MyApp.getMappingsForKey("").getCreditCardMappings(), 1);
        String encryptionKey = this.encryptionKey;
        cvv = CardUtils.encrypt(cvv, encryptionKey);

        String orderId;
        String returnUrl;

        // The add-balance flow sends the generated transaction id and callbackUrl; the normal flow
        // sends the merchant's order id and sanitized response URL.
        if (PaymentOptionsSelector.addBalanceFlow) {
            orderId = txnId;
            returnUrl = callbackUrl;
        } else {
            orderId = this.orderId;
            returnUrl = CalraDorRequestHandler.sanitizedResponseUrl;
        }

        // The amount is converted with CommonUtils.calculateDecimal using "100" and the int cast
        // drops any fractional part.
        int calculateDecimalAmount = (int) CommonUtils.calculateDecimal(amount,
                "100", 3).doubleValue();

        String nameOnCard = cardHolderName;
        // A non-empty "nameoncard" extra overrides the name taken from the email.
        String valueFromIntent = getIntent().getStringExtra("nameoncard");
        if(!Utils.isEmpty(valueFromIntent)) {
            nameOnCard = valueFromIntent;
        }

        // Values are joined without URL encoding here, so they rely on the sanitizing done in
        // verifyChecksum.
        String postData = "buyerEmail=" + email + "&amount=" + calculateDecimalAmount
                + "&buyerPhoneNumber=" + cellNumber + "&merchantIpAddress="
                + ipAddress + "&txnDate=" + txnDate + "&currency="
                + CalraDorRequestHandler.currency + "&merchantIdentifier="
                + merchantId + "&buyerAddress=" + buyerAddress + "&buyerCountry="
                + buyerCountry + "&buyerState=" + buyerState + "&buyerCity="
                + buyerCity + "&buyerFirstName=" + buyerFirstName
                + "&buyerLastName=" + buyerLastName + "&buyerPincode=" + pincode
                + "&zpPayOption=3&purpose=0&productDescription=Recharge"
                + "&txnType=1" + "&checksum=" + checksum + "&orderId=" + orderId
                + "&mode=0" + "&nameoncard=" + nameOnCard + "&debitorcredit=credit";

        // A new card sends the encrypted number, card type and encrypted expiry month and year,
        // while a saved card sends only its cardId.
        if (!isSavedCard) {
            cardNumber = CardUtils.encrypt(cardNumber, encryptionKey);
            expiryMonth = CardUtils.encrypt(expiryMonth, encryptionKey);
            expiryYear = CardUtils.encrypt(expiryYear, encryptionKey);
            postData = postData + "&encrypted_pan=" + cardNumber
                    + "&" + "card" + "=" + cardType + "&"
                    + "encrypted_expiry_month" + "=" + expiryMonth
                    + "&" + "encrypted_expiry_year" + "=" + expiryYear;
            String saveCard =  getIntent().getStringExtra("saveCard");
            // Saving is requested only when the "saveCard" extra is exactly "true".
            if("true".equals(saveCard)) {
                postData += "&saveCard=true";
            }
        } else {
            postData = postData + "&cardId=" + cardId;
        }
        postData = postData + "&encryptedcvv=" + cvv + "&"
                + "showMobile" + "=true&"
                + "returnUrl" + "=" + returnUrl;

        // The original intent is copied so all caller extras, such as redirecturl, travel on to
        // PGWebView along with the URL and POST data.
        Intent intent = new Intent(getIntent());
        intent.setClass(getBaseContext(), PGWebView.class);
        intent.putExtra(Constants.EXTRA_URL, url);
        intent.putExtra(Constants.EXTRA_POST_DATA, postData);
        intent.putExtra(Constants.EXTRA_REQUEST_CODE, 1000);
        startActivity(intent);
    }

    /**
     * Passes each buyer and transaction field through ParamSanitizer in place; calling it again
     * sanitizes the values again.
     */
    public void sanitizeParams() {
        email = ParamSanitizer.sanitize(email);
        amount = ParamSanitizer.sanitize(amount);
        cellNumber = ParamSanitizer.sanitize(cellNumber);
        ipAddress = ParamSanitizer.sanitize(ipAddress);
        txnDate = ParamSanitizer.sanitize(txnDate);
        merchantId = ParamSanitizer.sanitize(merchantId);
        buyerAddress = ParamSanitizer.sanitize(buyerAddress);
        buyerCountry = ParamSanitizer.sanitize(buyerCountry);
        buyerState = ParamSanitizer.sanitize(buyerState);
        buyerCity = ParamSanitizer.sanitize(buyerCity);
        buyerFirstName = ParamSanitizer.sanitize(buyerFirstName);
        buyerLastName = ParamSanitizer.sanitize(buyerLastName);
        pincode = ParamSanitizer.sanitize(pincode);
        cardHolderName = ParamSanitizer.sanitize(cardHolderName);
        orderId = ParamSanitizer.sanitize(orderId);
        // callbackUrl is derived from paymentUrl, so startPayment must set paymentUrl first.
        callbackUrl = ParamSanitizer.sanitizeUrl(paymentUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Utils.log("DirectPayActivity: onNewIntent");
        handleResultIntent(intent);
    }

    /**
     * Any non-empty txnStatus ends the activity: "SUCCESS" maps to code "0" and any other value to
     * "1", with paymentStatusMsg as the message. Returns whether a status was found.
     */
    private boolean handleResultIntent(Intent intent) {
        String txnStatus = intent.getStringExtra("txnStatus");
        if (!Utils.isEmpty(txnStatus)) {
            finishWithResult("SUCCESS".equals(txnStatus) ? "0" : "1",
                    intent.getStringExtra("paymentStatusMsg"));
            return true;
        } else {
            return false;
        }

    }

}
