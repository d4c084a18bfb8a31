/*
 * Binds a list of coupons to selectable rows showing validity dates, value and a selected-or-not
 * dot. A tapped row's position is reported through CouponClickListener. The list is used as given,
 * not copied, so selected flags set by the caller show on first bind.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.utils.CommonUtil;

import java.util.List;

public class ValidCouponAdapter extends RecyclerView.Adapter {
    private List<Coupon2> coupon2s;
    private CouponClickListener listener;

    public interface CouponClickListener {
        void onCouponClick(int position);
    }

    public ValidCouponAdapter(List<Coupon2> coupon2s) {
        // May be null; getItemCount then reports zero and no rows are bound.
        this.coupon2s = coupon2s;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_select, parent, false);
        return new ValidCouponHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ValidCouponHolder couponHolder = (ValidCouponHolder) holder;
        Coupon2 coupon2 = coupon2s.get(position);
        long startTime = coupon2.startTime;
        long endTime = coupon2.endTime;
        // An endTime of 0 gets a label with only the start date; otherwise both dates are shown as
        // a range in yyyy.MM.dd form.
        if (endTime == 0) {
            String time1 = CommonUtil.dateFormat(startTime, "yyyy.MM.dd");
            couponHolder.validity.setText("从" + time1 + "开始");
        } else {
            String time1 = CommonUtil.dateFormat(startTime, "yyyy.MM.dd");
            String time2 = CommonUtil.dateFormat(endTime, "yyyy.MM.dd");
            couponHolder.validity.setText("有效时间(" + time1 + "-" + time2 + ")");
        }

        // Type 0 shows couponDiscount with a suffix; any other type shows couponMoney after a
        // dollar sign, so 5 becomes "$5".
        if (coupon2.couponType == 0) {
            couponHolder.money.setText(coupon2.couponDiscount + "折");
        } else {
            couponHolder.money.setText("$" + coupon2.couponMoney);
        }

        // Both images are set explicitly because a recycled holder keeps the last row's dot.
        if (coupon2.selected) {
            couponHolder.dot.setImageResource(R.mipmap.coupon_onclick);
        } else {
            couponHolder.dot.setImageResource(R.mipmap.coupon_unclick);
        }

        // The position is read at tap time through getAdapterPosition rather than captured at bind
        // time, so it stays right if rows shift after binding.
        couponHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCouponClick(couponHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == coupon2s ? 0 : coupon2s.size();
    }

    public void setCouponClickListener(CouponClickListener listener) {
        this.listener = listener;
    }

    private class ValidCouponHolder extends RecyclerView.ViewHolder {

        View itemView;

        ImageView dot;

        TextView money, validity;

        ValidCouponHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.dot = (ImageView) itemView.findViewById(R.id.q3);
            this.validity = (TextView) itemView.findViewById(R.id.validity);
            this.money = (TextView) itemView.findViewById(R.id.coupon_money);
        }
    }
}
