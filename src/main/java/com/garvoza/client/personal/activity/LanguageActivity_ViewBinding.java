/*
 * Binds LanguageActivity's toolbar field and its three language options to the layout. The
 * constructor finds each required view under the source view. It gives the auto, zh and fon views
 * debounced click listeners that call the matching activity method. unbind clears the toolbar
 * field and detaches the listeners, and it may run only once.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    /**
     * One reference per clickable option, kept only so unbind can remove its listener.
     */
    private View view2131493180;
    private View view2131493182;
    private View view2131493181;

    @UiThread
    public LanguageActivity_ViewBinding(LanguageActivity target) {
        // Roots the lookups at the activity's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The option views have no activity fields and are looked up only to carry their
        // listeners.
        view = Utils.findRequiredView(source, R.id.language_auto, "method 'auto'");
        view2131493180 = view;
        // The debouncing listener ignores a rapid repeat click, so a quick double tap does not
        // save the choice and restart twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.auto();
            }
        });
        view = Utils.findRequiredView(source, R.id.language_zh, "method 'zh'");
        view2131493182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zh();
            }
        });
        view = Utils.findRequiredView(source, R.id.language_fon, "method 'fon'");
        view2131493181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fon();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LanguageActivity target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        view2131493180.setOnClickListener(null);
        view2131493180 = null;
        view2131493182.setOnClickListener(null);
        view2131493182 = null;
        view2131493181.setOnClickListener(null);
        view2131493181 = null;
    }
}
