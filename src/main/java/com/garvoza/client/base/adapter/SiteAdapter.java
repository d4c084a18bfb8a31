/*
 * Lists sites by name and address in a RecyclerView and reports a tapped site to an
 * OnSiteClickListener. It keeps its own list: setData replaces the contents and clearData empties
 * them. A flag set through setIcon decides whether each row shows its icon.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Site;

import java.util.ArrayList;
import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter {
    /**
     * Filled by copying elements, so later adds or removes on the caller's list do not show here.
     */
    private List<Site> mList = new ArrayList<>();
    private OnSiteClickListener listener;
    private boolean isMyIcon;

    public SiteAdapter() {
    }

    public void setData(List<Site> list) {
        // A null or empty list is ignored and the old rows stay; clearData is the way to empty the
        // adapter.
        if (null != list && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here, so rows already on screen keep their icon state until they are
     * bound again or the data changes.
     */
    public void setIcon(boolean isMy) {
        this.isMyIcon = isMy;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site, parent, false);
        return new SiteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteHolder siteHolder = (SiteHolder) holder;
        final Site site = mList.get(position);
        siteHolder.tvName.setText(site.name);
        siteHolder.tvAdd.setText(site.address);

        // Both branches set visibility because recycled holders keep the state of their previous
        // row.
        if (isMyIcon) {
            siteHolder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            siteHolder.ivIcon.setVisibility(View.GONE);
        }

        siteHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, so a null listener makes taps a
                // no-op.
                if (null != listener) listener.onSiteClick(site);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnSiteClickListener(OnSiteClickListener listener) {
        this.listener = listener;
    }

    private class SiteHolder extends RecyclerView.ViewHolder {

        View itemView;

        private TextView tvName;

        private TextView tvAdd;

        private ImageView ivIcon;

        SiteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            this.ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);

        }
    }

    public interface OnSiteClickListener {
        void onSiteClick(Site site);
    }
}
