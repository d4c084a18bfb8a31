/*
 * Connects OrderEstimateActivity's annotated view fields to the views found under a root view and
 * sends clicks on the upload button to uploadReview. Construction looks up each id under that
 * root, and ButterKnife throws with the field's description if a view is missing or has the wrong
 * type. unbind clears every field and the click listener, and it may be called only once.
 */
package com.garvoza.client.paotui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.paotui.R;

public class OrderEstimateActivity_ViewBinding implements Unbinder {
    private OrderEstimateActivity target;

    private View uploadReviewView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * before this runs.
     */
    @UiThread
    public OrderEstimateActivity_ViewBinding(OrderEstimateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderEstimateActivity_ViewBinding(final OrderEstimateActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the given class; the quoted description only appears in
        // the exception when it does not.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
        target.tvReview = Utils.findRequiredViewAsType(source, R.id.txt_review, "field 'tvReview'", TextView.class);
        target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driverInfo'", TextView.class);
        target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_review, "field 'editText'", EditText.class);

        // The button is looked up but not kept on the activity, only here, so unbind can remove
        // its listener later.
        uploadReviewView = Utils.findRequiredView(source, R.id.upload_review, "method 'uploadReview'");
        // ButterKnife's debouncing listener ignores a click that follows another one before its
        // reset runs on the main thread, so a fast double tap normally calls uploadReview once.
        uploadReviewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadReview();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a second unbind throws
        // instead of clearing the views again.
        OrderEstimateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ratingBar = null;
        target.tvReview = null;
        target.driverPhoto = null;
        target.tvName = null;
        target.driverInfo = null;
        target.carNumber = null;
        target.editText = null;

        // Removing the listener drops the button's reference to the activity through the anonymous
        // handler.
        uploadReviewView.setOnClickListener(null);
        uploadReviewView = null;
    }
}
