/*
 * Builds a popup that announces a coupon and a count passed in by the caller. The constructor
 * inflates the layout and fills it from the coupon's rule: the service-type label, the validity
 * range, a countdown shown when ten or fewer days remain, and either a discount or an amount. It
 * also wires the detail link and the close icon, and creates the dialog with the caller's dismiss
 * listener. show and dismiss act only when the dialog is in the opposite state, so repeated calls
 * do nothing.
 */
package com.garvoza.client.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.lib.utils.TimeUtil;

public class CouponHintDialog {

    private AlertDialog mDialog;

    @SuppressLint("InflateParams")
    public CouponHintDialog(final Context context, Coupon hintCoupon, int size, DialogInterface.OnDismissListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_hint_dialog, null);
        TextView couponType = (TextView) view.findViewById(R.id.coupon_type);
        TextView expireDate = (TextView) view.findViewById(R.id.expire_date);
        TextView expiryDate = (TextView) view.findViewById(R.id.expiry_date);
        TextView couponNumber = (TextView) view.findViewById(R.id.coupon_number);
        TextView couponUnit = (TextView) view.findViewById(R.id.coupon_unit);
        TextView toDetail = (TextView) view.findViewById(R.id.to_detail);
        TextView couponSize = (TextView) view.findViewById(R.id.coupon_size);
        TextView couponDollar = (TextView) view.findViewById(R.id.coupon_dollar);
        ImageView closeDialog = (ImageView) view.findViewById(R.id.close_dialog);

        String type = "";

        // An unrecognised couponType leaves type empty, so the label reads just "券".
        if (hintCoupon.couponRule.couponType.equals("daijia")) {
            type = "代驾";
        } else if (hintCoupon.couponRule.couponType.equals("zhuanche")) {
            type = "专车";
        } else if (hintCoupon.couponRule.couponType.equals("paotui")) {
            type = "跑腿";
        } else if (hintCoupon.couponRule.couponType.equals("freight")) {
            type = "货运";
        } else if (hintCoupon.couponRule.couponType.equals("zhuanxian")) {
            type = "专线";
        }

        couponSize.setText(String.valueOf(size));
        couponType.setText(type + "券");

        // An end of 0 marks an open-ended coupon, shown as a range ending in "∞".
        if (hintCoupon.couponRule.end != 0) {
            expiryDate.setText("有效时间：" + TimeUtil.getTime("yyyy.MM.dd", hintCoupon.couponRule.start) + "-" + TimeUtil.getTime("yyyy.MM.dd", hintCoupon.couponRule.end));
        } else {
            expiryDate.setText("有效时间：" + TimeUtil.getTime("yyyy.MM.dd", hintCoupon.couponRule.start) + "-∞");
        }

        // With end 0 this difference is negative, so the countdown below ends up hidden.
        long time = hintCoupon.couponRule.end - System.currentTimeMillis();

        // Integer division by 86,400,000 ms truncates: 3.5 days left gives 3, and under one day
        // gives 0.
        int intervalDay = time < 0 ? 0 : (int) (time / (1000 * 60 * 60 * 24));

        // The countdown shows only for 1 to 10 whole days, so expired, open-ended and same-day
        // coupons hide it.
        if (intervalDay <= 10 && intervalDay > 0) {
            expireDate.setVisibility(View.VISIBLE);
            expireDate.setText(intervalDay + "天后过期");
        } else {
            expireDate.setVisibility(View.GONE);
        }

        // Type 0 shows the unit label beside a discount; any other type shows the currency sign
        // beside an amount.
        if (hintCoupon.couponRule.type == 0) {
            couponDollar.setVisibility(View.GONE);
            couponUnit.setVisibility(View.VISIBLE);
        } else {
            couponDollar.setVisibility(View.VISIBLE);
            couponUnit.setVisibility(View.GONE);
        }

        couponNumber.setText(String.valueOf(hintCoupon.couponRule.type == 0 ? hintCoupon.couponRule.discount : hintCoupon.couponRule.money));

        toDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first also fires the caller's dismiss listener before the coupon list
                // opens.
                dismiss();
                ARouter.getInstance().build("/personal/CouponsActivity").navigation(context);
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The listener is attached to the dialog itself, so it runs on every dismissal, including
        // the close icon and the detail link.
        mDialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(view).create();
        mDialog.setOnDismissListener(listener);
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        // True only when the dialog exists and is on screen.
        return !(mDialog == null || !mDialog.isShowing());
    }
}
