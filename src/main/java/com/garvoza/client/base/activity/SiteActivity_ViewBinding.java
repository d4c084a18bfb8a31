/*
 * Binds SiteActivity's views by resource id when the activity is set up, and routes clicks on five
 * of them to its handler methods through debounced listeners. unbind clears all of this again. The
 * target and each clicked view are kept in fields so that unbind can null the activity's view
 * fields and detach the listeners, and it can do so only once.
 */
package com.garvoza.client.base.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class SiteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private SiteActivity target;

  /**
   * Each of these view fields holds one clickable view, so its listener can be removed in unbind.
   * The framlayout view gets no field because it has no listener.
   */
  private View view2131493368;

  private View view2131493103;

  private View view2131493369;

  private View view2131493362;

  private View view2131493366;

  @UiThread
  public SiteActivity_ViewBinding(SiteActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SiteActivity_ViewBinding(final SiteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // missing from the layout, so a layout without the view fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'ClickSearch'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view2131493368 = view;
    // Debounced listeners drop a second click that arrives before the first has been handled, so a
    // fast double tap starts the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'setIvBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131493103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shangquan, "field 'tvShangquan' and method 'ClickShangquan'");
    target.tvShangquan = Utils.castView(view, R.id.tv_shangquan, "field 'tvShangquan'", TextView.class);
    view2131493369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickShangquan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_adress, "field 'tvMyAdress' and method 'ClickMyAdress'");
    target.tvMyAdress = Utils.castView(view, R.id.tv_my_adress, "field 'tvMyAdress'", TextView.class);
    view2131493362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickMyAdress();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_old_adress, "field 'tvOldAdress' and method 'ClickOldAdress'");
    target.tvOldAdress = Utils.castView(view, R.id.tv_old_adress, "field 'tvOldAdress'", TextView.class);
    view2131493366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickOldAdress();
      }
    });
    // Bound only as a field, with no listener. SiteActivity uses it as the fragment container.
    target.framlayout = Utils.findRequiredViewAsType(source, R.id.framlayout, "field 'framlayout'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SiteActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.ivBack = null;
    target.tvShangquan = null;
    target.tvMyAdress = null;
    target.tvOldAdress = null;
    target.framlayout = null;

    // Detaching the listeners releases their references to the activity held by the anonymous
    // classes.
    view2131493368.setOnClickListener(null);
    view2131493368 = null;
    view2131493103.setOnClickListener(null);
    view2131493103 = null;
    view2131493369.setOnClickListener(null);
    view2131493369 = null;
    view2131493362.setOnClickListener(null);
    view2131493362 = null;
    view2131493366.setOnClickListener(null);
    view2131493366 = null;
  }
}
