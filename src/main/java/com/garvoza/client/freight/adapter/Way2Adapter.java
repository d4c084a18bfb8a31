/*
 * Shows route points read-only, one hy_item_way row each. WayHolder fills the address and a
 * contact line, and WayAdapter reuses the same holder.
 */
package com.garvoza.client.freight.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.WayPoint;

import java.util.List;

/**
 * A read-only list of route points: address, then contact and phone.
 */
public class Way2Adapter extends RecyclerView.Adapter<Way2Adapter.WayHolder> {

    /**
     * The list is kept by reference. Changes the owner makes appear only once the adapter is told
     * to redraw.
     */
    private final List<WayPoint> ways;

    public Way2Adapter(List<WayPoint> ways) {
        this.ways = ways;
    }

    @Override
    public WayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_way, parent, false));
    }

    @Override
    public void onBindViewHolder(WayHolder holder, int position) {
        holder.bind(ways.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return ways == null ? 0 : ways.size();
    }

    static class WayHolder extends RecyclerView.ViewHolder {
        private final TextView address;
        private final TextView contact;

        WayHolder(View view) {
            super(view);
            address = (TextView) view.findViewById(R.id.way_address);
            contact = (TextView) view.findViewById(R.id.way_contact);
        }

        void bind(WayPoint way) {
            address.setText(way.address);
            // With contacts C and phone P the line is "C P". With only P it is "P", with only C it
            // is "C " (trailing space), and with neither it is empty.
            String text = TextUtils.isEmpty(way.contacts) ? "" : way.contacts + " ";
            contact.setText(TextUtils.isEmpty(way.phone) ? text : text + way.phone);
        }
    }
}
