/*
 * Connects InvoiceActivity's annotated fields and click handlers to the views of its layout, and
 * later releases them. The constructor looks up each required view under the source view and casts
 * it into the activity's field. It then attaches debounced listeners that call applyForInvoice and
 * toRecord, and unbind undoes all of this exactly once. The layout must be set before
 * construction, because every lookup is required.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
    private InvoiceActivity target;

    /**
     * Views that carry click listeners, kept only so unbind can detach them.
     */
    private View view2131492975;
    private View view2131493485;

    @UiThread
    public InvoiceActivity_ViewBinding(InvoiceActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.invoice_remark, "field 'etRemark'", EditText.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_invoice, "field 'etMoney'", EditText.class);
        target.tvLimit = Utils.findRequiredViewAsType(source, R.id.invoice_limit, "field 'tvLimit'", TextView.class);
        // One lookup serves both the btnInvoice field and the applyForInvoice listener.
        view = Utils.findRequiredView(source, R.id.btn_invoice, "field 'btnInvoice' and method 'applyForInvoice'");
        target.btnInvoice = Utils.castView(view, R.id.btn_invoice, "field 'btnInvoice'", Button.class);
        view2131492975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyForInvoice();
            }
        });
        // The toolbar's right view has no activity field and is kept here only for its listener.
        view = Utils.findRequiredView(source, R.id.toolbar_tv_right, "method 'toRecord'");
        view2131493485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRecord();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etRemark = null;
        target.etMoney = null;
        target.tvLimit = null;
        target.btnInvoice = null;

        // Listeners are detached so the views no longer hold a reference to the old activity.
        view2131492975.setOnClickListener(null);
        view2131492975 = null;
        view2131493485.setOnClickListener(null);
        view2131493485 = null;
    }
}
