/*
 * Connects PTFeeDetailActivity's annotated TextView fields to the views found under a root view
 * and sends clicks on the exit view to exit. Construction looks up each id under that root, and
 * ButterKnife throws with the field's description if a view is missing or is not a TextView.
 * unbind clears all ten fields and the click listener, and a second call throws.
 */
package com.garvoza.client.paotui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.paotui.R;

/**
 * 费用明细
 */
public class PTFeeDetailActivity_ViewBinding implements Unbinder {
    private PTFeeDetailActivity target;

    private View exitView;

    /**
     * The root is the window's decor view, so the content view must already be set.
     */
    @UiThread
    public PTFeeDetailActivity_ViewBinding(PTFeeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each field must resolve to a TextView under the given root; if one does not, construction
     * stops with ButterKnife's exception and the fields after it stay unset.
     */
    @UiThread
    public PTFeeDetailActivity_ViewBinding(final PTFeeDetailActivity target, View source) {
        this.target = target;

        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'tvTotal'", TextView.class);
        target.tvStartFee = Utils.findRequiredViewAsType(source, R.id.start_fee, "field 'tvStartFee'", TextView.class);
        target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_text, "field 'mileageText'", TextView.class);
        target.tvMileageFee = Utils.findRequiredViewAsType(source, R.id.mileage_fee, "field 'tvMileageFee'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
        target.tvTimeFee = Utils.findRequiredViewAsType(source, R.id.time_fee, "field 'tvTimeFee'", TextView.class);
        target.tvFeeExplain = Utils.findRequiredViewAsType(source, R.id.fee_explain, "field 'tvFeeExplain'", TextView.class);
        target.tvGoodsThanks = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tvGoodsThanks'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);

        // The exit view is kept only in this object, as it is not a field on the activity, so
        // unbind can remove its listener.
        exitView = Utils.findRequiredView(source, R.id.exit, "method 'exit'");
        // ButterKnife's debouncing listener ignores a click that follows another one before its
        // reset, so rapid taps normally call exit once.
        exitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is nulled before the fields are cleared, so a repeated unbind throws instead
        // of running twice.
        PTFeeDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotal = null;
        target.tvStartFee = null;
        target.mileageText = null;
        target.tvMileageFee = null;
        target.timeText = null;
        target.tvTimeFee = null;
        target.tvFeeExplain = null;
        target.tvGoodsThanks = null;
        target.tvValue = null;
        target.tvWeight = null;

        // Dropping the listener removes the exit view's reference to the activity through the
        // anonymous handler.
        exitView.setOnClickListener(null);
        exitView = null;
    }
}
