/*
 * Top-up screen: the user picks a preset amount or types one, chooses a payment method, confirms
 * in a dialog, and the presenter starts the payment. The chosen amount and method live in payMoney
 * and payType. The preset group and the input box each clear the other, so only one source sets
 * the amount at a time. Which payment methods are shown and preselected comes from stored
 * preferences, and payment results arrive in onActivityResult as toasts.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.RechargeContract;
import com.garvoza.client.personal.model.RechargeModel;
import com.garvoza.client.personal.presenter.RechargePresenter;

import java.math.BigDecimal;

public class RechargeActivity extends MVPActivity<RechargePresenter, RechargeModel> implements RadioGroup.OnCheckedChangeListener, RechargeContract.RView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.recharge_account)
    TextView tvAccount;
    @BindView(R2.id.recharge_name)
    TextView tvName;
    @BindView(R2.id.recharge_balance)
    TextView tvBalance;
    @BindView(R2.id.rg_money)
    RadioGroup rgMoney;
    @BindView(R2.id.rc_et_money)
    EditText etMoney;
    @BindView(R2.id.rg_type)
    RadioGroup rgType;
    @BindView(R2.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R2.id.rb_wechat)
    RadioButton rbWechat;
    @BindView(R2.id.rb_unionpay)
    RadioButton rbUnionpay;

    /**
     * Starts at 100, the same amount the rb_lv1 preset sets.
     */
    private double payMoney = 100d;//支付的金额
    /**
     * Method code passed to the presenter: 2 for Alipay, 1 for WeChat, 5 for UnionPay, as assigned
     * in onCheckedChanged.
     */
    private int payType = 2;

    @OnClick(R2.id.recharge_ensure)
    void recharge() {
        // Zero also covers an empty or unparseable input, which the text watcher turns into 0.
        if(payMoney <= 0d) {
            MToast.showToast(this, "无效的充值金额");
            return;
        }

        SharedPreferences preferences = App.getMyPreferences();
        // Defaults to 1 when no rate is stored, so the converted amount then equals the dollar
        // amount.
        float rate = preferences.getFloat("rate", 1);

        String msg = null;
        if(payType == 2) {
            msg = getString(R.string.p_use_alipay);
        } else if(payType == 1) {
            msg = getString(R.string.p_use_wechat);
        } else if(payType == 5) {
            msg = getString(R.string.p_use_unionpay);
        }

        BigDecimal bigDecimal = BigDecimal.valueOf(payMoney);
        // Float.toString keeps the rate's short decimal form before multiplying, and the product
        // is rounded half-up to two places: 100 × 6.9 gives 690.00, and 12.345 × 1 gives 12.35.
        double rmb = bigDecimal.multiply(new BigDecimal(Float.toString(rate))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Adds the dollar amount and its converted value to the method-specific prompt to form the
        // confirmation question.
        msg += "$" + CommonUtil.d2s(payMoney) + "(¥" + CommonUtil.d2s(rmb, "0.00") + ")?";

        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(msg)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The phone is read when the user confirms, not when the dialog is built.
                        String phone = App.getMyPreferences().getString("phone", null);
                        mPresenter.recharge(RechargeActivity.this, phone, payMoney, payType);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .create()
                .show();
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_recharge2));
        // When no member is passed, initViews leaves the account, name and balance labels
        // unchanged.
        Member member = getIntent().getParcelableExtra("pMember");
        initViews(member);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    private void initViews(Member member) {
        if(member != null) {
            tvAccount.setText(getString(R.string.p_recharge_account) + "：" + member.memberAccount);
            tvName.setText(getString(R.string.p_name) + "：" + member.memberName);
            tvBalance.setText("$" + CommonUtil.d2s(member.memberBalance));
        }

        // One listener serves both groups; onCheckedChanged tells them apart by group id.
        rgMoney.setOnCheckedChangeListener(this);
        rgType.setOnCheckedChangeListener(this);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = s.toString();
                // A lone "0" is erased as soon as it is typed, so an amount below one must be
                // entered as ".5" rather than "0.5".
                if(money.length() == 1 && "0".equals(money)) {
                    s.clear();
                }

                if(!TextUtils.isEmpty(s.toString())) {
                    try {
                        payMoney = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        //输入不完整（如只有小数点）时视为无效金额
                        payMoney = 0d;
                    }

                    //充值金额输入时,如果充值金额有选中结果，则清除
                    int rgCheckId = rgMoney.getCheckedRadioButtonId();
                    // Typing while a preset is checked unchecks it; onCheckedChanged then gets id
                    // -1, so it neither clears the box nor overwrites the typed amount.
                    if(rgCheckId != -1) {
                        rgMoney.clearCheck();

                        etMoney.setText(s);
                        etMoney.setSelection(1);
                    }
                } else {
                    // An emptied box leaves no valid amount until a preset is picked or a new
                    // amount is typed.
                    payMoney = 0d;
                }
            }
        });

        SharedPreferences sharedPreferences = App.getMyPreferences();
        boolean aliPay = sharedPreferences.getBoolean("aliPay", false);
        boolean wxPay = sharedPreferences.getBoolean("wxPay", false);
        boolean unionPay = sharedPreferences.getBoolean("unionPay", false);

        setVisibility(rbAlipay, aliPay);
        setVisibility(rbWechat, wxPay);
        setVisibility(rbUnionpay, unionPay);

        // The first enabled method, in the order Alipay, WeChat, UnionPay, is checked, which fires
        // onCheckedChanged and sets payType; if none is enabled, payType stays 2.
        if(aliPay) {
            rbAlipay.setChecked(true);
        } else if(wxPay) {
            rbWechat.setChecked(true);
        } else if(unionPay) {
            rbUnionpay.setChecked(true);
        }
    }

    private void setVisibility(View view, boolean visibility) {
        if(view != null) {
            int v = visibility ? View.VISIBLE : View.GONE;
            view.setVisibility(v);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();

        if(groupId == R.id.rg_money) {//充值金额改变，清空输入框金额
            int checkId = group.getCheckedRadioButtonId();
            // Picking a preset empties the box, which makes the text watcher set payMoney to 0,
            // and the branch below then sets the preset's amount, for example 300 for rb_lv2.
            if(checkId != -1) {
                etMoney.setText(null);
            }

            if(checkedId == R.id.rb_lv1) {
                payMoney = 100d;
            } else if(checkedId == R.id.rb_lv2) {
                payMoney = 300d;
            } else if(checkedId == R.id.rb_lv3) {
                payMoney = 500d;
            } else if(checkedId == R.id.rb_lv4) {
                payMoney = 1000d;
            }
        } else if(groupId == R.id.rg_type) {//支付方式改变
            if(checkedId == R.id.rb_alipay) {
                payType = 2;
            } else if(checkedId == R.id.rb_wechat) {
                payType = 1;
            } else if(checkedId == R.id.rb_unionpay) {
                payType = 5;
            }
        }
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is handled as a possible UnionPay payment outcome.
        handleUnionPayResult(data);
    }

    private void handleUnionPayResult(Intent data) {
        if (data == null) {
            return;
        }
        // Only "fail", "cancel" and "success", matched in any letter case, produce a toast; other
        // values are ignored.
        String str = data.getExtras().getString("pay_result");
        if ("fail".equalsIgnoreCase(str)) {
            MToast.showToast(this, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(str)) {

            MToast.showToast(this, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(str)) {

            MToast.showToast(this, R.string.base_pay_succeed);
        }
    }
}
