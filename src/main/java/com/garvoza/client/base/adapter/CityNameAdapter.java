/*
 * Lists city names from GroupInfo rows and reports the tapped row's content text to a listener.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.view.decoration.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * City rows. The adapter shows the caller's list itself, so the caller's section callback indexes
 * the same rows.
 */
public class CityNameAdapter extends RecyclerView.Adapter<CityNameAdapter.Holder> {
    private List<GroupInfo> mList = new ArrayList<>();
    private OnCityClickListener listener;

    public void setData(List<GroupInfo> list) {
        // Keeps the caller's list rather than a copy, so positions match the caller's grouping;
        // null becomes an empty list. Later changes the caller makes to that list show only after
        // the adapter is notified.
        mList = list == null ? new ArrayList<GroupInfo>() : list;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String name = mList.get(position).content;
        holder.tvName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps; with
                // none set, taps are ignored.
                if (listener != null) listener.onCityClick(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnCityClickListener {
        void onCityClick(String name);
    }
}
