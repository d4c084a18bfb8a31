/*
 * Shows a list of image paths followed by one extra "add" cell, all backed by a single filePaths
 * list that every holder reads and edits. Callers fill the list with addPic or setAllPic. Tapping
 * an image opens PictureActivity on the whole list at that index, and the image's close button
 * removes it. The add cell forwards to an OnAddClickListener unless six images are already
 * present. Every change calls notifyDataSetChanged, so the whole list rebinds.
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
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends RecyclerView.Adapter {
    private static final int TYPE_CONTENT = 0x01;
    private static final int TYPE_ADD = 0x02;
    /**
     * Holds the image sources in display order; adapter positions 0 to size-1 map straight onto
     * it.
     */
    private List<String> filePaths = new ArrayList<>();
    private Activity activity;
    /**
     * Stays null until setAddClickListener is called; while it is null, tapping the add cell does
     * nothing.
     */
    private OnAddClickListener listener;

    public PublishAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addPic(String path) {
        if (!TextUtils.isEmpty(path)) {
            filePaths.add(path);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with the dash-separated names, each prefixed by Config.djHost; for
     * "a.jpg-b.jpg" the list ends up holding two entries. Null or empty input keeps the current
     * list.
     */
    public void setAllPic(String paths) {
        if (TextUtils.isEmpty(paths)) {
            return;
        }
        filePaths.clear();
        String[] names = paths.split("-");
        for (String name : names) {
            filePaths.add(Config.djHost + name);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through it skip notifyDataSetChanged.
     */
    public List<String> getPaths() {
        return filePaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_item_add, parent, false);
            return new AddHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_item_content, parent, false);
            return new ContentHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell has no per-position data, so only content cells are bound.
        if (getItemViewType(position) == TYPE_CONTENT) {
            ((ContentHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at position size: with two paths, positions 0 and 1 are images and
        // position 2 is the add cell.
        return (position == (filePaths.size() + 1 - 1)) ? TYPE_ADD : TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // One more than the number of paths to make room for the add cell, so an empty list still
        // shows it.
        return filePaths.size() + 1;
    }

    public void setAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    private class ContentHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind because recycled holders move between positions; both click handlers
         * read it.
         */
        private int position;
        private ImageView imvPhoto;

        ContentHolder(View view) {
            super(view);
            imvPhoto = (ImageView) view.findViewById(R.id.content);
            imvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PictureActivity.class);
                    int length = filePaths.size();
                    intent.putExtra("picture_paths", filePaths.toArray(new String[length]));
                    intent.putExtra("picture_index", position);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.picture_in, 0);
                }
            });
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a position left stale by an earlier removal.
                    if (position >= 0 && position < filePaths.size()) {
                        filePaths.remove(position);
                        PublishAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        private void bind(int position) {
            this.position = position;
            Glide.with(activity).load(filePaths.get(position)).dontAnimate().into(imvPhoto);
        }
    }

    private class AddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AddHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The six-image cap is checked only here; addPic and setAllPic accept any number
                // of images.
                if (filePaths.size() >= 6) {
                    MToast.showToast(activity, "最多上传6张图片");
                    return;
                }
                listener.onAddClick();
            }
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
