package backend;

import backend.Backend.ApiException;
import backend.Backend.Reply;
import backend.Backend.Req;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment pages of two wallet gateways, which can't be had: the Ola Money web page
 * (the app loads it with the order's bill in Base64) and the Freecharge checkout (the app posts the
 * order's payment data as a form). Each page reads the order's amount and reference and, as the
 * real page's script does when the payment ends, hands its answer to the app's JavaScript bridge
 * (OlaMoney.onPaymentDone, FreeCharge.onPaymentDone). Billing: the answer is always unpaid
 * (declined).
 */
class Gateways {

    private final Backend backend;

    Gateways(Backend backend) {
        this.backend = backend;
    }

    Gateways addRoutes() {
        backend.route("GET", "/olamoney/webview/index.html", (r, m) -> olaMoney(r));
        backend.route("POST", "/api/v1/co/pay/init", (r, m) -> freecharge(r));
        return this;
    }

    /** The bill: Base64 of the JSON the order was placed with (a '+' of it arrives as a space). */
    private static Reply olaMoney(Req r) throws JSONException {
        JSONObject bill = new JSONObject(new String(Base64.getMimeDecoder().decode(r.required("bill").replace(' ', '+')),
                StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject().put("status", "error").put("errorCode", "DECLINED")
                .put("message", "Payment declined");
        return page("Ola Money", bill, "OlaMoney", answer);
    }

    private static Reply freecharge(Req r) throws JSONException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : r.text.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject answer = new JSONObject().put("status", "FAILED").put("errorCode", "E005")
                .put("errorMsg", "Transaction declined");
        return page("Freecharge", new JSONObject(form), "FreeCharge", answer);
    }

    private static Reply page(String gateway, JSONObject payment, String bridge, JSONObject answer) throws JSONException {
        if (!payment.has("merchantTxnId") || !payment.has("amount")) {
            throw new ApiException("INVALID_REQUEST", "merchantTxnId and amount are required");
        }
        // Unlike the real gateway pages, this one shows no payment form. Its script hands the
        // fixed answer to the bridge as soon as the page loads.
        String text = "<html><body><p>" + gateway + ": Rs " + payment.getString("amount") + " for "
                + payment.getString("merchantTxnId") + "</p><script>" + bridge + ".onPaymentDone('"
                + answer + "');</script></body></html>";
        return new Reply(200, "text/html", text.getBytes(StandardCharsets.UTF_8));
    }
}
