/*
 * Opens a web page in an embedded WebView, with the page URL and the toolbar title read from
 * intent extras. Loading turns on JavaScript and wide-viewport fitting. Load progress shows in a
 * bar that hides at 100. The Back key walks the page history before leaving the screen.
 */
package com.garvoza.client.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.GeneralActivity;

@Route(path = "/base/WebActivity")
public class WebActivity extends GeneralActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.webView)
    WebView webView;

    @BindView(R2.id.progress_bar)
    ContentLoadingProgressBar progressBar;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // The extra keys are these literal strings, so a launcher must use exactly the same text.
        String title = getIntent().getStringExtra("this is web title");
        String url = getIntent().getStringExtra("this is web url");
        // The URL is loaded before the title is set; an empty title leaves the toolbar untouched.
        loadUrl(url);
        setWebTitle(title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    private void setWebTitle(final String title) {
        if (!TextUtils.isEmpty(title)) {
            setToolbar(toolbar, title);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //滚动条设置
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Re-shows the bar if an earlier load hid it at 100, so a later navigation
                    // shows progress again.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key steps back through WebView history while there is history;
        // otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
