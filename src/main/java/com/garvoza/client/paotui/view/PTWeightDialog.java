/*
 * Builds one AlertDialog in the constructor around an inflated layout that shows the given text,
 * and the layout's close view dismisses it. show and dismiss check isShowing first, so calling
 * either one twice in a row does nothing the second time.
 */
package com.garvoza.client.paotui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.paotui.R;

/**
 * How the weight fee of the bill is reckoned, as the server words it.
 */
public class PTWeightDialog {

    private final AlertDialog mDialog;

    @SuppressLint("InflateParams")
    public PTWeightDialog(Context context, String content) {
        // Inflated with a null parent because the dialog supplies the window, which is why the
        // InflateParams lint warning is suppressed above.
        View view = LayoutInflater.from(context).inflate(R.layout.pt_dialog_weight, null);
        ((TextView) view.findViewById(R.id.weight_content)).setText(content);
        mDialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(view).create();
        view.findViewById(R.id.weight_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
