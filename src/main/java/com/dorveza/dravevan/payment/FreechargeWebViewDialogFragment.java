/*
 * Shows a full-screen dialog that sends the form-encoded "post_data" argument as a POST to a
 * checkout endpoint in a WebView, with scripts, popup windows and a Java bridge object enabled.
 * onCreate clears cookies, onCreateView configures the WebView and attaches both clients, and
 * onViewCreated sends the POST, so the request goes out only after view injection. UriChromeClient
 * stacks a popup WebView inside the container frame whenever the page opens a window, and
 * UriWebViewClient removes that popup once navigation reaches the checkout host or a login
 * approval page finishes loading. The popup, the loading flag and the alert dialog are fragment
 * fields shared by both inner clients.
 */
package com.dorveza.dravevan.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FreechargeWebViewDialogFragment extends DialogFragment {
    /**
     * Popup window view, created by onCreateWindow and removed and cleared to null by
     * UriWebViewClient; only one popup is tracked at a time.
     */
    WebView popupWebView;
    @InjectView(R.id.webViewFreecharge)
    protected WebView mWebView;
    @InjectView(R.id.progressBarFreecharge)
    protected ProgressBar mProgressBarFreecharge;
    @InjectView(R.id.web_view_frame)
    protected FrameLayout mContainer;

    /**
     * Set true in onPageStarted and false in onPageFinished of either web view.
     */
    boolean loading;
    /**
     * Dismissed when any page starts loading and when this fragment is dismissed.
     */
    AlertDialog dialog;

    private final String checkoutUrl = "https://checkout.freecharge.in/api/v1/co/pay/init";

    @Override
    public void onStart() {
        // Sizing is done here, after super.onStart, because that is when the dialog window exists;
        // getDialog returns null when the fragment is not shown as a dialog.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_freecharge_webview, container, false);
        // Injection must come before any use of mWebView or the other injected views.
        ButterKnife.inject(this, view);
        WebSettings webSettings = mWebView.getSettings();

        // setMixedContentMode exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        //enable javascript to open windows automatically
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with the automatic-window setting above, this makes window.open reach
        // UriChromeClient.onCreateWindow instead of loading in the same view.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);

        // Page scripts can call the bridge's exposed methods through the global name "FreeCharge";
        // the bridge receives this fragment.
        mWebView.addJavascriptInterface(new PaymentDoneBridge(this), "FreeCharge");

        mWebView.setWebViewClient(new UriWebViewClient());
        mWebView.setWebChromeClient(new UriChromeClient());
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new CancelConfirmDialog(this, getActivity(), getTheme());
        // The no-title feature has to be requested before content is set, which is why it is done
        // while the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Succeeds only when the target fragment is a WalletPaymentModeFragment whose payment is a
     * FreechargeWallet; every other case, including no target, throws NullPointerException.
     */
    final FreechargeWallet getFreechargeWallet() throws NullPointerException {
        Fragment fragment = getTargetFragment();
        if (fragment instanceof WalletPaymentModeFragment) {
            Payments payment = ((WalletPaymentModeFragment) fragment).getPayment();
            if (payment instanceof FreechargeWallet) {
                return (FreechargeWallet) payment;
            }
        }
        throw new NullPointerException("payment freecharge is null");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sync manager instance is created before CookieManager is used, then all cookies are
        // removed so each checkout starts without an earlier session.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppseeHelper.maskView(mWebView);
        // Runs after onCreateView has injected and configured mWebView.
        webViewPost();
    }

    private void webViewPost() {
        // postUrl sends the bytes as the request body of a POST.
        mWebView.postUrl(checkoutUrl, encodePostData("UTF-8"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        super.onDismiss(dialog);
    }

    // Builds a form-encoded body from the "post_data" JSON argument
    public byte[] encodePostData(String encode) {
        StringBuilder builder = null;
        JSONObject postData = null;
        try {
            postData = new JSONObject(getArguments().getString("post_data"));
            Iterator<String> keys = postData.keys();
            builder = new StringBuilder();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key and value is URL-encoded and joined with "&", in the JSONObject's key
                // order; for example {"amount":"10","note":"a b"} becomes "amount=10&note=a+b&",
                // with a trailing ampersand.
                builder.append(URLEncoder.encode(key, encode)).append("=")
                        .append(URLEncoder.encode(postData.getString(key), encode)).append("&");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The encoded text is plain ASCII, so the default charset of getBytes does not alter it.
        return builder.toString().getBytes();
    }

    /**
     * Used for both the main view and each popup, so the checks below receive either view.
     */
    class UriWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // An open alert dialog is closed as soon as any page begins loading.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            LogHelper.info("Payments", "onPageStarted " + url);
            mProgressBarFreecharge.setVisibility(View.VISIBLE);
            loading = true;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogHelper.info("Payments", "onPageFinished " + url);

            loading = false;
            mProgressBarFreecharge.setVisibility(View.GONE);
            LogHelper.debug("Payments", "I am on onPage finished" + url);
            // When a login approval page finishes, the popup is taken down so the main view shows
            // again; super is called only in this branch.
            if (url.contains("m.facebook.com/v2.2/dialog/oauth?") || url.contains("accounts.google.com/o/oauth2/approval")) {
                if (popupWebView != null) {
                    popupWebView.setVisibility(View.GONE);
                    mContainer.removeView(popupWebView);
                    popupWebView = null;
                }
                super.onPageFinished(view, url);
            }

            LogHelper.info("Payments", "url : " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.info("Payments", "Return url : " + url);
            String host = Uri.parse(url).getHost();
            LogHelper.info("Payments", "Return host : " + host);
            // Returning false lets the view load the URL itself; reaching the checkout host also
            // removes any popup.
            if (host.equals("checkout.freecharge.in")) {
                if (popupWebView != null) {
                    popupWebView.setVisibility(View.GONE);
                    mContainer.removeView(popupWebView);
                    popupWebView = null;
                }
                return false;
            }
            // Login hosts load in whichever view requested them, popup or main.
            if (host.equals("m.facebook.com")) {
                return false;
            }
            if (host.equals("accounts.google.com")) {
                return false;
            }
            // the main web view, which has the FreeCharge bridge, stays on the checkout and the login hosts above
            return view == mWebView;
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base implementation cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

    }

    class UriChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true marks the alert as handled, so no alert box is shown.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup is added last to the container frame, so it is drawn over the main web
            // view.
            popupWebView = new WebView(getContext());
            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);
            popupWebView.setWebViewClient(new UriWebViewClient());
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setSavePassword(false);
            popupWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContainer.addView(popupWebView);

            // The transport hands the popup to the WebView that asked for a window; sendToTarget
            // completes the request and returning true confirms a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Only logs; the popup stays in place until UriWebViewClient removes it.
            LogHelper.info("onCloseWindow", "called");
        }
    }
}
