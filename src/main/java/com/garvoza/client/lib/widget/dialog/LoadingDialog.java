/*
 * Shows a loading dialog, built once in the constructor from a loading layout, that touches
 * outside it do not close. It can optionally replace the layout's message with a tip. show,
 * dismiss and isShowing consult the dialog's current state, so repeated show or dismiss calls have
 * no effect. setCancelable decides whether the back key can close it.
 */
package com.garvoza.client.lib.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.lib.R;

/**
 * 加载中弹窗
 */
public class LoadingDialog {
    private AlertDialog dialog;

    public LoadingDialog(@NonNull Context context) {
        // A null tip keeps whatever message the layout defines.
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public LoadingDialog(@NonNull Context context, String tip) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null);

        // The message is replaced only when a tip is given; an empty string still overwrites the
        // layout's text.
        if (tip != null) {
            TextView msg = (TextView) contentView.findViewById(R.id.msg);
            msg.setText(tip);
        }

        dialog = new AlertDialog.Builder(context, R.style.CommonDialog)
                .setView(contentView)
                .create();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
