/*
 * A Butter Knife binding. It finds the order-list screen's state view, refresh layout and recycler
 * view inside the given root view and assigns them to the target's fields; unbind clears them
 * again.
 */
package com.garvoza.client.rentcar.fragmnet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.rentcar.R;

public class RentOrderManage_ViewBinding implements Unbinder {
    private RentOrderManage target;

    @UiThread
    public RentOrderManage_ViewBinding(RentOrderManage target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent or the view has another type, so the
        // inflated layout must contain all three views.
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MoreRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RentOrderManage target = this.target;
        // Unbinding is allowed once. The first call nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
