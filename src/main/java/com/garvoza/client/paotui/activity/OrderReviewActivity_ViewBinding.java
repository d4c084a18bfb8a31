/*
 * Connects OrderReviewActivity's view fields to views found under a source view; the constructor
 * that takes only the activity searches its window's decor view. Every lookup is required, so a
 * missing view, or one of another type, throws during binding rather than leaving a null field.
 * unbind nulls each field and drops the activity, so calling it a second time throws
 * IllegalStateException.
 */
package com.garvoza.client.paotui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.paotui.R;

/**
 * The activity's numeric ids are the pt_review_* ids, pinned to those values in
 * res/values/public_paotui.xml.
 */
public class OrderReviewActivity_ViewBinding implements Unbinder {
  private OrderReviewActivity target;

  @UiThread
  public OrderReviewActivity_ViewBinding(OrderReviewActivity target) {
    // The decor view is the window's root, so every view placed by setContentView is found from
    // it; the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderReviewActivity_ViewBinding(OrderReviewActivity target, View source) {
    this.target = target;

    // Fields are filled one by one; the quoted text names the field in the exception if its view
    // cannot be found.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAllPay = Utils.findRequiredViewAsType(source, 2131492903, "field 'tvAllPay'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, 2131493031, "field 'tvNo'", TextView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, 2131493034, "field 'driverRating'", RatingBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, 2131493495, "field 'tvTime'", TextView.class);
    target.tvStartPlace = Utils.findRequiredViewAsType(source, 2131493491, "field 'tvStartPlace'", TextView.class);
    target.tvToPlace = Utils.findRequiredViewAsType(source, 2131493497, "field 'tvToPlace'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, 2131493465, "field 'tvContent'", TextView.class);
    target.myRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'myRating'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReviewActivity target = this.target;
    // The target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAllPay = null;
    target.tvName = null;
    target.tvNo = null;
    target.driverPhoto = null;
    target.driverRating = null;
    target.tvTime = null;
    target.tvStartPlace = null;
    target.tvToPlace = null;
    target.tvContent = null;
    target.myRating = null;
  }
}
