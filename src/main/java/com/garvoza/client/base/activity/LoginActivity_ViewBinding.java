/*
 * Butter Knife binding for LoginActivity: the constructor looks up the eight annotated views in
 * the root view, stores them in the activity's fields, and attaches debounced click listeners for
 * getCode, toAgreement and selectDiqu. The login button is bound only as a field here, because the
 * activity handles its clicks through its own Rx subscription. unbind() clears the fields and
 * detaches the three listeners, and it can run only once.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The three clickable views, kept so unbind() can detach their listeners.
     */
    private View view2131493055;
    private View view2131493356;
    private View view2131493389;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // get_code is both a field and a click target, so it is found once and then cast to
        // TextView; the description names both uses in any error.
        view = Utils.findRequiredView(source, R.id.get_code, "field 'tvCode' and method 'getCode'");
        target.tvCode = Utils.castView(view, R.id.get_code, "field 'tvCode'", TextView.class);
        view2131493055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.ckAgreement = Utils.findRequiredViewAsType(source, R.id.ck_agreement, "field 'ckAgreement'", CheckBox.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'tvArea'", TextView.class);
        // Bound as a plain View with no listener, because LoginActivity attaches its own throttled
        // click stream to it.
        target.loginView = Utils.findRequiredView(source, R.id.btn_login, "field 'loginView'");
        target.imvArea = Utils.findRequiredViewAsType(source, R.id.imv_area, "field 'imvArea'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'toAgreement'");
        view2131493356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAgreement();
            }
        });
        // The region row is a click target only and opens the country picker through selectDiqu.
        view = Utils.findRequiredView(source, R.id.view_di_qu, "method 'selectDiqu'");
        view2131493389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDiqu();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind() throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvCode = null;
        target.etPhone = null;
        target.etCode = null;
        target.ckAgreement = null;
        target.tvArea = null;
        target.loginView = null;
        target.imvArea = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        view2131493055.setOnClickListener(null);
        view2131493055 = null;
        view2131493356.setOnClickListener(null);
        view2131493356 = null;
        view2131493389.setOnClickListener(null);
        view2131493389 = null;
    }
}
