/*
 * Keeps one selected flag per tip, indexed like tips and fixed in size at construction, and draws
 * each flag as its cell's selected state. A tap flips the cell's flag; in single mode, a selecting
 * tap first clears the others. It then redraws every cell and tells the listener. getTipStr joins
 * the selected tips in list order.
 */
package com.garvoza.client.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.paotui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The type's tips as tappable cells. A tap selects or deselects a tip and reports it; with single
 * set, selecting a tip deselects the others.
 */
public class PTType2Adapter extends RecyclerView.Adapter<PTType2Adapter.Holder> {

    private final Context context;
    private final List<String> tips = new ArrayList<>();
    /**
     * Every entry is false at the start; the array is sized once, so no tips can be added later.
     */
    private final boolean[] selected;
    /**
     * When true, at most one tip can be selected at a time.
     */
    private final boolean single;
    private OnSingleClickListener listener;

    public PTType2Adapter(Context context, List<String> tips, boolean single) {
        this.context = context;
        if (tips != null) {
            this.tips.addAll(tips);
        }
        this.selected = new boolean[this.tips.size()];
        this.single = single;
    }

    public void setSingleClickListener(OnSingleClickListener listener) {
        this.listener = listener;
    }

    /**
     * The selected tips, comma separated; "" when none.
     */
    public String getTipStr() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < tips.size(); i++) {
            if (selected[i]) {
                chosen.add(tips.get(i));
            }
        }
        return TextUtils.join(",", chosen);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pt_item_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.tip.setText(tips.get(position));
        holder.tip.setSelected(selected[position]);
        holder.tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so the flag flipped belongs to the tip now
                // shown in this cell.
                int index = holder.getAdapterPosition();
                boolean now = !selected[index];
                // Only a selecting tap clears the rest. In single mode with flags [true, false],
                // tapping cell 1 gives [false, true]; tapping cell 0 instead just clears it,
                // giving [false, false].
                if (single && now) {
                    for (int i = 0; i < selected.length; i++) {
                        selected[i] = false;
                    }
                }
                selected[index] = now;
                // Every cell is rebound, because a single-mode tap may have cleared other cells'
                // flags.
                notifyDataSetChanged();
                if (listener != null) {
                    // Reports the new flag along with the tip's text; in multi-select mode, the
                    // other flags stay as they were.
                    listener.onSingleClick(now, tips.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tip;

        Holder(View itemView) {
            super(itemView);
            tip = (TextView) itemView.findViewById(R.id.pt_tip);
        }
    }

    public interface OnSingleClickListener {
        void onSingleClick(boolean isSelected, String text);
    }
}
