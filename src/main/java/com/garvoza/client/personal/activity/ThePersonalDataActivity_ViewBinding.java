/*
 * Connects a ThePersonalDataActivity to its layout. It fills the toolbar, avatar and four text
 * fields, and attaches click listeners that forward to choicePic, toName, toCarNum, toContacts and
 * toDestination. The avatar is the one view bound both as a field and as a click target. Each
 * clicked view is kept in its own field so unbind() can clear its listener after nulling the
 * activity fields. unbind() may run only once.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.personal.R;

public class ThePersonalDataActivity_ViewBinding implements Unbinder {
  private ThePersonalDataActivity target;

  private View headImvView;
  private View toNameView;
  private View toCarNumView;
  private View toContactsView;
  private View toDestinationView;

  @UiThread
  public ThePersonalDataActivity_ViewBinding(ThePersonalDataActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThePersonalDataActivity_ViewBinding(final ThePersonalDataActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Found once as a plain View and then cast, because the same view serves as headImv and as the
    // click target; the error text names both uses, and a view that is not a CircleImageView fails
    // the cast with an exception.
    view = Utils.findRequiredView(source, R.id.imv_head, "field 'headImv' and method 'choicePic'");
    target.headImv = Utils.castView(view, R.id.imv_head, "field 'headImv'", CircleImageView.class);
    headImvView = view;
    // The debouncing listener drops quick repeat taps, so a double tap opens the photo picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choicePic();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.pd_name, "field 'tvName'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.pd_car_number, "field 'tvCarNumber'", TextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.pd_contacts, "field 'tvContacts'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.pd_destination, "field 'tvDestination'", TextView.class);
    // The pd_tv rows are the click targets; the pd_ text views bound above only show values and
    // take no clicks.
    view = Utils.findRequiredView(source, R.id.pd_tv1, "method 'toName'");
    toNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toName();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv2, "method 'toCarNum'");
    toCarNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCarNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv3, "method 'toContacts'");
    toContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv4, "method 'toDestination'");
    toDestinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDestination();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThePersonalDataActivity target = this.target;
    // A second unbind() call throws here rather than using views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.headImv = null;
    target.tvName = null;
    target.tvCarNumber = null;
    target.tvContacts = null;
    target.tvDestination = null;

    // Each listener is removed before its view reference is dropped, so no view keeps calling into
    // the released activity.
    headImvView.setOnClickListener(null);
    headImvView = null;
    toNameView.setOnClickListener(null);
    toNameView = null;
    toCarNumView.setOnClickListener(null);
    toCarNumView = null;
    toContactsView.setOnClickListener(null);
    toContactsView = null;
    toDestinationView.setOnClickListener(null);
    toDestinationView = null;
  }
}
