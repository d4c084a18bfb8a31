/*
 * Renders orders from the list held by the BaseMoreAdapter base into rows showing time, start and
 * end address, and a colored status. The type given at construction is passed to EMUtil for both
 * the status text and its color, so every row of one instance computes status the same way. Taps
 * on a row go to the listener set by setOnOrderClickListener.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;

public class OrderAdapter extends BaseMoreAdapter {
    private OnOrderClickListener listener;
    private int type;

    public OrderAdapter(int type) {
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orders, parent, false);
        return new DJHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        DJHolder djHolder = (DJHolder) holder;
        // Items are cast to BaseOrder, so the base list must hold only that type or binding throws
        // ClassCastException.
        final BaseOrder order = (BaseOrder) mList.get(position);
        // The pattern gives minute precision on a 24-hour clock, and the order's own timeZoneId is
        // passed along with it.
        djHolder.tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm", order.timeZoneId));
        djHolder.tvStartAddr.setText(order.startAddress);
        djHolder.tvToAddr.setText(order.endAddress);

        int color = EMUtil.getStatusColor(order, type);
        djHolder.tvStatus.setTextColor(color);
        djHolder.tvStatus.setText(EMUtil.getStatus(order, type));

        djHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set, taps do nothing.
                if (null != listener) listener.onOrderClick(order);
            }
        });
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    private class DJHolder extends RecyclerView.ViewHolder {

        private TextView tvStatus;

        private TextView tvTime;

        private TextView tvStartAddr;

        private TextView tvToAddr;

        private View itemView;

        DJHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            this.tvTime = (TextView) itemView.findViewById(R.id.order_time);
            this.tvStatus = (TextView) itemView.findViewById(R.id.order_status);
            this.tvStartAddr = (TextView) itemView.findViewById(R.id.start_addr);
            this.tvToAddr = (TextView) itemView.findViewById(R.id.to_addr);
        }

    }
}
