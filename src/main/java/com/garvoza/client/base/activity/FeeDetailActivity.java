/*
 * Shows a fare breakdown for a Budget passed in the launching Intent: the total, the starting fee,
 * the mileage with its distance, the travel time with its fee, and a text explanation.
 * initOnCreate reads three extras under the public key constants and fills the bound TextViews, or
 * closes the screen when no Budget arrived. An extra title and number row is filled only when both
 * strings are non-empty. The exit view's click, wired through the binding class, also finishes the
 * activity.
 */
package com.garvoza.client.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;

public class FeeDetailActivity extends GeneralActivity {
    /**
     * Intent extra keys: callers put a Parcelable Budget under BUDGET and plain strings under the
     * other two.
     */
    public static final String BUDGET = "budget";
    public static final String BUDGET_TITLE = "budget_title";
    public static final String BUDGET_NUM = "budget_num";
    @BindView(R2.id.total)
    TextView tvTotal;
    @BindView(R2.id.start_fee)
    TextView tvStartFee;
    @BindView(R2.id.time_text)
    TextView timeText;
    @BindView(R2.id.mileage_text)
    TextView mileageText;
    @BindView(R2.id.mileage_fee)
    TextView tvMileageFee;
    @BindView(R2.id.time_fee)
    TextView tvTimeFee;
    @BindView(R2.id.fee_explain)
    TextView tvFeeExplain;
    /**
     * Container for the title and number row; it is made visible only by the check in
     * initOnCreate, otherwise it keeps its layout visibility.
     */
    @BindView(R2.id.other_view1)
    View otherView1;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_num)
    TextView tvNum;

    @OnClick(R2.id.exit)
    void exit() {
        finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        Budget budget = getIntent().getParcelableExtra(BUDGET);
        String budgetTitle = getIntent().getStringExtra(BUDGET_TITLE);
        String budgetNum = getIntent().getStringExtra(BUDGET_NUM);
        // Both extras must be non-empty; if only one is given, the row and its texts are left
        // untouched.
        if (!TextUtils.isEmpty(budgetTitle) && !TextUtils.isEmpty(budgetNum)) {
            otherView1.setVisibility(View.VISIBLE);
            tvTitle.setText(budgetTitle);
            tvNum.setText(budgetNum);
        }
        // The distance unit label follows the stored "isMile" preference, which falls back to
        // kilometres when the key is unset.
        String unitDistance = App.getMyPreferences().getBoolean("isMile", false) ? "英里" : "公里";
        if (budget != null) {
            // The total has no currency sign, while each component fee below is prefixed with "$";
            // all of them are formatted by CommonUtil.d2s with the "0.00" pattern.
            tvTotal.setText(CommonUtil.d2s(budget.money, "0.00"));
            tvStartFee.setText("$" + CommonUtil.d2s(budget.startPrice, "0.00"));
            mileageText.setText(getString(R.string.estimate_mileage) + "(" + CommonUtil.d2s(budget.mileage, "0.00") + unitDistance + ")");
            tvMileageFee.setText("$" + CommonUtil.d2s(budget.mileagePrice, "0.00"));
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.estimate_time)).append("(");
            // travelTime is treated as minutes: under 60 it prints as is, otherwise it splits into
            // hours and leftover minutes, so 135 gives 2, the hour string, 15, the minute string.
            if (budget.travelTime < 60) {
                sb.append(budget.travelTime);
                sb.append(getString(R.string.minute));
            } else {
                sb.append(budget.travelTime / 60);
                sb.append(getString(R.string.hour));
                sb.append(budget.travelTime % 60);
                sb.append(getString(R.string.minute));
            }
            sb.append(")");
            timeText.setText(sb.toString());
            tvTimeFee.setText("$" + CommonUtil.d2s(budget.travelTimePrice, "0.00"));
            tvFeeExplain.setText(budget.pay_detail);
        } else {
            // Without a Budget there is nothing to show, so the screen closes at once.
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fee_detail;
    }
}
