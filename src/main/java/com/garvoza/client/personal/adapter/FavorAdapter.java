/*
 * Shows interest tags, each with its text and an image loaded from the host in Config, and lets
 * the user toggle each one. The adapter keeps its own list: addAll replaces it, clicks flip
 * isChoose on the stored entry, and getTags and getTagStr read the chosen entries back as
 * comma-joined ids or texts.
 */
package com.garvoza.client.personal.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.personal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爱好
 */

public class FavorAdapter extends RecyclerView.Adapter {

    /**
     * addAll copies the entries in, so later changes to the caller's list don't add or remove
     * rows. The Like objects themselves are shared, though, and toggling writes isChoose on them.
     */
    private final List<Like> datas = new ArrayList<>();
    private Activity activity;

    public FavorAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_item_favor, parent, false);
        return new FavorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavorHolder vieHolder = (FavorHolder) holder;
        vieHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class FavorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View itemView;
        TextView content;
        ImageView imgView;
        /**
         * Set in bind so the click handler knows which entry this recycled holder shows.
         */
        private int position;

        FavorHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            content = itemView.findViewById(R.id.content);
            imgView = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            this.position = position;
            Like like = datas.get(position);
            // Chosen entries get the highlight background and others clear it, because a recycled
            // view may still carry the highlight from another row.
            if (like.isChoose) {
                this.itemView.setBackgroundResource(R.mipmap.p_love_bg);
            } else {
                this.itemView.setBackground(null);
            }
            content.setText(like.text);
            Glide.with(activity)
                    .load(Config.djHost + like.img)
                    .dontAnimate()
                    .into(imgView);
        }

        @Override
        public void onClick(View v) {
            datas.get(position).isChoose = !datas.get(position).isChoose;
            // Redraws every row, which rebinds the toggled entry with its new background.
            notifyDataSetChanged();
        }
    }

    public void addAll(List<Like> datas) {
        // A null list is ignored and keeps the current rows; an empty list clears them.
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Joins the ids of chosen entries with commas and then drops the trailing comma. With ids 3
     * and 7 chosen the result is "3,7"; with none chosen it returns null, not an empty string.
     */
    public String getTags() {
        StringBuilder builder = new StringBuilder();
        for (Like like : datas) {
            if (like.isChoose) {
                builder.append(like.id);
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return null;
    }

    /**
     * Works like getTags but joins the display texts, e.g. "Music,Travel", and returns null when
     * none are chosen.
     */
    public String getTagStr() {
        StringBuilder builder = new StringBuilder();
        for (Like like : datas) {
            if (like.isChoose) {
                builder.append(like.text);
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return null;
    }

}
