/*
 * Butter Knife binding for MapActivity: the constructor finds the tab bar, the map view, the
 * centre pointer, the driver-info state view and its texts, the root layout and the message
 * marquee in the given root. It assigns each one to the activity's field and wires debounced
 * clicks to toMessage, toPerson and toEventCenter. unbind() reverses every step and can run only
 * once per instance, after which the activity's bound fields are null and must not be used.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.MarqueeTextView;
import com.garvoza.client.lib.widget.MultiStateView;

public class MapActivity_ViewBinding implements Unbinder {
    private MapActivity target;

    /**
     * Clickable views kept for unbind(); of the three, only the message view is also a field of
     * the activity.
     */
    private View view2131493141;
    private View view2131492930;
    private View view2131493089;

    @UiThread
    public MapActivity_ViewBinding(MapActivity target) {
        // Uses the decor view as the root, so it must be called after the activity's content view
        // exists.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapActivity_ViewBinding(final MapActivity target, View source) {
        this.target = target;

        View view;
        target.topTab = Utils.findRequiredViewAsType(source, R.id.top_tab, "field 'topTab'", TabLayout.class);
        // Each required lookup throws with the quoted field name if the id is missing from the
        // layout or has another type, so layout and field types must match.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
        target.centerPointer = Utils.findRequiredViewAsType(source, R.id.center_pointer, "field 'centerPointer'", ImageView.class);
        target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driverInfo'", MultiStateView.class);
        target.driverNumber = Utils.findRequiredViewAsType(source, R.id.info_number, "field 'driverNumber'", TextView.class);
        target.serviceTip = Utils.findRequiredViewAsType(source, R.id.service_here, "field 'serviceTip'", TextView.class);
        // Bound as a plain View, so any view type with the activity_main id is accepted.
        target.rootView = Utils.findRequiredView(source, R.id.activity_main, "field 'rootView'");
        // The message view is found once, cast to MarqueeTextView for the field, and also given
        // the toMessage listener.
        view = Utils.findRequiredView(source, R.id.message, "field 'marqueeTextView' and method 'toMessage'");
        target.marqueeTextView = Utils.castView(view, R.id.message, "field 'marqueeTextView'", MarqueeTextView.class);
        view2131493141 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMessage();
            }
        });
        // btn_user and imv_event carry only listeners; the activity holds no field for either.
        view = Utils.findRequiredView(source, R.id.btn_user, "method 'toPerson'");
        view2131492930 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPerson();
            }
        });
        view = Utils.findRequiredView(source, R.id.imv_event, "method 'toEventCenter'");
        view2131493089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toEventCenter();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MapActivity target = this.target;
        // Guards against a second unbind() on the same instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topTab = null;
        target.mMapView = null;
        target.centerPointer = null;
        target.driverInfo = null;
        target.driverNumber = null;
        target.serviceTip = null;
        target.rootView = null;
        target.marqueeTextView = null;

        // The listeners are removed so these views no longer keep the activity reachable.
        view2131493141.setOnClickListener(null);
        view2131493141 = null;
        view2131492930.setOnClickListener(null);
        view2131492930 = null;
        view2131493089.setOnClickListener(null);
        view2131493089 = null;
    }
}
