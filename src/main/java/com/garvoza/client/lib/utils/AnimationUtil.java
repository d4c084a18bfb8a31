package com.garvoza.client.lib.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画工具
 */
public class AnimationUtil {

    /**
     * Turns the view from one angle to another (degrees) in the given time and leaves it there.
     */
    public static void rotateView(View view, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.start();
    }
}
