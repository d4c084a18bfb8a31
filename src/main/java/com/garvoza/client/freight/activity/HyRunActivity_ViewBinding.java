/*
 * Wires HyRunActivity to its layout: each view field is looked up in source, and four clickable
 * views get listeners that call topMore, expandView, addTips and callDriverPhone. unbind reverses
 * all of this in one call; a second call throws. Each required lookup fails with the quoted field
 * or method description when the id is absent from the layout.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class HyRunActivity_ViewBinding implements Unbinder {
    private HyRunActivity target;

    /**
     * Holds the four clickable views so unbind can remove their listeners; for addTips and
     * driver_phone these are the only references kept.
     */
    private View view2131492897;
    private View view2131493392;
    private View view2131493120;
    private View view2131493032;

    @UiThread
    public HyRunActivity_ViewBinding(HyRunActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout;
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HyRunActivity_ViewBinding(final HyRunActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the field, if the id is missing or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
        target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
        target.driverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
        target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStart'", TextView.class);
        target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvTo'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
        // One view serves as both a field and a click target, so it is stored in the field and in
        // the listener holder.
        view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
        target.more = view;
        view2131493392 = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topMore();
            }
        });
        target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'tvCarInfo'", TextView.class);
        target.rvWay = Utils.findRequiredViewAsType(source, R.id.rv_way, "field 'rvWay'", RecyclerView.class);
        target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expand_sub, "field 'expandLayout'", ExpandableLayout.class);
        view = Utils.findRequiredView(source, R.id.imv_rotate, "field 'rotateView' and method 'expandView'");
        target.rotateView = view;
        view2131493120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.expandView();
            }
        });
        target.chinaWaitLayout = Utils.findRequiredView(source, R.id.china_wait_layout, "field 'chinaWaitLayout'");
        target.tipsLayout = Utils.findRequiredView(source, R.id.layoutTips, "field 'tipsLayout'");
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tvTips'", TextView.class);
        // No field is bound here, only the click method.
        view = Utils.findRequiredView(source, R.id.addTips, "method 'addTips'");
        view2131492897 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTips();
            }
        });
        view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
        view2131493032 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callDriverPhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HyRunActivity target = this.target;
        // Guards against a repeated unbind; target is cleared first so the next call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbind.
        target.toolbar = null;
        target.rootView = null;
        target.driverContainer = null;
        target.driverHead = null;
        target.tvDriverInfo = null;
        target.tvTime = null;
        target.tvStart = null;
        target.tvTo = null;
        target.tvType = null;
        target.mMapView = null;
        target.more = null;
        target.tvCarInfo = null;
        target.rvWay = null;
        target.expandLayout = null;
        target.rotateView = null;
        target.chinaWaitLayout = null;
        target.tipsLayout = null;
        target.tvTips = null;

        // The listeners capture target, so detaching them drops the references from the views back
        // to the activity.
        view2131493392.setOnClickListener(null);
        view2131493392 = null;
        view2131493120.setOnClickListener(null);
        view2131493120 = null;
        view2131492897.setOnClickListener(null);
        view2131492897 = null;
        view2131493032.setOnClickListener(null);
        view2131493032 = null;
    }
}
