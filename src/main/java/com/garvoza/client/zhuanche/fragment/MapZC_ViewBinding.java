/*
 * Ties MapZC's fields and click methods to its layout. The constructor looks up each required view
 * by id, fills the matching fields, and wraps each click method in a DebouncingOnClickListener
 * that calls into the fragment. References to the clicked views are kept so that unbind can later
 * detach those listeners and drop every field reference. unbind may run only once per instance.
 */
package com.garvoza.client.zhuanche.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.zhuanche.R;

public class MapZC_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MapZC target;

  /**
   * Views carrying click listeners, kept only so that unbind can remove them.
   */
  private View timeViewClick;
  private View startViewClick;
  private View endViewClick;
  private View locationViewClick;
  private View moreViewClick;
  private View outCollectViewClick;
  private View endCollectViewClick;
  private View ensureViewClick;

  /**
   * A missing id or a view of the wrong type makes findRequiredView or findRequiredViewAsType
   * throw, using the description string to name the field or method.
   */
  @UiThread
  public MapZC_ViewBinding(final MapZC target, View source) {
    this.target = target;

    View view;
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_out_set_place, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvEnd'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", EditText.class);
    // rl_time is both the viewTime field and the choiceTime click target, so the same View is
    // stored in two places.
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'viewTime' and method 'choiceTime'");
    target.viewTime = view;
    timeViewClick = view;
    // Rapid repeat taps are collapsed before choiceTime runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
    // viewNo is only a field and gets no click handler.
    target.viewNo = Utils.findRequiredView(source, R.id.rl_no, "field 'viewNo'");
    target.imvNo = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'imvNo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    // Views bound only for clicks are not stored on the fragment, just in this binding.
    view = Utils.findRequiredView(source, R.id.to_start, "method 'choiceStart'");
    startViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_end, "method 'choiceEnd'");
    endViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
    locationViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'showMore'");
    moreViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_out_set_place, "method 'toOutCollect'");
    outCollectViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOutCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_to_place, "method 'toEndCollect'");
    endCollectViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEndCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toZhuanChe'");
    ensureViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toZhuanChe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapZC target = this.target;
    // A second call throws. Clearing target first also makes any later call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it holds no views after unbinding.
    target.tvStart = null;
    target.tvEnd = null;
    target.mTabLayout = null;
    target.etNo = null;
    target.viewTime = null;
    target.viewNo = null;
    target.imvNo = null;
    target.tvTime = null;

    // Each listener captured the fragment in the constructor, so removing the listeners releases
    // it from the views.
    timeViewClick.setOnClickListener(null);
    timeViewClick = null;
    startViewClick.setOnClickListener(null);
    startViewClick = null;
    endViewClick.setOnClickListener(null);
    endViewClick = null;
    locationViewClick.setOnClickListener(null);
    locationViewClick = null;
    moreViewClick.setOnClickListener(null);
    moreViewClick = null;
    outCollectViewClick.setOnClickListener(null);
    outCollectViewClick = null;
    endCollectViewClick.setOnClickListener(null);
    endCollectViewClick = null;
    ensureViewClick.setOnClickListener(null);
    ensureViewClick = null;
  }
}
