/*
 * Shows a payment-method chooser dialog and reports the chosen method as an integer code. Callers
 * set up a Builder with the amount, which method rows are visible, outside-touch cancelling and a
 * listener, then call create(), which runs the private constructor to inflate and wire the layout.
 * show() and dismiss() do nothing when the dialog is already in the requested state. Tapping the
 * pay button closes the dialog and maps the checked radio button's id to one of the TYPE_ codes
 * passed to OnPayClickListener.toPay.
 */
package com.garvoza.client.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.utils.CommonUtil;

public class PayDialog implements View.OnClickListener {
    /**
     * Codes handed to toPay; onClick maps each radio id to one, so a checked alipay_pay row yields
     * 2.
     */
    public static final int TYPE_WX = 1;
    public static final int TYPE_ALIPAY = 2;
    public static final int TYPE_SIGN = 3;
    public static final int TYPE_BALANCE = 4;
    public static final int TYPE_UNION = 5;

    private AlertDialog mDialog;
    private OnPayClickListener mListener;
    private RadioGroup mRG;

    @SuppressLint("InflateParams")
    private PayDialog(Context context, Builder builder) {
        // The lint suppression covers inflating with a null parent, since the AlertDialog supplies
        // the container through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        mDialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(view).create();
        // With no builder only the bare dialog exists, so mListener and mRG stay null and onClick
        // only dismisses.
        if (builder == null) {
            return;
        }
        mListener = builder.listener;
        mDialog.setCanceledOnTouchOutside(builder.cancelOutside);
        TextView money = (TextView) view.findViewById(R.id.pay_money);
        // The amount is passed to CommonUtil.d2s together with the pattern "0.00".
        money.setText(CommonUtil.d2s(builder.payMoney, "0.00"));
        mRG = (RadioGroup) view.findViewById(R.id.rg_pay);
        view.findViewById(R.id.pay_now).setOnClickListener(this);
        View wx = view.findViewById(R.id.wx_pay);
        View ali = view.findViewById(R.id.alipay_pay);
        View sign = view.findViewById(R.id.pay_sign);
        View balance = view.findViewById(R.id.balance_pay);
        View union = view.findViewById(R.id.union_pay);
        // A row is visible only when its builder flag is true, and the flags default to false, so
        // any method the caller never enables stays hidden.
        setVisibility(wx, builder.wxPay);
        setVisibility(ali, builder.aliPay);
        setVisibility(sign, builder.overdraw);
        setVisibility(balance, builder.balance);
        setVisibility(union, builder.union);
    }

    /**
     * A null view is skipped, so a layout lacking one of these ids does not crash; GONE also
     * removes the row's space.
     */
    private void setVisibility(View view, boolean visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Calling this while the dialog is already showing does nothing.
     */
    public void show() {
        if (mDialog == null || mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog == null || !mDialog.isShowing()) {
            return;
        }
        mDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before dispatch, so the listener runs after it is gone.
        dismiss();
        if (mRG == null || mListener == null) {
            return;
        }
        // This returns -1 when nothing is checked, which matches no branch, so toPay is not
        // called.
        int checkedId = mRG.getCheckedRadioButtonId();
        if (checkedId == R.id.wx_pay) {
            mListener.toPay(TYPE_WX);
        } else if (checkedId == R.id.alipay_pay) {
            mListener.toPay(TYPE_ALIPAY);
        } else if (checkedId == R.id.balance_pay) {
            mListener.toPay(TYPE_BALANCE);
        } else if (checkedId == R.id.pay_sign) {
            mListener.toPay(TYPE_SIGN);
        } else if (checkedId == R.id.union_pay) {
            mListener.toPay(TYPE_UNION);
        }
    }

    public static class Builder {
        private Context context;
        private OnPayClickListener listener;
        /**
         * Defaults are that an outside touch cancels, the amount is 0 and every payment row is
         * hidden.
         */
        private boolean cancelOutside = true;
        private double payMoney;
        private boolean wxPay;
        private boolean aliPay;
        private boolean overdraw;
        private boolean balance;
        private boolean union;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPayMoney(double payMoney) {
            this.payMoney = payMoney;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public Builder setWxPay(boolean wxPay) {
            this.wxPay = wxPay;
            return this;
        }

        public Builder setAliPay(boolean aliPay) {
            this.aliPay = aliPay;
            return this;
        }

        public Builder setOverdraw(boolean overdraw) {
            this.overdraw = overdraw;
            return this;
        }

        public Builder setBalance(boolean balance) {
            this.balance = balance;
            return this;
        }

        public Builder setUnion(boolean union) {
            this.union = union;
            return this;
        }

        public Builder setPayClickListener(OnPayClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PayDialog create() {
            // Each call builds a separate dialog and inflates a fresh view from the stored
            // context.
            return new PayDialog(context, this);
        }
    }

    public interface OnPayClickListener {
        void toPay(int payType);
    }
}
