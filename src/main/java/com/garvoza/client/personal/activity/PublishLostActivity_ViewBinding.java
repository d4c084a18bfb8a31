/*
 * Connects PublishLostActivity's fields and click handlers to views found by id under a source
 * view, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * the source. The three clickable views are kept in fields so unbind can detach their listeners.
 * Each listener is a DebouncingOnClickListener that forwards to toMyPublish, publish or toLost.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class PublishLostActivity_ViewBinding implements Unbinder {
  private PublishLostActivity target;

  private View myPublishView;
  private View commitView;
  private View lostView;

  @UiThread
  public PublishLostActivity_ViewBinding(PublishLostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishLostActivity_ViewBinding(final PublishLostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has the wrong type, naming
    // the field in the message, so a layout lacking any of these ids fails at bind time rather
    // than at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etGoods = Utils.findRequiredViewAsType(source, R.id.goods, "field 'etGoods'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'etPhone'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'etMoney'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'etDescription'", EditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.goodsTitle, "field 'goodsTitle'", TextView.class);
    target.phoneNumTitle = Utils.findRequiredViewAsType(source, R.id.phoneNumTitle, "field 'phoneNumTitle'", TextView.class);
    target.moneyTitle = Utils.findRequiredViewAsType(source, R.id.moneyTitle, "field 'moneyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myPublish, "method 'toMyPublish'");
    myPublishView = view;
    // Debouncing drops a second click that arrives right after the first, so one tap starts a
    // single action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'publish'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
    view = Utils.findRequiredView(source, R.id.lost, "method 'toLost'");
    lostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishLostActivity target = this.target;
    // unbind may run only once; a second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etGoods = null;
    target.etPhone = null;
    target.etMoney = null;
    target.etDescription = null;
    target.rv = null;
    target.goodsTitle = null;
    target.phoneNumTitle = null;
    target.moneyTitle = null;

    // Listeners are removed so the views no longer point back to the activity through these
    // anonymous classes.
    myPublishView.setOnClickListener(null);
    myPublishView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    lostView.setOnClickListener(null);
    lostView = null;
  }
}
