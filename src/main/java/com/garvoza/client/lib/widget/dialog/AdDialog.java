/*
 * Wraps an AlertDialog that shows an image banner inflated from a layout, with a close icon that
 * dismisses it. Touches outside the dialog do not close it. The constructor hands the data to the
 * banner and registers this object for the banner's switch and click events. It forwards both
 * events to one OnAdListener, set later through setOnSwitchListener. Until a listener is set, both
 * events are dropped. show and dismiss check whether the dialog is showing first, so repeated
 * calls have no effect.
 */
package com.garvoza.client.lib.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.RecyclerViewBanner;

import java.util.List;

/**
 * 广告弹窗
 */
public class AdDialog implements RecyclerViewBanner.OnSwitchRvBannerListener, RecyclerViewBanner.OnRvBannerClickListener {
    private AlertDialog dialog;
    private OnAdListener listener;

    /**
     * Everything is built here, but the dialog is only created, not shown, so the caller must
     * still call show. The layout is inflated with a null parent because setView below attaches it
     * to the dialog, and the lint warning about that is suppressed.
     */
    @SuppressLint("InflateParams")
    public AdDialog(@NonNull Context context, @NonNull List bannerData) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_advert, null);

        contentView.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reads the field when the icon is clicked, so it sees the dialog
                // assigned further down even though this listener is attached before the dialog
                // exists.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        RecyclerViewBanner banner = (RecyclerViewBanner) contentView.findViewById(R.id.rv_banner);
        banner.setRvBannerData(bannerData);
        banner.setOnSwitchRvBannerListener(this);
        banner.setOnRvBannerClickListener(this);

        dialog = new AlertDialog.Builder(context, R.style.CommonDialog)
                .setView(contentView)
                .create();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void switchBanner(int position, AppCompatImageView item) {
        if (listener != null) {
            listener.onSwitch(position, item);
        }
    }

    /**
     * One receiver takes both banner switches and clicks. A later call replaces the earlier
     * receiver, and passing null stops forwarding.
     */
    public void setOnSwitchListener(OnAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(int position) {
        if (listener != null) {
            listener.onClick(position);
        }
    }

    /**
     * onSwitch gets the banner's new position and its image view; onClick gets the position that
     * was tapped.
     */
    public interface OnAdListener {
        void onSwitch(int position, AppCompatImageView item);

        void onClick(int position);
    }

}
