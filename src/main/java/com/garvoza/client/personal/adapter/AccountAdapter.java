/*
 * Binds balance-history records from the shared list of BaseMoreAdapter into rows that show the
 * time, a signed amount, the resulting balance and the pay channel. The constructor loads the red
 * and green colors once into static fields that every bind reads, so an instance should be built
 * with a Context before any row binds. A row click hands that row's AccountItem to the listener
 * set through setOnAccountClickListener.
 */
package com.garvoza.client.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.AccountItem;

/**
 * 余额明细
 */

public class AccountAdapter extends BaseMoreAdapter {

    /**
     * Static, so all instances share the colors loaded last; a null Context leaves them at their
     * previous value, which is 0 if none was ever loaded.
     */
    private static int RED;
    private static int GREEN;

    private OnAccountClickListener listener;

    public AccountAdapter(Context context) {
        if (context != null) {
            RED = context.getResources().getColor(R.color.red);
            GREEN = context.getResources().getColor(R.color.green);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false);
        return new AccountHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        AccountHolder accountHolder = (AccountHolder) holder;
        final AccountItem item = (AccountItem) mList.get(position);
        accountHolder.time.setText(CommonUtil.dateFormat(item.recordCreatedStr, "yyyy-MM-dd HH:mm"));
        // Only a positive amount counts as a top-up and gets green with an added plus sign; zero
        // and negative amounts take the red branch and show whatever sign the formatted number
        // carries. For example, 12.5 shows green with "+" in front, and -3 shows red with its own
        // minus.
        if (item.recordMoney > 0) {
            //充值
            accountHolder.payMoney.setTextColor(GREEN);
            accountHolder.payMoney.setText("+" + CommonUtil.d2s(item.recordMoney, "0.00") + "$");
        } else {
            //支付了
            accountHolder.payMoney.setTextColor(RED);
            accountHolder.payMoney.setText(CommonUtil.d2s(item.recordMoney, "0.00") + "$");
        }
        accountHolder.balance.setText(CommonUtil.d2s(item.recordBalance, "0.00") + "$");
        accountHolder.payType.setText(item.recordPayType + ":");
        // A new listener is set on every bind because holders are recycled; it captures this row's
        // item and reads the listener field at click time, so a listener set after binding is
        // still used.
        accountHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAccountClick(item);
            }
        });
    }

    private class AccountHolder extends RecyclerView.ViewHolder {

        TextView payMoney;//充值或支付金额
        TextView time;//交易时间
        TextView balance;//余额
        TextView payType;//充值渠道或支付方式
        View itemView;

        AccountHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            // Views are found by id, so these ids must exist in item_account.
            payMoney = itemView.findViewById(R.id.ac_pay_money);
            time = itemView.findViewById(R.id.ac_time);
            balance = itemView.findViewById(R.id.ac_balance);
            payType = itemView.findViewById(R.id.ac_pay_type);
        }
    }

    /**
     * Passing null stops the callbacks, because rows check for null before calling.
     */
    public void setOnAccountClickListener(OnAccountClickListener listener) {
        this.listener = listener;
    }

    public interface OnAccountClickListener {
        void onAccountClick(AccountItem item);
    }

}
