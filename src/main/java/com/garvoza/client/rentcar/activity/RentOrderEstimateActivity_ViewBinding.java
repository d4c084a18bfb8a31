/*
 * Finds the toolbar, the rating bar and the comment field of a RentOrderEstimateActivity and
 * stores them in its fields. It also makes the ensure button call the activity's rate method
 * through a debouncing click listener. unbind reverses all of this exactly once.
 */
package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.rentcar.R;

public class RentOrderEstimateActivity_ViewBinding implements Unbinder {
  private RentOrderEstimateActivity target;

  private View view2131493042;

  @UiThread
  public RentOrderEstimateActivity_ViewBinding(RentOrderEstimateActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentOrderEstimateActivity_ViewBinding(final RentOrderEstimateActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The ensure button is kept only here, not on the activity, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ensure, "method 'rate'");
    view2131493042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RentOrderEstimateActivity target = this.target;
    // A second unbind throws instead of dereferencing the field, which the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ratingBar = null;
    target.etContent = null;

    // Removing the listener drops the button's reference to the activity through the captured
    // target.
    view2131493042.setOnClickListener(null);
    view2131493042 = null;
  }
}
