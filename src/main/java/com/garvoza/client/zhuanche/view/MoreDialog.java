/*
 * Shows a titled list dialog built from string resource ids and reports the tapped entry's text
 * and index to an optional listener. The strings are resolved once in the constructor, so show can
 * run many times with the same items. The listener is read at tap time, so it may be set after
 * show.
 */
package com.garvoza.client.zhuanche.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.garvoza.client.zhuanche.R;

/**
 * 更多用车方式: the mode tabs as a list; the chosen mode's text and position go to the listener.
 */
public class MoreDialog {

    private final Activity activity;
    private final String[] types;
    private OnClickTypeListener listener;

    public MoreDialog(Activity activity, @StringRes int... typeIds) {
        this.activity = activity;
        types = new String[typeIds.length];
        // types keeps the order of typeIds, so pos in onClickType equals the argument's index.
        // Passing no ids gives an empty list.
        for (int i = 0; i < typeIds.length; i++) {
            types[i] = activity.getString(typeIds[i]);
        }
    }

    public void setOnClickTypeListener(OnClickTypeListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.zc_more_type)
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, a tap just closes the dialog and reports nothing.
                        if (listener != null) {
                            listener.onClickType(types[which], which);
                        }
                    }
                })
                .show();
    }

    public interface OnClickTypeListener {
        void onClickType(String type, int pos);
    }
}
