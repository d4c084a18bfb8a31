/*
 * Butter Knife binding for OrderZCFragment. The constructor finds the required MoreRecyclerView,
 * SwipeRefreshLayout and MultiStateView in the source view and stores them in the fragment's
 * fields. unbind nulls all three so the fragment stops referring to the old views.
 */
package com.garvoza.client.zhuanche.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.zhuanche.R;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

public class OrderZCFragment_ViewBinding implements Unbinder {
    private OrderZCFragment target;

    @UiThread
    public OrderZCFragment_ViewBinding(OrderZCFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong class fails here, and
        // the quoted field name appears in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MoreRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderZCFragment target = this.target;
        // Bindings clear once. The first unbind nulls target, and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.stateView = null;
    }
}
