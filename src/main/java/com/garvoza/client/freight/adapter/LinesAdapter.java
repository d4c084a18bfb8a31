/*
 * Shows saved freight routes in a RecyclerView. setData replaces an internal copy of the routes
 * and redraws. Each row's tap and its delete view report the route at the row's current position
 * to one optional listener. The adapter never removes a route itself, so the owner must call
 * setData again after a delete.
 */
package com.garvoza.client.freight.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.freight.entry.WayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved routes: name and start to end; a row picks the route, its delete removes it.
 */
public class LinesAdapter extends RecyclerView.Adapter<LinesAdapter.LineHolder> {

    /**
     * Owned by the adapter. setData copies into it, so later changes to the caller's list do not
     * show here.
     */
    private final List<ItemLine> lines = new ArrayList<>();
    /**
     * May be null, in which case taps are ignored.
     */
    private OnUsualSiteListener listener;

    public interface OnUsualSiteListener {
        void onDelete(ItemLine line);

        void onClick(ItemLine line);
    }

    public void setOnLineListener(OnUsualSiteListener listener) {
        this.listener = listener;
    }

    /**
     * A null list clears the routes.
     */
    public void setData(List<ItemLine> data) {
        lines.clear();
        if (data != null) {
            lines.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_line, parent, false);
        final LineHolder holder = new LineHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so a row moved by
                // later updates reports the right route. NO_POSITION, while the row is detached or
                // pending, is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onClick(lines.get(position));
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onDelete(lines.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        ItemLine line = lines.get(position);
        holder.name.setText(line.addressName);
        List<WayPoint> points = line.waypoints;
        if (points != null && !points.isEmpty()) {
            // Only the first and last waypoints are shown. For example, stops A, B, C give "A →
            // C", and a single stop A gives "A → A".
            holder.route.setText(points.get(0).address + " → " + points.get(points.size() - 1).address);
        } else {
            // Holders are recycled, so the route text is reset to stop an earlier route showing
            // through.
            holder.route.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView route;
        final TextView delete;

        LineHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.line_name);
            route = (TextView) view.findViewById(R.id.line_route);
            delete = (TextView) view.findViewById(R.id.line_delete);
        }
    }
}
