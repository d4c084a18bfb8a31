/*
 * Looks up the toolbar and the text view of a Rule2Activity by id under a root view and stores
 * them in the activity's fields, then sets those fields back to null on unbind. It must be built
 * after the activity's content view is set, or the ids cannot be found.
 */
package com.garvoza.client.rentcar.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class Rule2Activity_ViewBinding implements Unbinder {
  private Rule2Activity target;

  @UiThread
  public Rule2Activity_ViewBinding(Rule2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Rule2Activity_ViewBinding(Rule2Activity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Rule2Activity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv = null;
  }
}
