/*
 * Adds nothing to SwitchCompat; each constructor passes its arguments straight to the matching
 * one, so the switch can be built in code or inflated from layout XML.
 */
package com.garvoza.client.lib.widget.switchButton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮: an on/off switch (a CompoundButton).
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
