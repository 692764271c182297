package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.Backend.Sms;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers of the payment SDK (com.calrador.android), which can't be had: the
 * wallet (login by OTP, balance, debit, top-up), its payment pages (enabled options, the gateways'
 * card and bank lists, checksums), the card gateway with its key script and card vault, and the
 * merchant's side of it (the checksum and return page of DraveVan, the merchant).
 *
 * The wallets are seeded from "wallets" in seed.json. A login sends a 6-digit OTP to the wallet's
 * phone (into {@link Backend#smsOutbox}) and issues a token once it is checked. Billing: a debit
 * or a gateway payment answers unpaid (declined) unless a test calls {@link #answerPaid}; a paid
 * debit takes the amount from the wallet and marks the order paid (Backend#confirmPayment), a
 * paid top-up adds it to the wallet.
 */
public class Wallets {

    static final String MERCHANT_ID = "DRAVEVAN_MW";
    static final String MERCHANT_NAME = "DraveVan";
    /** The signature the app sends (MobikwikController's placeholder). */
    static final String SDK_SIGN = "YOUR_MOBIKWIK_SDK_SIGN";
    static final String GATEWAY_MEMBER_ID = "ZP_DRAVEVAN";
    static final String OTP_SENDER = "VM-WALLET";
    static final int MAX_OTP_TRIES = 3;

    private static Wallets current;

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair gatewayKey;
    private final JSONArray banks;
    /** Wallets by email. */
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    private final Set<String> requestIds = new HashSet<>();
    private final Set<String> checksums = new HashSet<>();
    private final Set<String> topUps = new HashSet<>();
    /** Saved cards by buyer email. */
    private final Map<String, JSONArray> cards = new LinkedHashMap<>();
    private volatile boolean paid;
    private int nextRequest = 1;
    private int nextCard = 1;

    /** "DEBIT orderid amount" and "TOPUP email amount" of every payment made, oldest first. */
    public final List<String> payments = new CopyOnWriteArrayList<>();

    Wallets(Backend backend) {
        this.backend = backend;
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Backend.seedFile().toPath()), StandardCharsets.UTF_8));
            banks = seed.getJSONArray("banks");
            for (JSONObject w : Catalog.list(seed.optJSONArray("wallets"))) {
                wallets.put(w.getString("email"), new Wallet(w.getString("email"), w.getString("cell"), w.getDouble("balance")));
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            gatewayKey = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot set up the wallets", e);
        }
        current = this;
    }

    /** The wallets' stand-in of the running backend. */
    public static Wallets current() {
        return current;
    }

    /** From now on debits and gateway payments are paid (true) or declined (false, the start). */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public double balance(String email) {
        synchronized (backend) {
            return wallets.get(email).balance;
        }
    }

    /** What the merchant's backend hands the app for the payment SDK (placing an order with sdk MOBIKWIK). */
    static JSONObject merchantData(Backend backend) throws JSONException {
        return new JSONObject().put("mid", MERCHANT_ID).put("merchantname", MERCHANT_NAME).put("mode", "0")
                .put("redirecturl", "com.dorveza.dravevan.payment.mobikwik.MobikwikResponseActivity")
                .put("checksumUrl", backend.baseUrl() + "/restaurant/payment/mobikwik/checksum")
                .put("pgResponseUrl", backend.baseUrl() + "/restaurant/payment/mobikwik/response")
                .put("debitWallet", "true");
    }

    Wallets addRoutes() {
        backend.route("POST", "/restaurant/payment/mobikwik/checksum", (r, m) -> checksum(form(r), false));
        backend.route("POST", "/verifyMobilePaymentData.do", (r, m) -> checksum(form(r), true));
        backend.route("POST", "/sdkauth.do", (r, m) -> sdkAuth(form(r)));
        backend.route("POST", "/merchantTxn.do", (r, m) -> enabledOptions(form(r)));
        backend.route("POST", "/bankMapping.do", (r, m) -> bankMapping(form(r)));
        backend.route("POST", "/gateway/pay", (r, m) -> gatewayPay(form(r)));
        backend.route("GET", "/mobilePaymentResponse.do", (r, m) -> topUpReturn(form(r)));
        backend.route("GET", "/restaurant/payment/mobikwik/response", (r, m) -> merchantReturn(form(r)));
        backend.route("GET", "/zaakpay.js", (r, m) -> keyScript());
        backend.route("POST", "/zaakpay.js", (r, m) -> keyScript());
        backend.route("GET", "/getCards", (r, m) -> savedCards(form(r)));
        backend.route("GET", "/addCard", (r, m) -> addCard(form(r)));
        return this;
    }

    // ---- wallet (sdkauth.do) ----

    private Reply sdkAuth(Map<String, String> f) throws Exception {
        String action = f.getOrDefault("action", "");
        if (action.equals("validatesdkparams")) {
            if (!MERCHANT_ID.equals(f.get("mid")) || !SDK_SIGN.equals(f.get("sdksign"))) {
                return answer("25", "Merchant SDK signature does not match", null);
            }
            if (!"0".equals(f.get("mode")) && !"1".equals(f.get("mode"))) {
                return answer("58", "Parameter mode is invalid. It must have value 0 or 1", null);
            }
            String requestId = "RQ" + nextRequest++;
            requestIds.add(requestId);
            return answer("0", "Parameters valid", new JSONObject().put("requestid", requestId));
        }
        if (action.equals("cancelTxn")) {
            return answer("43", "User Cancelled Transaction", null);
        }
        if (!requestIds.contains(f.get("requestid")) && !action.equals("getotp")) {
            return answer("1", "Invalid request", null);
        }
        Wallet wallet = wallets.get(f.get("email"));
        switch (action) {
            case "checkuser":
                if (wallet == null) {
                    Wallet byCell = byCell(f.get("cell"));
                    if (byCell != null) {
                        return answer("1", "This mobile number has a wallet", new JSONObject().put("loginCase", "2").put("email", byCell.email));
                    }
                    wallet = new Wallet(f.get("email"), f.get("cell"), 0);
                    wallets.put(wallet.email, wallet);
                    wallet.token = token();
                    return answer("0", "Wallet created", wallet.state().put("loginCase", "1").put("token", wallet.token));
                }
                if (wallet.token != null && wallet.token.equals(f.get("token"))) {
                    return answer("0", "User verified", wallet.state());
                }
                return answer("1", "Please login with the OTP", new JSONObject().put("loginCase", "5"));
            case "getotp":
                if (wallet == null) {
                    wallet = byCell(f.get("cell"));
                }
                if (wallet == null) {
                    return answer("1", "No wallet found", null);
                }
                wallet.otp = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
                wallet.otpTries = 0;
                // The OTP is only queued in Backend.smsOutbox for tests to read, where a real
                // wallet service sends it as an SMS to the phone.
                backend.smsOutbox.add(new Sms(wallet.cell, "sms", OTP_SENDER,
                        wallet.otp + " is your wallet login OTP. Do not share it with anyone.", wallet.otp));
                return answer("0", "OTP sent", new JSONObject().put("primarycell", wallet.cell));
            case "verifyotp":
                if (wallet == null || wallet.otp == null) {
                    return answer("1", "Please ask for a new OTP", null);
                }
                if (!wallet.otp.equals(f.get("otp"))) {
                    boolean retry = ++wallet.otpTries < MAX_OTP_TRIES;
                    if (!retry) {
                        wallet.otp = null;
                    }
                    return answer("1", retry ? "Invalid OTP" : "Too many wrong OTPs", new JSONObject().put("retryOtp", retry ? "yes" : "no"));
                }
                wallet.otp = null;
                wallet.token = token();
                return answer("0", "Login successful", wallet.state().put("token", wallet.token));
            case "debit":
                if (wallet == null || wallet.token == null || !wallet.token.equals(f.get("token"))) {
                    return answer("60", "User Authentication Failed", null);
                }
                double amount = Double.parseDouble(f.get("amount"));
                if (amount > wallet.balance) {
                    return answer("33", "Insufficient wallet balance", null);
                }
                // Every debit that passes the balance check is declined until a test calls
                // answerPaid(true), whatever the wallet; a real wallet service charges the balance
                // itself and has no such switch.
                if (!paid) {
                    return answer("1", "Transaction declined", null);
                }
                wallet.balance -= amount;
                payments.add("DEBIT " + f.get("orderid") + " " + money(amount));
                backend.confirmPayment(f.get("orderid"));
                return answer("0", "Payment Successful", wallet.state());
            default:
                return answer("1", "Unknown action " + action, null);
        }
    }

    private Wallet byCell(String cell) {
        for (Wallet wallet : wallets.values()) {
            if (wallet.cell.equals(cell)) {
                return wallet;
            }
        }
        return null;
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static Reply answer(String statusCode, String message, JSONObject body) throws JSONException {
        JSONObject out = body == null ? new JSONObject() : body;
        return Backend.json(new JSONObject().put("statuscode", statusCode).put("body", out.put("statusmessage", message)));
    }

    // ---- payment pages ----

    /**
     * A checksum of the transaction, XML as the SDK reads it: from the merchant (checksumValue)
     * or, for a wallet top-up, from the wallet (msg).
     */
    private Reply checksum(Map<String, String> f, boolean topUp) throws Exception {
        String tag = topUp ? "msg" : "checksumValue";
        for (String name : new String[] {"amount", topUp ? "txId" : "orderid", topUp ? "merchantId" : "mid"}) {
            if (f.get(name) == null) {
                return xml("<checksum><status>FAILURE</status><" + tag + ">Missing " + name + "</" + tag + "></checksum>");
            }
        }
        String value = md5(f.get("amount") + "|" + f.get(topUp ? "txId" : "orderid") + "|" + f.get(topUp ? "merchantId" : "mid"));
        checksums.add(value);
        return xml("<checksum><status>SUCCESS</status><" + tag + ">" + value + "</" + tag + "></checksum>");
    }

    private Reply enabledOptions(Map<String, String> f) {
        boolean known = "getEnabledOptionsList".equals(f.get("action")) && MERCHANT_ID.equals(f.get("mid"));
        return new Reply(200, "text/plain", (known ? "mw|cc|dc|nb" : "").getBytes(StandardCharsets.UTF_8));
    }

    /** The gateways' lists; for a bank code, that bank only. Entries are "code|Name|gatewayId". */
    private Reply bankMapping(Map<String, String> f) throws JSONException {
        JSONArray netBanking = new JSONArray();
        for (JSONObject bank : Catalog.list(banks)) {
            if (f.get("bankCode") == null || f.get("bankCode").equals(bank.getString("bank_code"))) {
                netBanking.put("ZAAKPAY:" + bank.getString("bank_code") + "|" + bank.getString("bank_name") + "|1");
            }
        }
        JSONObject mapping = new JSONObject()
                .put("creditCardMappings", new JSONArray().put("ZAAKPAY|Visa / Mastercard / Amex|1"))
                .put("debitCardMappings", new JSONArray().put("ZAAKPAY|Visa / Mastercard|1").put("ZAAKPAY|Maestro|1"))
                .put("netBankingMappings", netBanking)
                .put("gatewayUrls", new JSONArray().put(new JSONObject().put("id", 1).put("url", backend.baseUrl() + "/gateway/pay")))
                .put("memberIdList", new JSONArray().put("ZAAKPAY:-:-:" + GATEWAY_MEMBER_ID));
        return Backend.json(new JSONObject().put("status", "SUCCESS").put("data", new JSONArray().put(mapping)));
    }

    // ---- card gateway ----

    /** The gateway's payment: its answer goes to the return URL as txnStatus and paymentStatusMsg. */
    private Reply gatewayPay(Map<String, String> f) throws Exception {
        String returnUrl = f.containsKey("returnUrl") ? f.get("returnUrl") : f.get("Redirect_Url");
        String status;
        String message;
        // A request without a checksum field skips the check entirely, and no card detail is ever
        // looked at, so the answer rests only on the checksum and the paid switch; a real card
        // gateway authorises the card itself.
        if (f.containsKey("checksum") && !checksums.contains(f.get("checksum"))) {
            status = "FAILURE";
            message = "Checksum mismatch";
        } else if (!paid) {
            status = "FAILURE";
            message = "Transaction declined";
        } else {
            status = "SUCCESS";
            message = "Transaction successful";
        }
        String orderId = f.containsKey("orderId") ? f.get("orderId") : f.get("Order_Id");
        String next = returnUrl + (returnUrl.contains("?") ? "&" : "?") + "txnStatus=" + status
                + "&paymentStatusMsg=" + URLEncoder.encode(message, StandardCharsets.UTF_8)
                + "&orderId=" + URLEncoder.encode(String.valueOf(orderId), StandardCharsets.UTF_8);
        return html("<meta http-equiv=\"refresh\" content=\"0;url=" + next.replace("&", "&amp;") + "\">" + message);
    }

    /** The wallet's top-up return page: a paid top-up adds param3 to the wallet of userId, once. */
    private Reply topUpReturn(Map<String, String> f) {
        Wallet wallet = wallets.get(f.get("userId"));
        boolean success = "SUCCESS".equals(f.get("txnStatus"));
        String key = f.get("userId") + "|" + f.get("param2");
        if (success && wallet != null && topUps.add(key)) {
            double amount = Double.parseDouble(f.get("param3"));
            wallet.balance += amount;
            payments.add("TOPUP " + wallet.email + " " + money(amount));
        }
        return html(success ? "Payment Successful" : "Payment Failed");
    }

    /** The merchant's return page: a paid order (the gateway's orderId) is placed. */
    private Reply merchantReturn(Map<String, String> f) {
        boolean success = "SUCCESS".equals(f.get("txnStatus"));
        if (success && f.get("orderId") != null) {
            backend.confirmPayment(f.get("orderId"));
        }
        return html(success ? "Payment Successful" : "Payment Failed");
    }

    private Reply keyScript() {
        String key = Base64.getEncoder().encodeToString(gatewayKey.getPublic().getEncoded());
        return new Reply(200, "application/javascript", ("var key = '" + key + "';\n").getBytes(StandardCharsets.UTF_8));
    }

    private Reply savedCards(Map<String, String> f) throws JSONException {
        JSONArray list = cards.getOrDefault(f.get("buyerEmail"), new JSONArray());
        return Backend.json(new JSONObject().put("responseCode", "100").put("responseDescription", "OK").put("cards", list));
    }

    /** Saves a card: its number comes encrypted with the gateway key and is kept masked. */
    private Reply addCard(Map<String, String> f) throws JSONException {
        String number;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, gatewayKey.getPrivate());
            number = new String(cipher.doFinal(Base64.getMimeDecoder().decode(f.get("encrypted_pan"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return Backend.json(new JSONObject().put("responseCode", "101").put("responseDescription", "Invalid card details"));
        }
        JSONObject card = new JSONObject().put("cardId", "C" + nextCard++)
                .put("cardNumber", number.substring(0, 4) + " XXXX XXXX " + number.substring(number.length() - 4));
        cards.computeIfAbsent(f.get("buyerEmail"), k -> new JSONArray()).put(card);
        return Backend.json(new JSONObject().put("responseCode", "100").put("responseDescription", "Card saved")
                .put("cards", new JSONArray().put(card)));
    }

    // ---- helpers ----

    /** The query and the form body (application/x-www-form-urlencoded); the first value of a name wins. */
    private static Map<String, String> form(Req r) {
        Map<String, String> out = new LinkedHashMap<>(r.query);
        if (r.text != null && !r.text.trim().startsWith("{")) {
            for (String pair : r.text.trim().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        out.values().removeIf(String::isEmpty);
        return out;
    }

    private static Reply xml(String text) {
        return new Reply(200, "text/xml", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String text) {
        return new Reply(200, "text/html", ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String money(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static class Wallet {
        final String email;
        final String cell;
        double balance;
        String token;
        String otp;
        int otpTries;

        Wallet(String email, String cell, double balance) {
            this.email = email;
            this.cell = cell;
            this.balance = balance;
        }

        JSONObject state() throws JSONException {
            return new JSONObject().put("walletBalance", money(balance)).put("isSemiClosed", "yes");
        }
    }
}
