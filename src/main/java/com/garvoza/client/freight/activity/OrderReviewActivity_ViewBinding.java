/*
 * Binds twelve views of the freight review screen, looked up by id, into fields of
 * OrderReviewActivity. unbind sets every one of those fields back to null. A binding object can
 * unbind only once, and a second call throws.
 */
package com.garvoza.client.freight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.RatingBar;

public class OrderReviewActivity_ViewBinding implements Unbinder {
  private OrderReviewActivity target;

  @UiThread
  public OrderReviewActivity_ViewBinding(OrderReviewActivity target) {
    // The one-argument form looks the views up under the window's decor view, so the activity's
    // content must already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderReviewActivity_ViewBinding(OrderReviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type. The quoted
    // field name appears in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'tvNo'", TextView.class);
    // The driver's rating and the user's own rating both use the library's RatingBar, bound from
    // driver_rating and rating.
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driver_rating, "field 'driverRating'", RatingBar.class);
    target.myRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'myRating'", RatingBar.class);
    target.tvAllPay = Utils.findRequiredViewAsType(source, R.id.allPay, "field 'tvAllPay'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'tvTime'", TextView.class);
    target.tvStartPlace = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStartPlace'", TextView.class);
    target.tvToPlace = Utils.findRequiredViewAsType(source, R.id.to_place, "field 'tvToPlace'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'tvContent'", TextView.class);
    target.rvWay = Utils.findRequiredViewAsType(source, R.id.way_points, "field 'rvWay'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReviewActivity target = this.target;
    // A second unbind fails here instead of quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding keeps no hold on the activity after
    // unbind.
    this.target = null;

    target.toolbar = null;
    target.driverPhoto = null;
    target.tvName = null;
    target.tvNo = null;
    target.driverRating = null;
    target.myRating = null;
    target.tvAllPay = null;
    target.tvTime = null;
    target.tvStartPlace = null;
    target.tvToPlace = null;
    target.tvContent = null;
    target.rvWay = null;
  }
}
