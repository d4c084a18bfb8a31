/*
 * Butter Knife binding for InviteFriendActivity, built the same way as the one for ExpandActivity.
 * It makes required lookups of the toolbar, image and text views and routes five share views
 * through debouncing listeners to toQQ, toQzone, toWechat, toMoments and toSms; unbind reverses
 * all of it.
 */
package com.garvoza.client.personal.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
	private InviteFriendActivity target;

	private View view2131493518;
	private View view2131493519;
	private View view2131493529;
	private View view2131493510;
	private View view2131493522;

	/**
	 * Looks views up from the activity window's decor view, so the content view must already be
	 * set.
	 */
	@UiThread
	public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
		this.target = target;

		View view;
		// A missing or wrongly typed view throws here, and the message names the field or method
		// it was meant for.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.imvShare = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'imvShare'", ImageView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'tvContent'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_qq, "method 'toQQ'");
		view2131493518 = view;
		// A click reaches target.toQQ only when the debouncing listener has not just handled
		// another click; the same holds for all five buttons.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toQQ();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_qzone, "method 'toQzone'");
		view2131493519 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toQzone();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'toWechat'");
		view2131493529 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toWechat();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_moments, "method 'toMoments'");
		view2131493510 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toMoments();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_sms, "method 'toSms'");
		view2131493522 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toSms();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		InviteFriendActivity target = this.target;
		// A second unbind throws, because target is set to null on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.imvShare = null;
		target.tvContent = null;

		// Each stored share view drops its listener and its reference, so the binding keeps no
		// path to the activity.
		view2131493518.setOnClickListener(null);
		view2131493518 = null;
		view2131493519.setOnClickListener(null);
		view2131493519 = null;
		view2131493529.setOnClickListener(null);
		view2131493529 = null;
		view2131493510.setOnClickListener(null);
		view2131493510 = null;
		view2131493522.setOnClickListener(null);
		view2131493522 = null;
	}
}
