package com.garvoza.client.lib.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * View animations.
 */
public class AnimationUtil {

    /**
     * Turns the view about its centre from one angle to another (degrees) and leaves it there.
     */
    public static void rotateView(View view, float fromDegrees, float toDegrees, long durationMillis) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
