/*
 * Collects a new user's name, gender and optional introducer and returns them as a result. The
 * done button requires a non-blank name and hands the trimmed introducer to the presenter's
 * checkIntroducer. Only introducerOk builds the result intent and closes the screen; any other
 * outcome of the check is left to the presenter.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.NewUserContract;
import com.garvoza.client.base.model.NewUserModel;
import com.garvoza.client.base.presenter.NewUserPresenter;
import com.garvoza.client.lib.widget.MToast;

/**
 * 新用户资料: name, gender and an optional introducer, handed back to the login screen as the
 * extras "name", "gender" and "introducer".
 */
public class NewUserActivity extends MVPActivity<NewUserPresenter, NewUserModel> implements NewUserContract.NUView {

    private EditText etName;
    private RadioGroup rgGender;
    private EditText etIntroducer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_user;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.new_user));
        etName = (EditText) findViewById(R.id.et_name);
        rgGender = (RadioGroup) findViewById(R.id.rg_gender);
        etIntroducer = (EditText) findViewById(R.id.et_introducer);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name of only spaces counts as empty, and the introducer is not checked until a
                // name is present.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    MToast.showToast(NewUserActivity.this, R.string.input_name);
                    return;
                }
                // This may be "" because the introducer is optional; what the check accepts is
                // decided by the presenter.
                mPresenter.checkIntroducer(etIntroducer.getText().toString().trim());
            }
        });
    }

    @Override
    public void introducerOk() {
        Intent data = new Intent();
        data.putExtra("name", etName.getText().toString().trim());
        // Any state other than the female button, including nothing checked, gives the male text;
        // the extra carries the localized label, not a code.
        data.putExtra("gender", getString(rgGender.getCheckedRadioButtonId() == R.id.rb_female
                ? R.string.female : R.string.male));
        data.putExtra("introducer", etIntroducer.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }
}
