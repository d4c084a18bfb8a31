/*
 * Strips emoji from an EditText as the user types: after each change it walks the text by code
 * point, deletes those CommonUtil flags, and shows one toast if anything was removed.
 */
package com.garvoza.client.lib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.utils.CommonUtil;

/**
 * 禁止输入表情：删除输入框中的表情符号并提示
 */
public class EmojiWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Set while this watcher edits the text, so its own deletions are not checked again.
     */
    private boolean removing;

    public EmojiWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (removing) {
            return;
        }
        removing = true;
        boolean removed = false;
        int i = 0;
        // After a deletion i stays put because the next character moves into its place: for "a",
        // an emoji and "b", i is 1 at the two-char emoji, which is deleted, and i = 1 then reads
        // "b".
        while (i < s.length()) {
            int codePoint = Character.codePointAt(s, i);
            int length = Character.charCount(codePoint);
            if (CommonUtil.isEmojiCodePoint(codePoint)) {
                s.delete(i, i + length);
                removed = true;
            } else {
                i += length;
            }
        }
        removing = false;
        if (removed) {
            MToast.showToast(editText.getContext(), R.string.lib_no_emoji);
        }
    }
}
