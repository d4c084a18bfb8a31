/*
 * Shows a plain list dialog of counts and reports the tapped one to the listener, which may be set
 * at any time before the tap.
 */
package com.garvoza.client.zhuanxian.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Picks a count from 1 to the limit, each shown with its unit (人, 辆).
 */
public class NumberDialog {

    private final Context context;
    private final int limit;
    private final String unit;
    private OnNumClickListener listener;

    public NumberDialog(Context context, int limit, String unit) {
        this.context = context;
        this.limit = limit;
        this.unit = unit;
    }

    public void setOnNumClickListener(OnNumClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // With limit 0 the list is empty; a negative limit makes this array allocation throw.
        String[] items = new String[limit];
        for (int i = 0; i < limit; i++) {
            items[i] = (i + 1) + unit;
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is zero-based: with limit 3 the rows read 1, 2, 3 with the unit,
                        // and a tap on the last row (which 2) reports 3.
                        if (listener != null) listener.onNumClick(which + 1);
                    }
                })
                .show();
    }

    public interface OnNumClickListener {
        void onNumClick(int number);
    }
}
