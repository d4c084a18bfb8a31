/*
 * Butter Knife binding for FeeDetailActivity: the constructor looks up each annotated view in the
 * given root, assigns it to the activity's field, and wires the exit view's click to exit().
 * unbind() reverses this by nulling the fields and detaching the listener, and it can run only
 * once per binding instance. The one-argument constructor uses the window's decor view as root, so
 * it must run after the activity's content view is set.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class FeeDetailActivity_ViewBinding implements Unbinder {
    private FeeDetailActivity target;

    /**
     * Kept only so unbind() can remove the click listener from the exit view.
     */
    private View view2131493038;

    @UiThread
    public FeeDetailActivity_ViewBinding(FeeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeeDetailActivity_ViewBinding(final FeeDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'tvTotal'", TextView.class);
        target.tvStartFee = Utils.findRequiredViewAsType(source, R.id.start_fee, "field 'tvStartFee'", TextView.class);
        target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_text, "field 'mileageText'", TextView.class);
        target.tvMileageFee = Utils.findRequiredViewAsType(source, R.id.mileage_fee, "field 'tvMileageFee'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
        target.tvTimeFee = Utils.findRequiredViewAsType(source, R.id.time_fee, "field 'tvTimeFee'", TextView.class);
        target.tvFeeExplain = Utils.findRequiredViewAsType(source, R.id.fee_explain, "field 'tvFeeExplain'", TextView.class);
        target.otherView1 = Utils.findRequiredView(source, R.id.other_view1, "field 'otherView1'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.exit, "method 'exit'");
        view2131493038 = view;
        // The debouncing listener filters rapid repeat clicks before it forwards to exit().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FeeDetailActivity target = this.target;
        // A second unbind() call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotal = null;
        target.tvStartFee = null;
        target.mileageText = null;
        target.tvMileageFee = null;
        target.timeText = null;
        target.tvTimeFee = null;
        target.tvFeeExplain = null;
        target.otherView1 = null;
        target.tvTitle = null;
        target.tvNum = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        view2131493038.setOnClickListener(null);
        view2131493038 = null;
    }
}
