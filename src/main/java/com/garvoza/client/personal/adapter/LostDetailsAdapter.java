/*
 * Shows every picture of one lost item as a row and opens a full-screen viewer on tap. The
 * constructor splits the hyphen-separated path string once into full URLs, and the list is not
 * changed after that. Each tap passes the whole list plus the tapped index to PictureActivity.
 */
package com.garvoza.client.personal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.PictureActivity;
import com.garvoza.client.personal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 失物查看的图片
 */

public class LostDetailsAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Filled only by setPaths from the constructor; its size is the item count.
     */
    private List<String> filePaths = new ArrayList<>();

    public LostDetailsAdapter(Activity activity, String paths) {
        this.activity = activity;
        setPaths(paths);
    }

    /**
     * Null or empty input leaves the list empty, so no rows show. Each segment is prefixed with
     * the host, so "a.jpg-b.jpg" becomes two URLs; an empty middle segment, as in "a--b", still
     * adds the bare host.
     */
    private void setPaths(String paths) {
        if (TextUtils.isEmpty(paths))
            return;
        String[] paths_s = paths.split("-");
        for (String path : paths_s) {
            filePaths.add(Config.djHost + path);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_item_content, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentHolder contentHolder = (ContentHolder) holder;
        contentHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    private class ContentHolder extends RecyclerView.ViewHolder {

        private ImageView imvPhoto;
        private int position;

        ContentHolder(View itemView) {
            super(itemView);
            imvPhoto = itemView.findViewById(R.id.content);
            // The layout's close control is hidden in this list, so each cell shows only the
            // photo.
            itemView.findViewById(R.id.close).setVisibility(View.GONE);
            imvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureActivity.class);
                    int size = filePaths.size();
                    // Copies the URLs into a fresh array of the list's size to fit the String[]
                    // extra.
                    String[] paths = filePaths.toArray(new String[size]);
                    intent.putExtra("picture_paths", paths);
                    // This is the position stored at the last bind, so the viewer opens at the
                    // photo this holder shows.
                    intent.putExtra("picture_index", position);
                    activity.startActivity(intent);
                    // Plays picture_in for the incoming screen and no animation for the outgoing
                    // one.
                    activity.overridePendingTransition(R.anim.picture_in, 0);
                }
            });
        }

        private void bind(int position) {
            this.position = position;
            Glide.with(activity)
                    .load(filePaths.get(position))
                    .dontAnimate()
                    .into(imvPhoto);
        }
    }
}
