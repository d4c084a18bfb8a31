/*
 * Wraps a horizontal RecyclerView that snaps page by page, one full-size ImageView per item. The
 * items of setRvBannerData are copied into a private list whose size alone sets the page count;
 * images are filled by the switch listener from the page position, and the click listener also
 * gets only the position, so callers look up their own data.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向翻页的图片轮播，一页一张图。图片由 OnSwitchRvBannerListener 按位置填充，
 * 点击某页回调 OnRvBannerClickListener。
 */
public class RecyclerViewBanner extends FrameLayout {

    /**
     * Its contents are never read here, only its size.
     */
    private final List<Object> bannerData = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private OnSwitchRvBannerListener switchListener;
    private OnRvBannerClickListener clickListener;

    public RecyclerViewBanner(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewBanner(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewBanner(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Stops each swipe on a whole page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // The RecyclerView fills the whole banner.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置轮播数据，每项一页
     */
    public void setRvBannerData(List data) {
        // Replaces the old items and redraws every page.
        bannerData.clear();
        bannerData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setOnSwitchRvBannerListener(OnSwitchRvBannerListener listener) {
        this.switchListener = listener;
    }

    public void setOnRvBannerClickListener(OnRvBannerClickListener listener) {
        this.clickListener = listener;
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page fills the banner and crops its image to cover it.
            AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty anonymous subclass, since ViewHolder is abstract and this holder needs no
            // fields.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final int index = position;
            AppCompatImageView imageView = (AppCompatImageView) holder.itemView;
            // The click listener is set on every bind because views are reused for other
            // positions; index captures this bind's position.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(index);
                    }
                }
            });
            // With no switch listener a reused view keeps whatever image it last showed.
            if (switchListener != null) {
                switchListener.switchBanner(index, imageView);
            }
        }

        @Override
        public int getItemCount() {
            // One page per stored item; an empty list shows nothing.
            return bannerData.size();
        }
    }

    public interface OnSwitchRvBannerListener {
        /**
         * 填充第 position 页的图片
         */
        void switchBanner(int position, AppCompatImageView item);
    }

    public interface OnRvBannerClickListener {
        void onClick(int position);
    }
}
