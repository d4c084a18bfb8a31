/*
 * Connects the activity's annotated fields and click handlers to its layout. The constructor looks
 * up each view by id under the given root and assigns it to the matching activity field. It then
 * attaches debouncing click listeners that call topMore, addTips or callDriverPhone. The four
 * clickable views are kept in fields so unbind can remove their listeners. unbind nulls every
 * bound field and the target, so it can succeed only once.
 */
package com.garvoza.client.zhuanxian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.zhuanxian.R;

public class ZXRunActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound. It is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private ZXRunActivity target;

    /**
     * These are the views with click listeners. Three of them have no field in the activity, so
     * they are held here for unbind to clear.
     */
    private View moreView;
    private View addTipsView;
    private View driverPhoneView;
    private View chinaDriverPhoneView;

    @UiThread
    public ZXRunActivity_ViewBinding(ZXRunActivity activity) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ZXRunActivity_ViewBinding(final ZXRunActivity target, final View view) {
        this.target = target;
        // findRequiredView fails if the id is missing, and the quoted text names the field or
        // method in that error. The AsType variant also casts the view to the given class.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rootView = Utils.findRequiredView(view, R.id.activity_running, "field 'rootView'");
        target.driverContainer = Utils.findRequiredView(view, R.id.driver_container, "field 'driverContainer'");
        target.driverHead = Utils.findRequiredViewAsType(view, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
        target.tvDriverInfo = Utils.findRequiredViewAsType(view, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(view, R.id.tv_start_place, "field 'tvStart'", TextView.class);
        target.tvTo = Utils.findRequiredViewAsType(view, R.id.tv_to_place, "field 'tvTo'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(view, R.id.map_view, "field 'mMapView'", EMapView.class);
        // toolbar_more is both stored in the activity's more field and given a listener that calls
        // topMore.
        View view1 = Utils.findRequiredView(view, R.id.toolbar_more, "field 'more' and method 'topMore'");
        target.more = view1;
        moreView = view1;
        // The debouncing listener suppresses rapid repeated clicks, so topMore does not open
        // several popups from one burst of taps.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topMore();
            }
        });
        target.tvCarInfo = Utils.findRequiredViewAsType(view, R.id.car_info, "field 'tvCarInfo'", TextView.class);
        target.normalLayout = Utils.findRequiredView(view, R.id.run_layout, "field 'normalLayout'");
        target.chinaRunLayout = Utils.findRequiredView(view, R.id.china_run_layout, "field 'chinaRunLayout'");
        target.chinaDriverContainer = Utils.findRequiredView(view, R.id.china_driver_container, "field 'chinaDriverContainer'");
        target.chinaDriverHead = Utils.findRequiredViewAsType(view, R.id.china_driver_head, "field 'chinaDriverHead'", CircleImageView.class);
        target.chinaCarInfo = Utils.findRequiredViewAsType(view, R.id.china_car_info, "field 'chinaCarInfo'", TextView.class);
        target.chinaDriverInfo = Utils.findRequiredViewAsType(view, R.id.china_driver_info, "field 'chinaDriverInfo'", TextView.class);
        target.chinaTvTime = Utils.findRequiredViewAsType(view, R.id.china_tv_time, "field 'chinaTvTime'", TextView.class);
        target.chinaTvStart = Utils.findRequiredViewAsType(view, R.id.china_tv_start_place, "field 'chinaTvStart'", TextView.class);
        target.chinaTvTo = Utils.findRequiredViewAsType(view, R.id.china_tv_to_place, "field 'chinaTvTo'", TextView.class);
        target.chinaTvType = Utils.findRequiredViewAsType(view, R.id.china_detail_type, "field 'chinaTvType'", TextView.class);
        target.chinaWaitLayout = Utils.findRequiredView(view, R.id.china_wait_layout, "field 'chinaWaitLayout'");
        target.tipsLayout = Utils.findRequiredView(view, R.id.layoutTips, "field 'tipsLayout'");
        target.tvTips = Utils.findRequiredViewAsType(view, R.id.tips, "field 'tvTips'", TextView.class);
        // view1 is reused here because the addTips view is needed only for its listener and never
        // written to the activity.
        view1 = Utils.findRequiredView(view, R.id.addTips, "method 'addTips'");
        addTipsView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTips();
            }
        });
        // Both phone buttons, one in each layout, call the same callDriverPhone method.
        view1 = Utils.findRequiredView(view, R.id.driver_phone, "method 'callDriverPhone'");
        driverPhoneView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callDriverPhone();
            }
        });
        view1 = Utils.findRequiredView(view, R.id.china_driver_phone, "method 'callDriverPhone'");
        chinaDriverPhoneView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callDriverPhone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ZXRunActivity target = this.target;
        // A second call to unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
        target.normalLayout = null;
        target.chinaRunLayout = null;
        target.chinaDriverContainer = null;
        target.chinaDriverHead = null;
        target.chinaCarInfo = null;
        target.chinaDriverInfo = null;
        target.chinaTvTime = null;
        target.chinaTvStart = null;
        target.chinaTvTo = null;
        target.chinaTvType = null;
        target.chinaWaitLayout = null;
        target.tipsLayout = null;
        target.tvTips = null;

        // The anonymous listeners hold the final target parameter. Removing them stops these views
        // from keeping the activity reachable after unbinding.
        moreView.setOnClickListener(null);
        moreView = null;
        addTipsView.setOnClickListener(null);
        addTipsView = null;
        driverPhoneView.setOnClickListener(null);
        driverPhoneView = null;
        chinaDriverPhoneView.setOnClickListener(null);
        chinaDriverPhoneView = null;
    }
}
