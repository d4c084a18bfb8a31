/*
 * Lets the user edit a freight remark: the text passed in under FREIGHT_REMARK is shown for
 * editing, and the confirm button returns the edited text as an OK result before closing.
 */
package com.garvoza.client.freight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.freight.R;

/**
 * 两种结果：不填的时候点返回，直接用原来的
 * 输入完成点确定，用下面输入的
 */

public class FillRemarkActivity extends GeneralActivity {
    /**
     * One extra key serves both for the incoming remark and for the one sent back.
     */
    public static final String FREIGHT_REMARK = "freight remark";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.freight_edit)
    EditText etMark;

    /**
     * Sends back whatever the field holds, including an empty string, which then replaces the
     * caller's remark.
     */
    @OnClick(R.id.remark_confirm)
    void ensure() {//保持原来备注已经在上页面中完成。
        Intent intent = new Intent();
        intent.putExtra(FREIGHT_REMARK, etMark.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_fill_remark;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.hy_remark2));
        // A missing extra yields null, which setText shows as an empty field.
        String mark = getIntent().getStringExtra(FREIGHT_REMARK);
        etMark.setText(mark);
    }
}
