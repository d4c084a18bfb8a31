/*
 * Applies its amount rules to each edit by building a corrected copy of the text and writing it
 * back only when it differs, cursor at the end. setLimit and setMaxMoney change the rules for
 * later edits.
 */
package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额输入：最多 limit 位小数（默认 2），不以多个 0 开头，以 "." 开头时补 "0"，超过 setMaxMoney 的上限时改为上限。
 */
public class MoneyWatcher implements TextWatcher {

    private final EditText editText;
    private int limit = 2;
    private double maxMoney = Double.MAX_VALUE;

    public MoneyWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * The number of decimals allowed.
     */
    public MoneyWatcher setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        // Drops a leading zero unless a dot follows: "007" becomes "7", "00.5" becomes "0.5", and
        // "0" alone stays.
        while (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > limit) {
            // With limit 2, "1.239" becomes "1.23"; with limit 0 the dot goes too, so "12.3"
            // becomes "12". Digits are cut, never rounded.
            fixed = fixed.substring(0, limit > 0 ? dot + limit + 1 : dot);
        }
        try {
            if (!fixed.isEmpty() && Double.parseDouble(fixed) > maxMoney) {
                // e.g. maxMoney 100 with limit 2: "150" gives 100.00, stripped and printed as
                // "100".
                fixed = BigDecimal.valueOf(maxMoney).setScale(Math.max(limit, 0),
                        RoundingMode.DOWN).stripTrailingZeros().toPlainString();
            }
        } catch (NumberFormatException e) {
            // an unfinished number is left as it is
        }
        if (!fixed.equals(text)) {
            // Setting the text comes back here with the fixed text, which is left alone.
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }
}
