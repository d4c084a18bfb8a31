/*
 * Draws the 27 index entries in equal-height cells down the view and turns a touch's vertical
 * position into one of them. touchIndex is shared by drawing and touch handling: a press sets it
 * and repaints with a pressed background and the touched letter highlighted, and release clears
 * it. The listener, set through init, is told only when the entry under the finger changes, then
 * once when the gesture ends.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvoza.client.lib.R;

/**
 * 竖排字母索引 A-Z 和 #。手指按下或滑过某个字母时回调 touchLetterWitch，抬起时回调 touchFinish。
 */
public class LetterIndexView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterIndex listener;
    /**
     * The letter under the finger, -1 when not touched.
     */
    private int touchIndex = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp text size, scaled by the user's font setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(OnTouchLetterIndex listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Twice the width of "W" leaves room for the widest letter; the height is left to the
        // parent.
        int width = (int) (paint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (touchIndex != -1) {
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.lib_index_pressed));
        }
        float cellHeight = cellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Shifts the baseline so the text's vertical middle sits at the middle of the cell.
        float baseline = cellHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == touchIndex ? R.color.lib_accent : R.color.lib_text_secondary));
            canvas.drawText(LETTERS[i], x, getPaddingTop() + i * cellHeight + baseline, paint);
        }
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // e.g. 540 px of height with no padding gives cells of 20 px; y = 45 gives index
                // 2, "C". Touches above or below the strip are clamped to "A" or "#".
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // Moves inside the same cell repaint nothing and do not call the listener again.
                if (index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.touchLetterWitch(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.touchFinish();
                }
                return true;
            // Returning true for every action keeps the rest of the gesture coming to this view.
            default:
                return true;
        }
    }

    public interface OnTouchLetterIndex {
        /**
         * 手指所在的字母
         */
        void touchLetterWitch(String letter);

        /**
         * 手指离开
         */
        void touchFinish();
    }
}
