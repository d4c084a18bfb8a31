/*
 * Binds each loaded CityLine to a row that shows its name, its route from start to end, and one
 * tappable price label per trip kind. The three static arrays and the money array in onBindHolder
 * line up by index: kind tag, label view id, label string and price. A tap calls the registered
 * OnLineClickListener with the row's position and the kind's tag, and getLines hands out a copy of
 * the loaded lines.
 */
package com.garvoza.client.zhuanxian.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.ArrayList;

/**
 * Line rows: the line's name and ends, and its three kinds (拼车, 包车, 寄货) with their preset
 * prices; tapping a kind reports the line's position and the kind's tag.
 */
public class LineAdapter extends BaseMoreAdapter {

    /**
     * Index i in TYPES, TYPE_IDS, TYPE_NAMES and money always describes the same kind, so
     * reordering one array alone mismatches tags, labels and prices.
     */
    private static final String[] TYPES = {"pinche", "baoche", "jihuo"};
    private static final int[] TYPE_IDS = {R.id.pinche, R.id.baoche, R.id.jihuo};
    private static final int[] TYPE_NAMES = {R.string.zx_pinche, R.string.zx_baoche, R.string.zx_jihuo};

    private OnLineClickListener listener;

    public void setOnLineClickListener(OnLineClickListener listener) {
        this.listener = listener;
    }

    /**
     * The lines loaded so far.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<CityLine> getLines() {
        // Copies the list but not the CityLine objects, so adding to or removing from the result
        // leaves the adapter's own list unchanged.
        return new ArrayList<CityLine>(mList);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zx_item_line, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, final int position) {
        CityLine line = (CityLine) mList.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.line_name)).setText(line.name);
        ((TextView) view.findViewById(R.id.line_route)).setText(line.startCity + " " + line.startAddress
                + " → " + line.endCity + " " + line.endAddress);
        double[] money = {line.pincheMoney, line.baocheMoney, line.jihuoMoney};
        for (int i = 0; i < TYPES.length; i++) {
            TextView type = (TextView) view.findViewById(TYPE_IDS[i]);
            type.setText(view.getContext().getString(TYPE_NAMES[i]) + " $" + CommonUtil.d2s(money[i]));
            // Copied into a final local so that each listener captures this iteration's tag; a
            // recycled row gets new listeners on its next bind.
            final String tag = TYPES[i];
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
                    if (listener != null) listener.onLineClick(position, tag);
                }
            });
        }
    }

    public interface OnLineClickListener {
        void onLineClick(int position, String zxType);
    }
}
