/*
 * Binds the activity's package-private view fields and click handlers to the inflated layout, and
 * releases them again. The constructor looks up every required view by id and assigns it to the
 * target. It attaches debouncing click listeners that call topMore, addTips or callDriverPhone.
 * unbind nulls the same fields, clears the listeners and clears the target, so it can run only
 * once per binding. The lookups throw for a missing id, so the layout has to contain the
 * map-layout views and the no-map-layout views together.
 */
package com.garvoza.client.daijia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;

public class DJRunningActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null as its "already cleared" marker.
     */
    private DJRunningActivity target;

    /**
     * Kept so that unbind can remove the listener it attached.
     */
    private View moreView;


    /**
     * These views are kept only to detach their listeners later; the activity has no fields for
     * them.
     */
    private View addTipsView;
    private View driverPhoneView;
    private View chinaDriverPhoneView;

    @UiThread
    public DJRunningActivity_ViewBinding(DJRunningActivity target) {
        // Binds against the window decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }


    @UiThread
    public DJRunningActivity_ViewBinding(final DJRunningActivity target, View source) {
        this.target = target;

        // common
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
        target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
        target.driverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
        target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStart'", TextView.class);
        target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvTo'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
        View view;
        // The toolbar_more view serves as the popup anchor field `more` and also as the topMore
        // click target.
        view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
        target.more = view;
        moreView = view;
        // A debouncing listener drops a quick repeat tap, so topMore does not open two menus.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topMore();
            }
        });

        // normal
        target.normalLayout = Utils.findRequiredView(source, R.id.run_layout, "field 'normalLayout'");

        // chinas
        target.chinaRunLayout = Utils.findRequiredView(source, R.id.china_run_layout, "field 'chinaRunLayout'");
        target.chinaDriverContainer = Utils.findRequiredView(source, R.id.china_driver_container, "field 'chinaDriverContainer'");
        target.chinaDriverHead = Utils.findRequiredViewAsType(source, R.id.china_driver_head, "field 'chinaDriverHead'", CircleImageView.class);
        target.chinaTvTime = Utils.findRequiredViewAsType(source, R.id.china_tv_time, "field 'chinaTvTime'", TextView.class);
        target.chinaTvStart = Utils.findRequiredViewAsType(source, R.id.china_tv_start_place, "field 'chinaTvStart'", TextView.class);
        target.chinaTvTo = Utils.findRequiredViewAsType(source, R.id.china_tv_to_place, "field 'chinaTvTo'", TextView.class);
        target.chinaTvType = Utils.findRequiredViewAsType(source, R.id.china_detail_type, "field 'chinaTvType'", TextView.class);
        target.chinaWaitLayout = Utils.findRequiredView(source, R.id.china_wait_layout, "field 'chinaWaitLayout'");
        target.chinaTvDriverInfo = Utils.findRequiredViewAsType(source, R.id.china_driver_info, "field 'chinaTvDriverInfo'", TextView.class);

        // 小费
        target.tipsLayout = Utils.findRequiredView(source, R.id.layoutTips, "field 'tipsLayout'");
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tvTips'", TextView.class);
        // The tip button has only a click binding and no field in the activity.
        View view1 = Utils.findRequiredView(source, R.id.addTips, "method 'addTips'");
        addTipsView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTips();
            }
        });
          // Both phone buttons call the same handler, whichever layout is visible.
          view1=Utils.findRequiredView(source,R.id.driver_phone,"method 'callDriverPhone'");
        driverPhoneView=view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callDriverPhone();
            }
        });

        view1=Utils.findRequiredView(source,R.id.china_driver_phone,"method 'callDriverPhone'");
        chinaDriverPhoneView=view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callDriverPhone();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        DJRunningActivity target = this.target;
        // A second unbind fails rather than nulling fields on a binding that has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // comman
        target.toolbar = null;
        target.rootView = null;
            target.driverContainer=null;
            target.driverHead = null;
        target.tvDriverInfo = null;
        target.tvTime = null;
        target.tvStart = null;
        target.tvTo = null;
        target.mMapView = null;
        // The listener is cleared before the reference is dropped; after that, the view no longer
        // calls into the activity.
        this.moreView.setOnClickListener(null);
        this.moreView = null;
        target.more = null;

        //normal
        target.normalLayout=null;

        // china
            target.chinaRunLayout=null;
            target.chinaDriverContainer=null;
        target.chinaDriverHead=null;
        target.chinaTvTime=null;
        target.chinaTvStart=null;
        target.chinaTvTo=null;
        target.chinaTvType=null;
        target.chinaWaitLayout=null;
        target.chinaTvDriverInfo=null;

        // tips
        target.tipsLayout=null;
        target.tvTips=null;
        // The three click-only views are released the same way as moreView, with their listener
        // removed before the reference is dropped.
        addTipsView.setOnClickListener(null);
        addTipsView=null;
        driverPhoneView.setOnClickListener(null);
        driverPhoneView=null;
        chinaDriverPhoneView.setOnClickListener(null);
        chinaDriverPhoneView=null;


    }
}
