/*
 * Shows a fee breakdown built from intent extras: a Parcelable Budget under BUDGET and three
 * double amounts under GOODS_THANKS, VOUCHERED and WEIGHT_MONEY. Each amount is formatted with
 * CommonUtil.d2s using the pattern 0.00 and, on most lines, prefixed with $. The total adds the
 * budget's money to the three extras. The distance unit label follows the isMile preference. If no
 * Budget arrives the screen closes at once; the exit button also closes it.
 */
package com.garvoza.client.paotui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;

/**
 * 费用明细
 */
public class PTFeeDetailActivity extends GeneralActivity {
    /**
     * Extra keys that callers must use when starting this screen. The three double extras default
     * to 0 when they are absent.
     */
    public static final String BUDGET = "budget";
    public static final String GOODS_THANKS = "goods_thanks_money";
    public static final String VOUCHERED = "vouchered";
    public static final String WEIGHT_MONEY = "weight_money";

    @BindView(R2.id.total)
    TextView tvTotal;
    @BindView(R2.id.start_fee)
    TextView tvStartFee;
    @BindView(R2.id.mileage_fee)
    TextView tvMileageFee;
    @BindView(R2.id.mileage_text)
    TextView mileageText;
    @BindView(R2.id.time_text)
    TextView timeText;
    @BindView(R2.id.time_fee)
    TextView tvTimeFee;
    @BindView(R2.id.fee_explain)
    TextView tvFeeExplain;
    @BindView(R2.id.tv_money1)
    TextView tvGoodsThanks;
    @BindView(R2.id.tv_value)
    TextView tvValue;
    @BindView(R2.id.tv_weight)
    TextView tvWeight;

    @Override
    @SuppressLint("SetTextI18n")
    protected void initOnCreate(Bundle savedInstanceState) {
        Budget budget = getIntent().getParcelableExtra(BUDGET);
        double goodsThanksMoney = getIntent().getDoubleExtra(GOODS_THANKS, 0);
        double vouchered = getIntent().getDoubleExtra(VOUCHERED, 0);
        double weightMoney = getIntent().getDoubleExtra(WEIGHT_MONEY, 0);

        // Only the goods-thanks line adds the yuan string after the $ amount; the voucher and
        // weight lines do not.
        tvGoodsThanks.setText("$" + CommonUtil.d2s(goodsThanksMoney, "0.00") + getString(R.string.yuan));
        tvValue.setText("$" + CommonUtil.d2s(vouchered, "0.00"));
        tvWeight.setText("$" + CommonUtil.d2s(weightMoney, "0.00"));

        // The mile label is chosen when the isMile preference is true, and the kilometre label
        // otherwise, including when the preference was never set.
        String unit = App.getMyPreferences().getBoolean("isMile", false)? "英里" : "公里";

        // The three extras are already shown before this check, so they are set even on the path
        // that finishes. The total is money plus the three extras: for example money 20, thanks 5,
        // voucher 3 and weight 2 give 30.00.
        if (null != budget) {
            // 总费用
            tvTotal.setText(CommonUtil.d2s((budget.money + goodsThanksMoney + vouchered + weightMoney), "0.00"));
            tvStartFee.setText("$" + CommonUtil.d2s(budget.startPrice, "0.00"));
            // 公里数
            mileageText.setText(getString(R.string.estimate_mileage) + "(" + CommonUtil.d2s(budget.mileage, "0.00") + unit + ")");
            tvMileageFee.setText("$" + CommonUtil.d2s(budget.mileagePrice, "0.00"));
            // 预估时间
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.estimate_time)).append("(");
            // The value is treated as minutes. Under 60 only the minute label is used; otherwise
            // /60 gives the hour part and %60 the remaining minutes, so an integer 125 shows as 2,
            // the hour label, 5 and the minute label.
            if (budget.travelTime < 60) {
                builder.append(budget.travelTime).append(getString(R.string.minute));
            } else {
                builder.append(budget.travelTime / 60).append(getString(R.string.hour)).append(budget.travelTime % 60).append(getString(R.string.minute));
            }
            builder.append(")");
            timeText.setText(builder.toString());
            tvTimeFee.setText("$" + CommonUtil.d2s(budget.travelTimePrice, "0.00"));
            // 费用说明
            tvFeeExplain.setText(budget.pay_detail);
        } else {
            // Without a Budget the remaining lines cannot be filled, so the screen closes.
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_activity_fee_detail;
    }

    /**
     * Bound by PTFeeDetailActivity_ViewBinding to the exit view, with debounced clicks.
     */
    @OnClick(R2.id.exit)
    void exit() {
        finish();
    }
}
