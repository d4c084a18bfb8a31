/*
 * Looks up the toolbar and the license number field of a LicenseNumActivity by id, assigns them to
 * its fields, and sets them back to null in unbind. The one-argument constructor searches the
 * window's decor view. A missing id or a wrong view type throws at lookup, and a second unbind
 * throws because target is already cleared.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class LicenseNumActivity_ViewBinding implements Unbinder {
  private LicenseNumActivity target;

  @UiThread
  public LicenseNumActivity_ViewBinding(LicenseNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseNumActivity_ViewBinding(LicenseNumActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etLicense = Utils.findRequiredViewAsType(source, R.id.et_license_num, "field 'etLicense'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseNumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etLicense = null;
  }
}
