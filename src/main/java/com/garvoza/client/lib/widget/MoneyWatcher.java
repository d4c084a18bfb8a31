package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount typed in an EditText to a number with at most the set count of decimals (2 by
 * default): further decimals are dropped as they are typed, and a leading "." becomes "0.".
 */
public class MoneyWatcher implements TextWatcher {

    private final EditText editText;
    private int limit = 2;

    public MoneyWatcher(EditText editText) {
        this.editText = editText;
    }

    public MoneyWatcher setLimit(int limit) {
        this.limit = limit;
        return this;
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
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > limit) {
            s.delete(dot + 1 + limit, text.length());
            editText.setSelection(s.length());
        }
    }
}
