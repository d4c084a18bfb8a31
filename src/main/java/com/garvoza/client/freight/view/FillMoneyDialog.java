/*
 * Builds one non-cancellable alert with a single decimal number field and hands the chosen amount
 * to at most one listener through answer(). The yes button parses the field text and the no button
 * answers 0. Both buttons go through answer, which reads the listener at click time, so the
 * listener may be set at any point before a button is tapped.
 */
package com.garvoza.client.freight.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.garvoza.client.freight.R;

/**
 * 代收货款: asks the amount the driver collects on delivery. Cancelling, or an empty or
 * unreadable amount, answers 0 (none).
 */
public class FillMoneyDialog {

    private final AlertDialog mDialog;
    private OnMoneyClickListener listener;

    public FillMoneyDialog(Context context) {
        final EditText etMoney = new EditText(context);
        // A fixed id lets code find the field by that id in the dialog's view tree.
        etMoney.setId(R.id.et_money);
        // Only digits and one decimal point can be typed, with no sign; for example "12.5" is
        // allowed and "-3" is not.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // With setCancelable(false) the back key and outside touches don't close the dialog, so it
        // can only close through one of the two buttons.
        mDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.hy_fill_money)
                .setView(etMoney)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        double money = 0;
                        try {
                            // "12.5" gives 12.5; empty text or a lone "." throws
                            // NumberFormatException, and money keeps its starting 0.
                            money = Double.parseDouble(etMoney.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        answer(money);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(0);
                    }
                })
                .create();
    }

    private void answer(double money) {
        // With no listener set, the amount is dropped and nothing else happens.
        if (listener != null) {
            listener.onMoneyClick(money);
        }
    }

    public void setOnMoneyClickListener(OnMoneyClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnMoneyClickListener {
        void onMoneyClick(double money);
    }
}
