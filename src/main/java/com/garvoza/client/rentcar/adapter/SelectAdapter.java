/*
 * Lists filter options and marks the one whose id equals selectedId. A tap moves the mark to the
 * tapped option, redraws the rows, and then tells the listener.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one filter group; the chosen one is marked, and a tap chooses another.
 */
public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.Holder> {

    private List<RentScreen> mList = new ArrayList<>();
    /**
     * -1 means no option is chosen. Matching is by id, so an object from another list with an
     * equal id is still marked.
     */
    private long selectedId = -1;
    private OnScreenClickListener listener;

    public void setData(List<RentScreen> list, RentScreen selected) {
        // A null list becomes an empty one, and a null choice clears the mark.
        mList = list == null ? new ArrayList<RentScreen>() : list;
        selectedId = selected == null ? -1 : selected.id;
        notifyDataSetChanged();
    }

    public void setOnScreenClickListener(OnScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_select, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RentScreen screen = mList.get(position);
        holder.tvName.setText(screen.name);
        // The selected state lets the row's look follow the mark. With options 3, 5 and 7 and 5
        // chosen, only the second row is marked; tapping 7 sets selectedId to 7, and the full
        // redraw unmarks 5.
        holder.tvName.setSelected(screen.id == selectedId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = screen.id;
                // All rows are redrawn because the row marked earlier must lose its selected state
                // too.
                notifyDataSetChanged();
                if (listener != null) listener.onScreenClick(screen);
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

    public interface OnScreenClickListener {
        void onScreenClick(RentScreen screen);
    }
}
