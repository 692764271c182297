/*
 * Shows a titled web page inside a fragment, switching between a progress bar, the page and an
 * error layout as loading proceeds. The chainable setters must be called before the view is
 * created, because onCreateView applies the title and starts the load right after injecting the
 * views. A custom WebViewClient drives the visible state: each page start shows loading and an
 * error shows the error layout. A finish shows the page only if no error was reported during that
 * load. Back signals first step back through the web history before falling back to the base
 * fragment.
 */
package com.dorveza.dravevan.comiccon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.BaseFragment;
import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.helpers.LogHelper;
import com.ionicframework.mychef720363.R;

public class WebViewPromotionFragment extends BaseFragment {
    protected WebView webView;
    protected ProgressBar progressBar;
    protected View unableToLoadLayout;
    protected TextView titleView;

    private String path = "";
    private String title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_webview_promotion, container, false);
        ButterKnife.inject(this, view);

        titleView.setText(title);
        configureWebView();
        loadUrl();
        return view;
    }

    public WebViewPromotionFragment setUrl(String path) {
        // A null path becomes empty, so loadUrl then opens the bare base address.
        if (path != null) {
            this.path = path;
        } else {
            this.path = "";
        }

        return this;
    }

    public WebViewPromotionFragment setTitle(String title) {
        if (title != null) {
            this.title = title;
        } else {
            this.title = "";
        }

        return this;
    }

    /**
     * Each of the three show methods leaves exactly one of the page, the progress bar and the
     * error layout visible.
     */
    final void showLoading() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        unableToLoadLayout.setVisibility(View.GONE);
    }

    final void showError() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        unableToLoadLayout.setVisibility(View.VISIBLE);
    }

    final void showContent() {
        progressBar.setVisibility(View.GONE);
        unableToLoadLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    public void loadUrl() {
        // The path is appended as it is, with no separator added and no encoding applied.
        String fullPath = "https://api.example" + path;
        webView.loadUrl(fullPath);
    }

    public void onGoBack() {
        // This goes straight to mainActivity's back handling and skips the web-history stepping
        // done in emitSignal.
        mainActivity.onBackPressed();
    }

    @Override
    public boolean emitSignal() {
        boolean isHandled;
        // The signal is consumed while the page has history to go back to; only with no history
        // does the base class decide.
        if (webView.canGoBack()) {
            webView.goBack();
            isHandled = true;
        } else {
            isHandled = super.emitSignal();
        }

        return isHandled;
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Every load bypasses the WebView cache, so the page is fetched fresh each time, including
        // on retry.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            // The flag belongs to this client and is reset at each page start, so an error only
            // affects the load it occurred in.
            boolean hasError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogHelper.debug("Comiccon", "on page started");
                hasError = false;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogHelper.debug("Comiccon", "on page finished with error :: " + hasError);
                // If an error was reported during this load, the error layout stays in place
                // instead of switching to the page.
                if (!hasError) {
                    showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogHelper.debug("Comiccon", "on received error code " + errorCode);
                showError();
                hasError = true;
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenNames.webViewPromotionScreen;
    }
}
