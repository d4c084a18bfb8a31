/*
 * Connects a SetUpActivity to its layout. It stores the toolbar, the hotline text view and the
 * root view in the activity's fields. It attaches one click listener to each of nine views, and
 * each listener forwards to the activity method named in its lookup text. Every clicked view is
 * also kept in a field of its own so unbind() can detach exactly those listeners. unbind() may run
 * once; it nulls the three activity fields, then clears each listener and forgets its view.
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

import com.garvoza.client.personal.R;

public class SetUpActivity_ViewBinding implements Unbinder {
  private SetUpActivity target;

  /**
   * One field per clicked view, each assigned in the constructor and cleared in unbind(); a new
   * click binding needs a field here and a matching pair of lines in both places.
   */
  private View loginOutView;
  private View inviteView;
  private View agreementView;
  private View priceView;
  private View languageView;
  private View updateView;
  private View aboutUsView;
  private View suggestionView;
  private View hotLineView;

  @UiThread
  public SetUpActivity_ViewBinding(SetUpActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
    this.target = target;

    // Reused for each clicked view in turn; its value is copied into the matching field before the
    // next lookup replaces it.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Found as a plain View with no cast, since the activity's rootView field is declared as View.
    target.rootView = Utils.findRequiredView(source, R.id.activity_set_up, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'loginOut'");
    loginOutView = view;
    // The debouncing listener ignores repeat clicks that follow in quick succession, so a double
    // tap opens one dialog, one screen or one call request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite, "method 'inviteFriend'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_agreement, "method 'toAgreement'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_price, "method 'toPrice'");
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_language, "method 'toLanguage'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'checkUpdate'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestion, "method 'toSuggestion'");
    suggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSuggestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_line, "method 'callPhone'");
    hotLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUpActivity target = this.target;
    // Guards against a second unbind(), which would otherwise use listener views that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPhone = null;
    target.rootView = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the released activity.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    suggestionView.setOnClickListener(null);
    suggestionView = null;
    hotLineView.setOnClickListener(null);
    hotLineView = null;
  }
}
