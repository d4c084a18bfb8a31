/*
 * Renders invoice request rows from BaseMoreAdapter's list: the requested amount, the request
 * time, the memo and a two-state status icon. It holds no state of its own, and the Context passed
 * in is not kept.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.InvoiceItem;

/**
 * 发票申请记录列表
 */

public class InvoiceRecordAdapter extends BaseMoreAdapter {

    public InvoiceRecordAdapter(Context context) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are cast to InvoiceItem, so the shared list must hold only that type.
        InvoiceItem item = (InvoiceItem) mList.get(position);
        RecordHolder recordHolder = (RecordHolder) holder;
        // The amount gets a dollar prefix and the time uses yyyy-MM-dd HH:mm.
        recordHolder.applyMoney.setText("$" + CommonUtil.d2s(item.money));
        recordHolder.applyData.setText(CommonUtil.dateFormat(item.created, "yyyy-MM-dd HH:mm"));
        recordHolder.applyRemark.setText(item.memo);
        // Only status 1 shows the yes icon; 0 and any other value show the no icon. Both branches
        // set an image, so a recycled row never keeps the old one.
        if (item.status == 1) {
            //已经申请到发票
            recordHolder.applyState.setImageResource(R.mipmap.p_apply_statu_yes);
        } else {
            recordHolder.applyState.setImageResource(R.mipmap.p_apply_statu_no);
        }
    }

    private class RecordHolder extends RecyclerView.ViewHolder {

        TextView applyMoney;                  //申请的开票金额
        TextView applyData;                   //申请时间
        TextView applyRemark;                 //备注
        ImageView applyState;                 //0未寄出，1已寄出

        /**
         * Views are found by id in item_invoice_record.
         */
        RecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            applyMoney = itemView.findViewById(R.id.record_money);
            applyData = itemView.findViewById(R.id.record_date);
            applyRemark = itemView.findViewById(R.id.record_remark);
            applyState = itemView.findViewById(R.id.record_state);
        }
    }

}
