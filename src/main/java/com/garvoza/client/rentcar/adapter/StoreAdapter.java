/*
 * Lists stores from setData in the order given, each row showing shop name, address and distance,
 * and passes the tapped store to the listener. Layouts are inflated with the context given at
 * construction.
 */
package com.garvoza.client.rentcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表: name, address and distance; a tap picks the store.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.Holder> {

    private final Context context;
    private List<RentStore> mList = new ArrayList<>();
    private OnStoreClickListener listener;

    public StoreAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RentStore> list) {
        // A null list is replaced by an empty one, so getItemCount returns 0 rather than failing.
        mList = list == null ? new ArrayList<RentStore>() : list;
        notifyDataSetChanged();
    }

    public void setOnStoreClickListener(OnStoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.rent_item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RentStore store = mList.get(position);
        holder.tvName.setText(store.shopName);
        holder.tvAddress.setText(store.address);
        // The distance is formatted by CommonUtil.d2s and given a km suffix; no unit conversion is
        // done here.
        holder.tvDistance.setText(CommonUtil.d2s(store.distance) + "km");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the store captured at bind time. With no listener set, a tap
                // does nothing.
                if (listener != null) listener.onStoreClick(store);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * The holder finds its three text views once, so binding a recycled row needs no further
         * lookups.
         */
        TextView tvName, tvAddress, tvDistance;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    public interface OnStoreClickListener {
        void onStoreClick(RentStore store);
    }
}
