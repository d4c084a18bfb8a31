/*
 * Binds OrderEstimateActivity's views into the activity's fields and routes clicks on the
 * upload_review view to the activity's uploadReview method. unbind reverses this. The constructor
 * fills the fields and attaches the click listener. unbind later clears the fields and detaches
 * the listener, and it can run only once per binding.
 */
package com.garvoza.client.daijia.activity;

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

import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.widget.RatingBar;

public class OrderEstimateActivity_ViewBinding implements Unbinder {
  private OrderEstimateActivity target;

  /**
   * Keeps the upload_review view so that unbind can remove its click listener. The listener holds
   * a reference to the activity.
   */
  private View view2131493411;

  @UiThread
  public OrderEstimateActivity_ViewBinding(OrderEstimateActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, which
    // means the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderEstimateActivity_ViewBinding(final OrderEstimateActivity target, View source) {
    this.target = target;

    View view;
    // Butterknife's required lookups fail at bind time if an id is missing from the layout or the
    // view has a different type. A broken layout therefore shows up here rather than as a later
    // null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.txt_review, "field 'tvReview'", TextView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driverInfo'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_review, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.upload_review, "method 'uploadReview'");
    view2131493411 = view;
    // Butterknife's debouncing listener drops a second click that lands before the first has been
    // handled. Rapid taps therefore call uploadReview only once.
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
    // Calling unbind a second time throws rather than doing nothing, because target is set to null
    // on the first call.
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

    // Detaching the listener drops the anonymous class's hold on the activity, so the activity can
    // be collected after unbind.
    view2131493411.setOnClickListener(null);
    view2131493411 = null;
  }
}
