/*
 * Decides whether to pop up an event dialog for one page type, and shows it. canShow finds the
 * highest event id and compares it with the max id and last show time stored under keys prefixed
 * by the type. It also sets mMax, so it must run before show writes those keys. show saves the new
 * max id and time first, then builds the dialog. The dialog's listener loads each event's image
 * with Glide and opens the event's address in a web page through ARouter when the event is
 * clicked.
 */
package com.garvoza.client.base.util;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.dialog.AdDialog;

import java.util.List;

/**
 * 活动统一展示
 */
public class Ader {

    private String type;
    private Fragment mFragment;
    private List<Event> mEvents;
    /**
     * Stays -1 until canShow runs, which sets it to the larger of the stored and current max id.
     */
    private long mMax = -1;

    /**
     * @param fragment 广告所在的fragment
     * @param type     广告所属的页面
     * @param events   广告集合
     */
    public Ader(Fragment fragment, String type, List<Event> events) {
        this.mFragment = fragment;
        this.type = type;
        this.mEvents = events;
    }

    /**
     * 1,检查并更新最大Id
     * 2,检查上次展示时间
     */
    private boolean canShow() {
        // Nothing is shown without a fragment, a page type and at least one event.
        if (mFragment == null || TextUtils.isEmpty(type) || mEvents == null || mEvents.isEmpty()) {
            return false;
        }

        if (!mFragment.isVisible() || mFragment.getActivity() == null) {
            return false;
        }

        // Starts at 0, so ids of 0 or below never count; for ids 3, 7 and 5 the max is 7.
        long max = 0;
        for (Event event : mEvents) {
            if (event.id > max) {
                max = event.id;
            }
        }
        SharedPreferences preferences = App.getMyPreferences();
        long maxShow = preferences.getLong(type + "_maxId",     0);
        long timeShow = preferences.getLong(type + "_showTime", 0);

        // A newer event shows at once: stored 5 and current 7 give mMax 7 and true. Otherwise the
        // stored id is kept, and the result depends on EMUtil.isNextDay applied to the stored show
        // time.
        if (maxShow < max) {
            mMax = max;
            return true;
        }
        mMax = maxShow;
        return EMUtil.isNextDay(timeShow);
    }

    /**
     * 展示广告窗
     */
    public void show() {
        if (!canShow()) {
            return;
        }
        // mMax holds the max id to store; it is 0 or below when no event id was ever above 0.
        if (mMax <= 0) {
            return;
        }

        // The keys are written before the dialog is created, so they change even if the visibility
        // check below then skips the dialog.
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        editor.putLong(type + "_maxId",     mMax);
        editor.putLong(type + "_showTime",  System.currentTimeMillis());
        editor.apply();

        AdDialog dialog = new AdDialog(mFragment.getActivity(), mEvents);
        dialog.setOnSwitchListener(new AdDialog.OnAdListener() {
            @Override
            public void onSwitch(int index, AppCompatImageView imageView) {
                Event event = mEvents.get(index);
                if (event == null) return;
                // Uses the business image, falling back to the centre image when the business one
                // is empty.
                String url = TextUtils.isEmpty(event.businessActivityImage) ? event.centreActivityImage : event.businessActivityImage;

                Glide.with(mFragment.getActivity()).load(url).transform(new GlideRoundTransform(mFragment.getActivity(), 2)).dontAnimate().into(imageView);
            }

            @Override
            public void onClick(int index) {
                Event event = mEvents.get(index);
                if (event == null) return;
                ARouter.getInstance()
                        .build("/base/WebActivity")
                        .withString("this is web url", event.chainedAddress)
                        .withString("this is web title", App.getMyString(R.string.event))
                        .navigation();
            }
        });
        // The fragment is checked again so that the dialog opens only while the fragment is
        // visible.
        if (mFragment != null && mFragment.isVisible()) {
            dialog.show();
        }
    }
}
