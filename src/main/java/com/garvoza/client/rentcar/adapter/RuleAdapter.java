/*
 * Lists rules as two kinds of row chosen by isHeader: header rows and tappable title rows. The
 * rows come from the list given to setData, and a tapped row hands its text to the listener.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RuleLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Rule rows: category headers, and notice titles that open their text.
 */
public class RuleAdapter extends RecyclerView.Adapter<RuleAdapter.Holder> {

    private List<RuleLocation> mList = new ArrayList<>();
    private OnRuleClickListener listener;

    public void setData(List<RuleLocation> list) {
        // The caller's list is kept as given, and every row is redrawn.
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnRuleClickListener(OnRuleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 picks the header layout in onCreateViewHolder and type 0 the rule layout. Both
        // layouts need a tv_title view for the holder.
        return mList.get(position).isHeader ? 1 : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(
                viewType == 1 ? R.layout.rent_item_rule_header : R.layout.rent_item_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RuleLocation rule = mList.get(position);
        holder.tvTitle.setText(rule.title);
        // Header rows get a null listener, so they ignore taps. Rule rows pass on the text of the
        // rule captured at bind time.
        holder.itemView.setOnClickListener(rule.isHeader ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.OnRuleClick(rule.text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnRuleClickListener {
        void OnRuleClick(String text);
    }
}
