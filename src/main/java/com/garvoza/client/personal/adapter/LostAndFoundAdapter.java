/*
 * Lists lost-and-found posts from BaseMoreAdapter's list with a thumbnail, title and phone, and
 * opens a detail screen on tap. The thumbnail is the first entry of the post's hyphen-separated
 * picture list, prefixed with the host in Config.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.Config;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.LostDetailsActivity;
import com.garvoza.client.personal.entry.Lost;

public class LostAndFoundAdapter extends BaseMoreAdapter {

    /**
     * Used both for Glide loads and to start the detail activity.
     */
    private Context context;

    public LostAndFoundAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_item_lost, parent, false);
        return new LostHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        LostHolder lostHolder = (LostHolder) holder;
        lostHolder.bind(position);
    }

    private class LostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imv;
        TextView description;
        TextView phone;
        /**
         * Updated on every bind; the click handler reads the item at this index from mList when
         * tapped.
         */
        private int position;

        LostHolder(View itemView) {
            super(itemView);
            imv = itemView.findViewById(R.id.imv);
            description = itemView.findViewById(R.id.description);
            phone = itemView.findViewById(R.id.phone);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Lost lost = (Lost) mList.get(position);
            Intent intent = new Intent(context, LostDetailsActivity.class);
            // The whole Lost object is passed under the key lost_data.
            intent.putExtra("lost_data", lost);
            context.startActivity(intent);
        }

        private void bind(int position) {
            this.position = position;
            Lost lost = (Lost) mList.get(position);
            phone.setText(lost.restsPhone);
            description.setText(lost.restsTitle);
            // A null URL from getImg still goes to Glide, and the p_no_pic placeholder stands in
            // for the image.
            Glide.with(context)
                    .load(getImg(lost.restsPicture))
                    .placeholder(R.mipmap.p_no_pic)
                    .dontAnimate()
                    .into(imv);
        }
    }

    /**
     * Returns the host plus the first segment of a hyphen-separated path list, so "a.jpg-b.jpg"
     * gives the host plus "a.jpg". A null or empty path gives null.
     */
    private String getImg(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        String[] split = path.split("-");
        // split drops trailing empty strings, so a path made only of hyphens, such as "-", yields
        // an empty array and returns null here.
        if (split.length <= 0)
            return null;
        return Config.djHost + split[0];
    }

}
