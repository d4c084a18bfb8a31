/*
 * Builds one star path at construction and draws it five times side by side with fixed spacing:
 * each star first in the off colour, then clipped to its filled share of starMark in the on
 * colour. Touches map an x position to a half-star step through markAt, store it with setStarMark
 * and notify the listener only when the value changes.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.client.lib.R;

/**
 * 五星评分，以半颗星为单位。点击或滑动改变分数并回调 OnStarChangeListener；
 * android:enabled="false" 时只显示不可修改。
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final int starSize;
    private final int starSpacing;
    private final int colorOn;
    private final int colorOff;
    private float starMark;
    private OnStarChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 24dp stars 8dp apart, converted to pixels once.
        starSize = (int) (24 * density);
        starSpacing = (int) (8 * density);
        colorOn = ContextCompat.getColor(context, R.color.lib_star_on);
        colorOff = ContextCompat.getColor(context, R.color.lib_star_off);
        buildStar();
    }

    /**
     * A five-pointed star filling a starSize square at the origin.
     */
    private void buildStar() {
        float outer = starSize / 2f;
        float inner = outer * 0.382f;
        // Ten points alternate between outer and inner radius every 36 degrees, starting straight
        // up at -90 degrees, around the centre of the square.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float x = outer + (float) (radius * Math.cos(angle));
            float y = outer + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    public float getStarMark() {
        return starMark;
    }

    /**
     * 设置分数，限制在 0 到 5 之间；不回调监听
     */
    public void setStarMark(float mark) {
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // e.g. at density 1 this is 5 * 24 + 4 * 8 = 152 px plus padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + starSpacing), getPaddingTop());
            paint.setColor(colorOff);
            canvas.drawPath(starPath, paint);
            // e.g. starMark 3.5: stars 0 to 2 get 1 and are full, star 3 gets 0.5 and fills its
            // left half, star 4 gets 0 and stays off.
            float filled = Math.max(0, Math.min(1, starMark - i));
            if (filled > 0) {
                canvas.clipRect(0, 0, starSize * filled, starSize);
                paint.setColor(colorOn);
                canvas.drawPath(starPath, paint);
            }
            // Undoes the translate and the clip so the next star starts clean.
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar does not take the gesture, so it only displays.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            // markAt can pass 5 when the finger is right of the last star, hence the cap.
            float mark = Math.min(STAR_COUNT, markAt(event.getX()));
            if (mark != starMark) {
                setStarMark(mark);
                if (listener != null) {
                    listener.onStarChange(starMark);
                }
            }
        }
        // Returning true keeps MOVE and UP events coming after DOWN.
        return true;
    }

    /**
     * The left half of a star gives half a star, the right half a whole one; left of the first
     * star gives 0.
     */
    private float markAt(float x) {
        float offset = x - getPaddingLeft();
        if (offset <= 0) {
            return 0;
        }
        int index = (int) (offset / (starSize + starSpacing));
        // e.g. at density 1 the stride is 32 px; x = 70 gives index 2 and 6 px into the star,
        // under half of 24, so 2.5. A point in the gap after a star counts as that star's right
        // half.
        float inStar = offset - index * (starSize + starSpacing);
        return index + (inStar < starSize / 2f ? 0.5f : 1f);
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
