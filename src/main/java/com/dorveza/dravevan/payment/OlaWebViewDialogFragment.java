/*
 * Shows a full-screen dialog whose WebView loads the payment page from the "url" argument and
 * hands the page's result to the OlaMoneyWallet of the target fragment. The page reports
 * completion through the "OlaMoney" JavaScript bridge, whose response is passed to the wallet on
 * the main thread before the dialog closes. Page-load callbacks toggle a progress bar and the
 * transactionInProgress flag, which back-press handling reads so cancellation is offered only
 * while no page is loading. The target fragment must be a WalletPaymentModeFragment holding an
 * OlaMoneyWallet.
 */
package com.dorveza.dravevan.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.AppseeHelper;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

public class OlaWebViewDialogFragment extends DialogFragment {

    protected WebView webView;

    protected ProgressBar progressBar;

    /**
     * Built lazily on the first back press and reused afterwards; hidden when a new page starts
     * loading or when this dialog is dismissed.
     */
    AlertDialog cancelDialog;
    /**
     * True from onPageStarted until onPageFinished; while true, back presses do nothing and the
     * Yes button only shows a toast.
     */
    boolean transactionInProgress;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Stretches the dialog window to fill the screen; the window exists here because
            // super.onStart has run.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ola_webview, container, false);
        ButterKnife.inject(this, view);
        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks insecure subresources on a secure page; this setting exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as OlaMoney; its calls arrive off the main thread, so the
        // work is posted to the main looper before touching the wallet or dismissing.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onPaymentDone(final String response) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getOlaMoneyWallet().setResponse(response);
                        dismiss();
                    }
                });
            }
        }, "OlaMoney");
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new load hides an open cancel prompt, since cancelling is meant only for an
                // idle page.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                LogHelper.debug("Payments", "onPageStarted");
                progressBar.setVisibility(View.VISIBLE);
                transactionInProgress = true;
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                LogHelper.debug("Payments", "onPageFinished");
                transactionInProgress = false;
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                LogHelper.debug("Payments", "url : " + url);
            }

            // Returning true stops the WebView from loading the link; for example, if the argument
            // URL's host equals the link's host, the result is false and the link loads in place,
            // while a link to another host is ignored.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.debug("Payments", "Return url : " + url);
                // the page, which can call the OlaMoney bridge, stays on the host it was opened on
                return !Uri.parse(getArguments().getString("url")).getHost().equals(Uri.parse(url).getHost());
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog self = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // The default Dialog back handling is never called, so the back key alone never
                // closes this dialog.
                if (!transactionInProgress) {
                    if (cancelDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.cancel_transaction_message)
                                .setTitle(R.string.cancel_transaction_title)
                                .setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The flag is checked again because a page may have
                                        // started loading after the prompt was shown.
                                        if (!transactionInProgress) {
                                            try {
                                                // If no wallet is found, the thrown
                                                // NullPointerException is logged and the dialog
                                                // stays open.
                                                getOlaMoneyWallet().init();
                                                dismiss();
                                            } catch (NullPointerException e) {
                                                LogHelper.error("Payments", "Ola money wallet is null");
                                            }
                                        } else {
                                            Toast.makeText(getContext(), "Sorry, transaction in progress", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                    }
                                });
                        cancelDialog = builder.create();
                        // Only the Yes or No buttons can close the prompt.
                        cancelDialog.setCancelable(false);
                        cancelDialog.show();
                    } else if (!cancelDialog.isShowing()){
                        cancelDialog.show();
                    }
                }
            }
        };
        // The feature must be requested before content is set; it removes the title bar.
        self.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return self;
    }

    /**
     * Throws NullPointerException when the target is not a WalletPaymentModeFragment or its
     * payment is not an OlaMoneyWallet, including when it is null.
     */
    final OlaMoneyWallet getOlaMoneyWallet() throws NullPointerException {
        Fragment target = getTargetFragment();
        if (target instanceof WalletPaymentModeFragment) {
            Payments payment = ((WalletPaymentModeFragment) target).getPayment();
            if (payment instanceof OlaMoneyWallet)
                return (OlaMoneyWallet) payment;
        }
        throw new NullPointerException("payment is null");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppseeHelper.maskView(webView);
        // The same "url" argument is the reference host that shouldOverrideUrlLoading compares
        // links against.
        webView.loadUrl(getArguments().getString("url"));
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closes the prompt too, so it does not remain on screen once this dialog is gone.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        super.onDismiss(dialog);
    }
}
