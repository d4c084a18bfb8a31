/*
 * Keeps the editable stop list of a route being filled, drawn with Way2Adapter's holder and row
 * layout. Callers replace, append or put back stops, and each change redraws the list. A row's tap
 * reports its stop to the listener. The remove view, which only this adapter makes visible,
 * deletes the stop here first and then tells the listener. getData exposes the live list, so it
 * always holds the current order of stops.
 */
package com.garvoza.client.freight.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.WayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The stops of a route being filled: a row opens the stop for editing, its delete removes it.
 */
public class WayAdapter extends RecyclerView.Adapter<Way2Adapter.WayHolder> {

    /**
     * Owned by the adapter. setWays copies into it rather than keeping the caller's list.
     */
    private List<WayPoint> ways = new ArrayList<>();
    private OnWayClickListener onWayClickListener;

    public interface OnWayClickListener {
        void onWayClick(WayPoint way);

        /**
         * A stop was removed.
         */
        void onRemoveWay();
    }

    public void setOnWayClick(OnWayClickListener listener) {
        this.onWayClickListener = listener;
    }

    /**
     * The stops in route order; the list this adapter shows.
     */
    public List<WayPoint> getData() {
        // This returns the live list, not a copy. Edits made through it change what is shown but
        // do not redraw until notify is called.
        return ways;
    }

    /**
     * Replaces all stops; a null list clears them.
     */
    public void setWays(ArrayList<WayPoint> ways) {
        this.ways.clear();
        if (ways != null) {
            this.ways.addAll(ways);
        }
        notifyDataSetChanged();
    }

    public void addWay(WayPoint way) {
        // A null stop is ignored.
        if (way != null) {
            ways.add(way);
            notifyDataSetChanged();
        }
    }

    /**
     * Puts an edited stop back in its place.
     */
    public void setWay(int position, WayPoint way) {
        // A null stop or an out-of-range position leaves the list unchanged. For example, with 2
        // stops, positions 0 and 1 are accepted and position 2 is dropped.
        if (way != null && position >= 0 && position < ways.size()) {
            ways.set(position, way);
            notifyDataSetChanged();
        }
    }

    @Override
    public Way2Adapter.WayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_way, parent, false);
        final Way2Adapter.WayHolder holder = new Way2Adapter.WayHolder(view);
        TextView remove = (TextView) view.findViewById(R.id.way_remove);
        // The shared layout hides this view by default for read-only lists, so it is shown only
        // here.
        remove.setVisibility(View.VISIBLE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The stop is removed at the holder's current position, so earlier removals cannot
                // shift the index onto the wrong stop.
                ways.remove(position);
                notifyDataSetChanged();
                // The listener runs after removal and redraw, so getData already lacks the stop
                // when onRemoveWay is called.
                if (onWayClickListener != null) {
                    onWayClickListener.onRemoveWay();
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows that are pending or detached, or with no listener set, are ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onWayClickListener != null) {
                    onWayClickListener.onWayClick(ways.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Way2Adapter.WayHolder holder, int position) {
        holder.bind(ways.get(position));
    }

    @Override
    public int getItemCount() {
        return ways.size();
    }
}
