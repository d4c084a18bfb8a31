/*
 * Binds MapTitle's webView and progressBar to the views found by id in the source view, failing at
 * once if either is missing or of the wrong type. unbind sets both fields and the kept target to
 * null.
 */
package com.garvoza.client.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class MapTitle_ViewBinding implements Unbinder {
    private MapTitle target;

    @UiThread
    public MapTitle_ViewBinding(MapTitle target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MapTitle target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
    }
}
