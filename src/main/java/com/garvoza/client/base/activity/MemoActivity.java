/*
 * Edits a short memo and returns it to the caller. The current text arrives under MEMO_TEXT, a
 * counter shows the length against 40, and a listener removes emoji as they are typed. Pressing
 * ensure returns the text with RESULT_OK only when it is non-empty; otherwise it finishes without
 * setting a result, so the caller receives the default cancelled result.
 */
package com.garvoza.client.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.utils.CommonUtil;

public class MemoActivity extends GeneralActivity {
    public static final String MEMO_TEXT = "memo_text";
    /**
     * Used only as the counter's denominator.
     */
    private static final int charMaxNum = 40;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et)
    EditText et;
    @BindView(R2.id.tv_number)
    TextView tv_number;

    @OnClick(R2.id.ensure)
    void ensure() {
        String text = et.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.putExtra(MEMO_TEXT, text);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.memo));


        String memo = getIntent().getStringExtra(MEMO_TEXT);
        if (!TextUtils.isEmpty(memo)) {
            et.setText(memo);
            // The counter is set directly here because the listener is attached after this setText
            // and does not see it; a 12-character memo shows "12/40".
            tv_number.setText(String.valueOf(memo.length()) + "/" + charMaxNum);
        }

        et.addTextChangedListener(new TextWatcher() {
            // True while the listener's own setText runs, so the nested callback skips the emoji
            // check instead of cutting the text again.
            private boolean resetting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                tv_number.setText(String.valueOf(s.length()) + "/" + charMaxNum);
                // Only the newly inserted span, from start to start plus count, is checked.
                String str = s.subSequence(start, start + count).toString();
                // If the inserted text contains emoji, the text is cut back to the start of this change, which
                // drops the inserted text and everything after it. setText calls this method
                // again, and that call corrects the counter.
                if (!resetting && CommonUtil.isEmoji(str)) {
                    resetting = true;
                    et.setText(s.toString().substring(0, start));
                    resetting = false;
                    // Puts the cursor at the cut point, which is now the end of the text.
                    et.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_memo;
    }
}
