/*
 * Lets the user request an invoice up to a limit fetched from the presenter. On create it attaches
 * input watchers, reads the stored phone and asks the presenter for the limit. When the presenter
 * reports the limit, setLimitMoney caps the amount watcher and enables or disables the form. A
 * click on the apply button checks the amount and passes phone, amount and optional remark to the
 * presenter. Its success callback opens the record list and finishes this screen, and the
 * toolbar's right action opens the same list.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MoneyWatcher;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.contract.InvoiceContract;
import com.garvoza.client.personal.model.InvoiceModel;
import com.garvoza.client.personal.presenter.InvoicePresenter;

public class InvoiceActivity extends MVPActivity<InvoicePresenter, InvoiceModel> implements InvoiceContract.IView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.invoice_remark)
    EditText etRemark;
    @BindView(R2.id.et_invoice)
    EditText etMoney;
    @BindView(R2.id.invoice_limit)
    TextView tvLimit;
    @BindView(R2.id.btn_invoice)
    Button btnInvoice;
    /**
     * Read from app preferences in initOnCreate. It is null when there is no "phone" entry, and it
     * is passed as is to both presenter calls.
     */
    private String phone;
    /**
     * Kept as a field so setLimitMoney can set the cap after the limit arrives.
     */
    private MoneyWatcher moneyWatcher;

    @OnClick(R2.id.toolbar_tv_right)
    void toRecord() {
        goRecord();
    }

    @OnClick(R2.id.btn_invoice)
    void applyForInvoice() {
        // The amount is parsed by CommonUtil.s2d. A non-positive result, such as 0 or a negative
        // value, stops the request with a tip and never reaches the presenter.
        double money = CommonUtil.s2d(etMoney.getText().toString());
        if (money <= 0) {
            MToast.showToast(this, R.string.p_invoice_tips4);
            return;
        }
        String remark = etRemark.getText().toString();
        // An empty remark is sent to the presenter as null, not as an empty string.
        if (TextUtils.isEmpty(remark)) {
            remark = null;
        }
        mPresenter.applyForInvoice(phone, money, remark);
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_invoice));
        etRemark.addTextChangedListener(new EmojiWatcher(etRemark));
        moneyWatcher = new MoneyWatcher(etMoney);
        etMoney.addTextChangedListener(moneyWatcher);
        phone = App.getMyPreferences().getString("phone", null);
        // Must come after moneyWatcher is created, because the limit callback calls setMaxMoney on
        // it.
        mPresenter.getLimit(phone);
    }

    private void goRecord() {
        startActivity(new Intent(this, InvoiceRecordActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice;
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
    public void setLimitMoney(double money) {
        // Example: a limit of 12.5 shows the label text followed by "$12.50". The same value then
        // becomes the watcher's maximum.
        tvLimit.setText(getString(R.string.p_invoice_money_limit) + "$" + CommonUtil.d2s(money, "0.00"));
        moneyWatcher.setMaxMoney(money);
        // A limit of zero or less disables the amount, remark and button, so applyForInvoice
        // cannot be reached from the UI until a positive limit arrives.
        if (money <= 0) {
            MToast.showToast(this, R.string.p_invoice_tips3);
            etMoney.setEnabled(false);
            etRemark.setEnabled(false);
            btnInvoice.setEnabled(false);
        } else {
            etMoney.setEnabled(true);
            etRemark.setEnabled(true);
            btnInvoice.setEnabled(true);
        }
    }

    @Override
    public void applySucceed() {
        MToast.showToast(this, R.string.p_apply_succeed);
        goRecord();
        // The record screen is started before this one finishes, so going back from the records
        // does not return to the form.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
