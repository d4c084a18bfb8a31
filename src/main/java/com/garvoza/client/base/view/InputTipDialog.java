/*
 * Asks the user for a numeric value in a popup. The Sure button parses the text, shows a toast and
 * keeps the dialog open when the value is negative, and otherwise passes the value to the optional
 * listener and closes. Cancel closes without any callback. dismiss is private, so outside code can
 * open the dialog but not close it.
 */
package com.garvoza.client.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.MToast;

/**
 * 输入内容Dialog
 */

public class InputTipDialog {

    private AlertDialog mDialog;
    private EditText etValue;

    private OnInputTipListener listener;

    @SuppressLint("InflateParams")
    public InputTipDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_tip, null);

        // Created before the buttons are wired, so their handlers can close it through dismiss.
        mDialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(view).create();

        etValue = (EditText) view.findViewById(R.id.etValue);

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text yields 0, which passes the check and is delivered as 0.
                // A negative value, e.g. "-2", or unparsable text is rejected, and the dialog then stays open.
                float value = getValue(etValue.getText().toString());
                if (value < 0) {
                    MToast.showToast(context, "请输入合法的值");
                    return;
                }

                // With no listener, a valid value is dropped but the dialog still closes.
                if (listener != null) {
                    listener.onInputTip(value);
                }

                dismiss();
            }
        });
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setOnInputTipListener(OnInputTipListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 for empty input, -1 for unparsable input, or the parsed number, which may itself
     * be negative.
     */
    private float getValue(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0.0f;
        }

        float value = 0.0f;
        try {
            // Any parse failure gives -1, e.g. "abc", so the caller's check rejects it.
            value = Float.parseFloat(content);
        } catch (Exception e) {
            e.printStackTrace();
            value = -1.0f;
        }

        return value;
    }

    /**
     * Receives only values of zero or more, since negative values are stopped before the callback.
     */
    public interface OnInputTipListener {
        void onInputTip(float value);
    }
}
