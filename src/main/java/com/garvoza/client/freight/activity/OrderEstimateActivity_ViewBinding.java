/*
 * Binds OrderEstimateActivity's view fields to views found under a source view and routes the
 * upload button's clicks to uploadReview. unbind reverses both. Every lookup is required, so a
 * layout missing one of these ids fails during construction, which must therefore happen after the
 * content view is set. unbind may run once; a second call throws.
 */
package com.garvoza.client.freight.activity;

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

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.RatingBar;

public class OrderEstimateActivity_ViewBinding implements Unbinder {
  private OrderEstimateActivity target;

  /**
   * The upload button is held so that unbind can remove its click listener.
   */
  private View view2131493452;

  @UiThread
  public OrderEstimateActivity_ViewBinding(OrderEstimateActivity target) {
    // Uses the window's decor view as the lookup root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderEstimateActivity_ViewBinding(final OrderEstimateActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.txt_review, "field 'tvReview'", TextView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driverInfo'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_review, "field 'editText'", EditText.class);
    // Looked up as a plain View because only its click is needed, not a typed field.
    view = Utils.findRequiredView(source, R.id.upload_review, "method 'uploadReview'");
    view2131493452 = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not submit the
    // review twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadReview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderEstimateActivity target = this.target;
    // target was cleared by the first unbind, so a repeated call fails here instead of silently
    // nulling fields again.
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

    // Removing the listener drops the anonymous class that captures the activity, so the button no
    // longer refers to it.
    view2131493452.setOnClickListener(null);
    view2131493452 = null;
  }
}
