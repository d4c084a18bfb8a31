/*
 * Shows each service name as a checkbox and records the ticks in checked, a boolean array indexed
 * like services, so getServiceStr can join the ticked names. The list is copied once in the
 * constructor and its size fixes the array, so the set of services stays the same afterwards. A
 * null list gives no rows.
 */
package com.garvoza.client.paotui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garvoza.client.paotui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The type's extra services, each ticked on or off.
 */
public class PTServiceAdapter extends RecyclerView.Adapter<PTServiceAdapter.Holder> {

    private final List<String> services = new ArrayList<>();
    /**
     * Matches services index for index; every entry is false at the start.
     */
    private final boolean[] checked;

    public PTServiceAdapter(List<String> services) {
        if (services != null) {
            this.services.addAll(services);
        }
        checked = new boolean[this.services.size()];
    }

    /**
     * The ticked services, comma separated; "" when none.
     */
    public String getServiceStr() {
        // The order follows the services list: with A, B and C, ticking B and C gives "B,C".
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < services.size(); i++) {
            if (checked[i]) {
                chosen.add(services.get(i));
            }
        }
        return TextUtils.join(",", chosen);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_item_service, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The recycled box's old listener is detached first, so restoring the stored tick below
        // does not trigger it.
        holder.service.setOnCheckedChangeListener(null);
        holder.service.setText(services.get(position));
        holder.service.setChecked(checked[position]);
        // The position is read from the holder when the box is tapped, so the tick lands on the
        // service shown now.
        holder.service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                checked[holder.getAdapterPosition()] = isChecked;
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox service;

        Holder(View itemView) {
            super(itemView);
            service = (CheckBox) itemView.findViewById(R.id.pt_service);
        }
    }
}
