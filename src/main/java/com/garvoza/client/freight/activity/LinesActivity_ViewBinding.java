/*
 * Looks up LinesActivity's toolbar, state view and list in source and makes the add button call
 * addLine through a debouncing listener. unbind clears the fields and the listener, and a second
 * call throws.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class LinesActivity_ViewBinding implements Unbinder {
    private LinesActivity target;

    /**
     * Kept only so unbind can detach the add button's listener.
     */
    private View view2131493070;

    @UiThread
    public LinesActivity_ViewBinding(LinesActivity target) {
        // The lookup root is the window's decor view, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LinesActivity_ViewBinding(final LinesActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
        target.rvSite = Utils.findRequiredViewAsType(source, R.id.rv_site, "field 'rvSite'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fl_add, "method 'addLine'");
        view2131493070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addLine();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LinesActivity target = this.target;
        // target is cleared right after this check, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.stateView = null;
        target.rvSite = null;

        // Removing the listener drops the button's reference back to the activity.
        view2131493070.setOnClickListener(null);
        view2131493070 = null;
    }
}
