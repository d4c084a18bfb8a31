/*
 * Binds LostAndFoundActivity's toolbar, state view, refresh layout and recycler view fields to the
 * layout, and wires the publish button. Every lookup is required and typed, and the publish view
 * gets a debounced listener that calls toPublish. unbind nulls the fields, detaches the listener
 * and throws if it is called again.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;

public class LostAndFoundActivity_ViewBinding implements Unbinder {
    private LostAndFoundActivity target;

    /**
     * The publish view has no matching field and is kept only so its listener can be detached.
     */
    private View view2131493325;

    @UiThread
    public LostAndFoundActivity_ViewBinding(LostAndFoundActivity target) {
        // Looks up views under the decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LostAndFoundActivity_ViewBinding(final LostAndFoundActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // Each required lookup fails at once if the id is missing or the view has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more, "field 'recyclerView'", MoreRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.publish, "method 'toPublish'");
        view2131493325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPublish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LostAndFoundActivity target = this.target;
        // Stops a second unbind, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.stateView = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        // Detaching the listener keeps the view from holding the old activity.
        view2131493325.setOnClickListener(null);
        view2131493325 = null;
    }
}
