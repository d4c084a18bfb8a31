/*
 * Connects RealNameActivity's toolbar, three photo views and three text fields to its fields.
 * Clicks on the photo views and the commit button are routed to front, reverse, carPhoto and
 * commit. Each clickable view is also kept here so that unbind can remove its listener; unbind
 * then clears the activity's fields and may run only once.
 */
package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  private View imvFrontView;
  private View imvReverseView;
  private View imvCarView;
  private View commitView;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // The decor view is the search root, so the layout must already be set on the activity when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each photo view is found once as a plain View for the listener, then cast to ImageView for
    // the field; the cast fails if the layout holds a different view type under that id.
    view = Utils.findRequiredView(source, R.id.imv_front, "field 'imvFront' and method 'front'");
    target.imvFront = Utils.castView(view, R.id.imv_front, "field 'imvFront'", ImageView.class);
    imvFrontView = view;
    // Debouncing keeps a quick double tap from opening the photo picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.front();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_reverse, "field 'imvReverse' and method 'reverse'");
    target.imvReverse = Utils.castView(view, R.id.imv_reverse, "field 'imvReverse'", ImageView.class);
    imvReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reverse();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_car, "field 'imvCar' and method 'carPhoto'");
    target.imvCar = Utils.castView(view, R.id.imv_car, "field 'imvCar'", ImageView.class);
    imvCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carPhoto();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.etDriver = Utils.findRequiredViewAsType(source, R.id.et_driver, "field 'etDriver'", EditText.class);
    // The commit button is bound only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    // A second unbind throws here instead of acting on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imvFront = null;
    target.imvReverse = null;
    target.imvCar = null;
    target.etName = null;
    target.etId = null;
    target.etDriver = null;

    // Removing each listener releases the anonymous listener's captured reference to the activity
    // before the stored view is dropped.
    imvFrontView.setOnClickListener(null);
    imvFrontView = null;
    imvReverseView.setOnClickListener(null);
    imvReverseView = null;
    imvCarView.setOnClickListener(null);
    imvCarView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
