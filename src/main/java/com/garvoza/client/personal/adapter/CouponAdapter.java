/*
 * Fills coupon rows from the shared list with a used or expired badge, a type label, the amount or
 * discount, and a validity period. Each row reads the coupon's rule, so a null coupon or a coupon
 * without a rule is only logged, and its recycled views keep what they showed before. An end time
 * of 0 means no end date, both for the expiry check and for the validity text.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;

/**
 * 优惠券列表
 */

public class CouponAdapter extends BaseMoreAdapter {

    private static final String TAG = "CouponAdapter";

    /**
     * Kept for the string lookups done while binding the discount and validity text.
     */
    private Context mContext;

    public CouponAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        Coupon coupon = (Coupon) mList.get(position);
        if (coupon != null && coupon.couponRule != null) {
            CouponHolder couponHolder = (CouponHolder) holder;
            // Branch order decides the badge. Status 1 hides it even if the end time has passed,
            // and status 2 shows used. Status 3, or a non-zero end earlier than
            // System.currentTimeMillis, shows expired, so end is in epoch milliseconds. Any other
            // status with no past end leaves the badge as it was.
            if (coupon.status == 1) {
                couponHolder.imvUsed.setVisibility(View.GONE);
            } else if (coupon.status == 2) {
                //已使用
                couponHolder.imvUsed.setVisibility(View.VISIBLE);
                couponHolder.imvUsed.setImageResource(R.mipmap.p_coupon_used);
            } else if (coupon.status == 3 || (coupon.couponRule.end != 0 && coupon.couponRule.end < System.currentTimeMillis())) {
                //过期
                couponHolder.imvUsed.setVisibility(View.VISIBLE);
                couponHolder.imvUsed.setImageResource(R.mipmap.p_coupon_expired);
            }

            // Only the five listed type codes set the label; an empty or unknown code leaves the
            // previous text in place.
            if (!TextUtils.isEmpty(coupon.couponRule.couponType)) {
                switch (coupon.couponRule.couponType) {
                    case "daijia":
                        couponHolder.couponType.setText(R.string.p_dai_jia_coupon);
                        break;
                    case "zhuanche":
                        couponHolder.couponType.setText(R.string.p_zhuan_che_coupon);
                        break;
                    case "paotui":
                        // For this type a name supplied with the rule wins over the built-in label
                        // when it is not empty.
                        if (TextUtils.isEmpty(coupon.couponRule.couponTypeName)) {
                            couponHolder.couponType.setText(R.string.p_pao_tui_coupon);
                        } else {
                            couponHolder.couponType.setText(coupon.couponRule.couponTypeName);
                        }
                        break;
                    case "freight":
                        couponHolder.couponType.setText(R.string.p_huo_yun_coupon);
                        break;
                    case "zhuanxian":
                        couponHolder.couponType.setText(R.string.p_zhuan_xian_coupon);
                        break;
                }
            }

            //类型 1.减免金额 2.减免折扣
            if (coupon.couponRule.type == 1) {
                // Rule type 1 shows a money amount with a dollar prefix; every other type,
                // including 2, shows the discount value followed by the discount word.
                couponHolder.couponMoney.setText("$" + CommonUtil.d2s(coupon.couponRule.money));
            } else {
                couponHolder.couponMoney.setText(CommonUtil.d2s(coupon.couponRule.discount) + mContext.getString(R.string.p_discount));
            }

            String validTime;
            // With end 0 the text is the start-from string holding only the start date. Otherwise
            // the two yyyy-MM-dd dates are joined by three hyphens, as in start---end.
            if (coupon.couponRule.end == 0) {
                validTime = String.format(mContext.getString(R.string.p_start_from),
                        CommonUtil.dateFormat(coupon.couponRule.start, "yyyy-MM-dd"));
            } else {
                validTime = CommonUtil.dateFormat(coupon.couponRule.start, "yyyy-MM-dd")
                        + "---" + CommonUtil.dateFormat(coupon.couponRule.end, "yyyy-MM-dd");
            }
            // The period is then wrapped in the valid-time string, whose format must take one
            // string argument.
            couponHolder.couponTime.setText(String.format(mContext.getString(R.string.p_valid_time), validTime));
        } else {
            LogUtil.e(TAG, "coupon or couponRule is null");
        }
    }

    private class CouponHolder extends RecyclerView.ViewHolder {

        TextView couponMoney;
        TextView couponType;
        TextView couponTime;
        ImageView imvUsed;//是否已使用,,已过期

        CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            couponMoney = itemView.findViewById(R.id.coupon_money);
            couponType = itemView.findViewById(R.id.coupon_type);
            couponTime = itemView.findViewById(R.id.coupon_time);
            imvUsed = itemView.findViewById(R.id.coupon_used);
        }
    }

}
