/*
 * Binds LostDetailsActivity's seven view fields to its layout by id; it sets no click listeners.
 * Each lookup is required and typed. unbind nulls all seven fields and throws if called a second
 * time.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class LostDetailsActivity_ViewBinding implements Unbinder {
    private LostDetailsActivity target;

    @UiThread
    public LostDetailsActivity_ViewBinding(LostDetailsActivity target) {
        // Uses the activity's decor view as the root, so its layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LostDetailsActivity_ViewBinding(LostDetailsActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type fails here, not later when setLost writes to the view.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.goods, "field 'tvGoods'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'tvPhone'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.goodsTitle, "field 'goodsTitle'", TextView.class);
        target.phoneNumTitle = Utils.findRequiredViewAsType(source, R.id.phoneNumTitle, "field 'phoneNumTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LostDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeat unbind throw.
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.toolbar = null;
        target.tvGoods = null;
        target.tvPhone = null;
        target.tvDescription = null;
        target.rv = null;
        target.goodsTitle = null;
        target.phoneNumTitle = null;
    }
}
