/*
 * Shows a terms page for one of two wallet modes in a WebView, with a progress bar and an error
 * panel that has a retry button. setUrlMode must be called before the view is created, because the
 * action bar title, the screen name and both URL loads call mode.equals. The first page load waits
 * one second through an Rx delay and then runs on the main thread. A load error swaps the WebView
 * for the error panel, and retry swaps them back and loads the same URL again.
 */
package com.dorveza.dravevan.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dorveza.dravevan.ActionBarConfig;
import com.dorveza.dravevan.ActionBarFragment;
import com.dorveza.dravevan.ActionBarProvider;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.helpers.LogHelper;
import com.dorveza.dravevan.widgets.ErrorRelativeLayout;
import com.ionicframework.mychef720363.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AboutCreditsFragment extends ActionBarFragment implements ActionBarProvider {
    /**
     * These fields are package-private or protected so that the generated injector in this package
     * can assign them.
     */
    WebView mWebView;
    ProgressBar mProgressBar;
    protected ErrorRelativeLayout mErrorRelativeLayout;
    protected Button mRetryButton;
    /**
     * This stays null until setUrlMode is called, and every use of it below dereferences it.
     */
    URLMode mode;
    ActionBarConfig actionBarConfig = new ActionBarConfig();


    public enum URLMode {
        MY_WALLET,CITRUS_CASH
    }

    public void setUrlMode(URLMode urlMode) {
        this.mode = urlMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.fragment_about_credits, null);
        // ButterKnife binds the fields here, so no view field may be used before this call.
        ButterKnife.inject(this, view);
        // configureActionBar reads mode, so it only works once setUrlMode has been called.
        configureActionBar();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The WebView reports progress from 0 to 100, which is passed straight to the bar.
                mProgressBar.setProgress(newProgress);
                LogHelper.debug("Credits", "" + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After any load error the WebView stays hidden until the retry button is pressed.
                mWebView.setVisibility(View.GONE);
                mErrorRelativeLayout.setVisibility(View.VISIBLE);
            }

        });

        // This emits a single null and completes. delay moves the emission off the main thread,
        // and observeOn brings it back because the WebView must be used on the UI thread.
        rx.Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // CITRUS_CASH loads the external page. Every other mode, here MY_WALLET, loads the
                // wallet terms endpoint.
                mWebView.loadUrl(mode.equals(URLMode.CITRUS_CASH) ? "http://www.citruspay.com/citrusbanktnc-lite.html"
                        : "https://api.foodservice.example/user/api/v1/app_wallet/terms-and-conditions");
            }
        });

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error panel is hidden before reloading, and a new error will show it again.
                mErrorRelativeLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(mode.equals(URLMode.CITRUS_CASH) ? "http://www.citruspay.com/citrusbanktnc-lite.html"
                        : "https://api.foodservice.example/user/api/v1/app_wallet/terms-and-conditions");
            }
        });

        return view;
    }

    private void configureActionBar() {
        actionBarConfig.setNavigationIcon(R.drawable.back);
        actionBarConfig.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        // The title is chosen with the same mode test that picks the URL.
        actionBarConfig.setTitle(mode.equals(URLMode.CITRUS_CASH)? R.string.title_about_citrus_cash : R.string.title_about_dravevan_wallet);
    }

    @Override
    public ActionBarConfig getActionBarConfig() {
        return actionBarConfig;
    }


    @Override
    public String getScreenName() {
        return mode.equals(URLMode.CITRUS_CASH)? ScreenNames.aboutCitrusCashScreen : ScreenNames.aboutDravevanWalletScreen;
    }
}
