/*
 * Shows saved addresses, each row with the address name and its detail. A tap on the row reports
 * the AddressInfo through onClick, and a tap on its delete label reports it through onDelete.
 * setData copies the rows into the adapter's own list.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved-address rows: a tap picks the address, the delete word removes it.
 */
public class UsualSiteAdapter extends RecyclerView.Adapter<UsualSiteAdapter.Holder> {
    private List<AddressInfo> mList = new ArrayList<>();
    private OnUsualSiteListener listener;

    public void setData(List<AddressInfo> list) {
        // Copies rather than keeping the caller's list, so later edits to that list don't change
        // the rows; null just empties the list.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnUsualSiteListener(OnUsualSiteListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usual_site, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AddressInfo info = mList.get(position);
        holder.tvName.setText(info.address);
        holder.tvAdd.setText(info.addressDetail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time; with none set, taps do nothing.
                if (listener != null) listener.onClick(info);
            }
        });
        // The delete label has its own click listener, so a tap on it reports onDelete and not the
        // row's onClick.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDelete(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAdd;
        TextView tvDelete;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    public interface OnUsualSiteListener {
        void onDelete(AddressInfo addressInfo);

        void onClick(AddressInfo addressInfo);
    }
}
