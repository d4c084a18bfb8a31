/*
 * Shows one row per rental order from the list kept by BaseMoreAdapter, with pickup time,
 * addresses and a status label whose colour marks finished orders, and passes a tapped order to
 * the listener. status() turns the numeric status, plus the payment and review fields, into the
 * label text.
 */
package com.garvoza.client.rentcar.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentOrder;

/**
 * Rental order rows: pickup time, status, pickup and return addresses.
 */
public class OrderManageAdapter extends BaseMoreAdapter {
    private final Activity activity;
    private OnClickRentOrderListener listener;

    public OrderManageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickRentOrderListener(OnClickRentOrderListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough here because every bind looks its views up by id
        // again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_orders, parent, false)) {
        };
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // List elements are cast to RentOrder. bookTime is treated as seconds and multiplied by
        // 1000L, which keeps the product a long, to give the milliseconds the date format expects.
        final RentOrder order = (RentOrder) mList.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.order_time)).setText(CommonUtil.dateFormat(order.bookTime * 1000L, "yyyy-MM-dd HH:mm"));
        ((TextView) view.findViewById(R.id.start_addr)).setText(order.startAddress);
        ((TextView) view.findViewById(R.id.to_addr)).setText(order.endAddress);
        TextView status = (TextView) view.findViewById(R.id.order_status);
        status.setText(status(order));
        // Cancelled orders (negative status) and status 45 are drawn black, and all others in the
        // accent colour. A status 45 order is black even while it still reads as awaiting review.
        boolean over = order.status < 0 || order.status == 45;
        status.setTextColor(ContextCompat.getColor(activity, over ? R.color.black : R.color.colorAccent));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickRentOrder(order);
            }
        });
    }

    private static String status(RentOrder order) {
        switch (order.status) {
            case 0:
                // Status 0 reads as awaiting payment while isPay is 0, and as awaiting
                // confirmation once it is not.
                return order.isPay == 0 ? "待付款" : "待确定";
            case 10:
                return "待取车";
            case 20:
                return "使用中";
            case 35:
                return "还车结算中";
            case 45:
                // Status 45 with an empty review memo and score 0 reads as awaiting review. Any
                // memo or a non-zero score, such as 4, makes it completed.
                return TextUtils.isEmpty(order.scoreMemo) && order.score == 0 ? "待评价" : "已完成";
            case -5:
                return "已取消";
            default:
                // Any other status code shows an empty label.
                return "";
        }
    }

    public interface OnClickRentOrderListener {
        void onClickRentOrder(RentOrder order);
    }
}
