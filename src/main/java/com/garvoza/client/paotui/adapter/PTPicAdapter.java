/*
 * Keeps the order's photo files in the order they were added and shows each one through Glide in a
 * pt_item_photo row. addPhoto is the only way rows are added, and it also hides the hint view
 * passed in.
 */
package com.garvoza.client.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.paotui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos taken for the order; the hint shows while there is none.
 */
public class PTPicAdapter extends RecyclerView.Adapter<PTPicAdapter.Holder> {

    private final Context context;
    private final TextView hint;
    private final List<File> photos = new ArrayList<>();

    public PTPicAdapter(Context context, TextView hint) {
        this.context = context;
        this.hint = hint;
    }

    public void addPhoto(String path) {
        // A null or empty path adds nothing and leaves the hint as it is.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        photos.add(new File(path));
        // This is the only place the adapter touches the hint, and it only hides it.
        hint.setVisibility(View.GONE);
        // The new photo is last, so with 3 photos it is reported at index 2.
        notifyItemInserted(photos.size() - 1);
    }

    public List<File> getPhotoFiles() {
        // Returns the adapter's own list, not a copy, so these are exactly the files shown.
        return photos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pt_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(photos.get(position)).dontAnimate().into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;

        Holder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.pt_photo);
        }
    }
}
