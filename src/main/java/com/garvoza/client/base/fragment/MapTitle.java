/*
 * Fragment that shows a WebView pointed at the stored customContent preference. It configures the
 * view and drives a progress bar from load progress. If nothing is stored, it writes a localized
 * error message into the page body. The back key first walks the WebView history.
 */
package com.garvoza.client.base.fragment;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxmvp.BasePresenter;

public class MapTitle extends BaseFragment {


    @BindView(R2.id.webView)
    WebView webView;
    @BindView(R2.id.progressBar)
    ContentLoadingProgressBar progressBar;
    

    /**
     * Returns no presenter, because all of this fragment's work happens in the web view.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_map_title;
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {
        //加载缓存的信息
        loadUrl(App.getMyPreferences().getString("customContent", null));
    }

    //加载网页
    private void loadUrl(String url) {
        // 开启Javascript支持
        webView.getSettings().setJavaScriptEnabled(true);
        // 使用宽视口
        webView.getSettings().setUseWideViewPort(true);
        // 调整图片适应手机屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //滚动条覆盖在内容外侧
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //监听
        webView.setWebViewClient(new WebViewClient());
        // Progress 100 hides the bar. Any lower value shows the bar if it is hidden and sets its
        // level, so 40 makes it visible at 40.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        //网页
        if (TextUtils.isEmpty(url)) {
            // A null or empty stored value has nothing to load, so a javascript: URL replaces the
            // body text with the web_error string.
            String str = getString(R.string.web_error);
            webView.loadUrl("javascript:document.body.innerHTML=\"" + str + "\"");
        } else {
            webView.loadUrl(url);
        }

    }


    @Override
    public boolean onKeyBack() {
        // Returning true tells the caller the back press was used for web navigation, and false
        // lets the normal back handling proceed.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

}
