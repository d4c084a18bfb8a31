/*
 * Shows each PTType's typeName in a pt_item_type cell inflated with the fragment's context.
 * setTypes replaces the whole list, and a tap passes the cell's current position to the
 * OnClickPTListener.
 */
package com.garvoza.client.paotui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.entry.PTType;

import java.util.ArrayList;
import java.util.List;

/**
 * The errand types as cells of the tab's grid; a tap reports the type's index.
 */
public class PtTypeAdapter extends RecyclerView.Adapter<PtTypeAdapter.Holder> {

    private final Fragment fragment;
    private final List<PTType> types = new ArrayList<>();
    private OnClickPTListener listener;

    public PtTypeAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setOnClickPTListener(OnClickPTListener listener) {
        this.listener = listener;
    }

    public void setTypes(List<PTType> list) {
        types.clear();
        // A null list leaves the grid empty rather than failing.
        if (list != null) {
            types.addAll(list);
        }
        // A full notification is needed because the old and new lists may differ at every
        // position.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the fragment's context, so the fragment must be attached when rows are created.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.pt_item_type, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(types.get(position).typeName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it matches the list after any later
                    // setTypes; with no listener set, taps do nothing.
                    listener.onClickPT(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.pt_type_name);
        }
    }

    public interface OnClickPTListener {
        void onClickPT(int index);
    }
}
