/*
 * Lists the extra charges of a rental, one row per fee, each showing a label, an optional
 * unit-price-times-days text and a total. A fee's tag picks the label and decides whether its
 * amount is flat or charged per day. Per-day amounts are multiplied by the rental day count, which
 * comes either from the caller or from the shared RentData instance. One fee kind is also capped
 * by the cap fee taken from that same instance.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentFee;

import java.util.ArrayList;
import java.util.List;

public class FeeDetailsAdapter extends RecyclerView.Adapter{

    List<RentFee> mList = new ArrayList<>();
    private int passDay;

    public FeeDetailsAdapter(List<RentFee> list) {
        mList = list;
        // The day count is read once here, so a later change in RentData does not reach an adapter
        // that has already been built.
        passDay = RentData.getInstance().getPassDay();
    }

    public FeeDetailsAdapter(List<RentFee> list, int passDay) {
        mList = list;
        this.passDay = passDay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rent_item_fee_details,parent,false);
        FeeDetailsHolder holder = new FeeDetailsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RentFee fee = mList.get(position);
        FeeDetailsHolder detailsHolder = (FeeDetailsHolder) holder;
        // A tag outside 1 to 5 matches no case, and the row's text views are left as they were.
        switch (fee.tag){
            // Tags 1 and 5 are flat fees: the amount is shown as the total, with no per-day text.
            case 1:
                detailsHolder.tvName.setText("儿童座椅费");
                detailsHolder.tvMoney.setText(null);
                detailsHolder.tvTotal.setText("$"+ CommonUtil.d2s(fee.itemMoney,"0.00"));
                break;
            case 2:
                detailsHolder.tvName.setText("配司机");
                // The unit text appears only when both price and days are positive; for example,
                // 20 over 3 days shows $20.00 x 3 with a total of $60.00.
                if (fee.itemMoney > 0 && passDay > 0) {
                    detailsHolder.tvMoney.setText("$" + CommonUtil.d2s(fee.itemMoney, "0.00") + " x " + passDay);
                } else {
                    detailsHolder.tvMoney.setText(null);
                }
                detailsHolder.tvTotal.setText("$"+ CommonUtil.d2s(fee.itemMoney*passDay,"0.00"));
                break;
            case 3:
                detailsHolder.tvName.setText("GPS");
                if (fee.itemMoney > 0 && passDay > 0) {
                    detailsHolder.tvMoney.setText("$" + CommonUtil.d2s(fee.itemMoney, "0.00") + " x " + passDay);
                } else {
                    detailsHolder.tvMoney.setText(null);
                }
                detailsHolder.tvTotal.setText("$"+ CommonUtil.d2s(fee.itemMoney*passDay,"0.00"));
                break;
            case 4:
                detailsHolder.tvName.setText("不计免赔");
                double cap = RentData.getInstance().getCapFee();
                // The per-day total is capped: with 20 a day over 3 days and a cap of 50, 50 < 60,
                // so the total shows $50.00 and the unit text is cleared.
                if(cap < fee.itemMoney * passDay){
                    detailsHolder.tvTotal.setText("$"+CommonUtil.d2s(cap,"0.00"));
                    detailsHolder.tvMoney.setText(null);
                }else {
                    if (fee.itemMoney > 0 && passDay > 0) {
                        detailsHolder.tvMoney.setText("$" + CommonUtil.d2s(fee.itemMoney, "0.00") + " x " + passDay);
                    } else {
                        detailsHolder.tvMoney.setText(null);
                    }
                    detailsHolder.tvTotal.setText("$"+ CommonUtil.d2s(fee.itemMoney*passDay,"0.00"));
                }
                break;
            case 5:
                detailsHolder.tvName.setText("你租车我加油");
                detailsHolder.tvMoney.setText(null);
                detailsHolder.tvTotal.setText("$"+ CommonUtil.d2s(fee.itemMoney,"0.00"));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list from the constructor counts as empty.
        return mList == null ? 0 : mList.size();
    }

    private class FeeDetailsHolder extends RecyclerView.ViewHolder {

        TextView tvName,tvMoney,tvTotal;

        FeeDetailsHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.text_name);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
        }
    }
}
