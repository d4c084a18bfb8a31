/*
 * Finds MapZX's three @BindView views in its root view, assigns them to the fragment's fields, and
 * clears them again on unbind.
 */
package com.garvoza.client.zhuanxian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

public class MapZX_ViewBinding implements Unbinder {
    private MapZX target;

    @UiThread
    public MapZX_ViewBinding(MapZX target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if a view is missing or has
        // another type, so a layout without one of these ids fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MoreRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MapZX target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.stateView = null;
    }
}
