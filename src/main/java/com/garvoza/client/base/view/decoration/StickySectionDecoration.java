/*
 * Draws section title bars over a RecyclerView, using the GroupInfo that the callback gives for
 * each adapter position. getItemOffsets opens a gap of headerHeight above each section's first
 * row. onDrawOver paints a bar into each such gap, and one more for the topmost visible child,
 * which stays pinned to the top.
 */
package com.garvoza.client.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvoza.client.base.R;

/**
 * Draws a title bar above the first row of each section; the top section's bar stays at the top
 * and is pushed up by the next one.
 */
public class StickySectionDecoration extends RecyclerView.ItemDecoration {

    private final GroupInfoCallback callback;
    private final int headerHeight;
    private final int textOffsetX;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickySectionDecoration(Context context, GroupInfoCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (28 * density);
        textOffsetX = (int) (16 * density);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.window_bg));
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Children with no adapter position get no gap.
        if (position != RecyclerView.NO_POSITION && callback.getGroupInfo(position).isFirstViewInGroup()) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) continue;
            GroupInfo info = callback.getGroupInfo(position);
            // Only the topmost child and the first rows of sections get a bar; the topmost child's
            // bar is the sticky one.
            if (i != 0 && !info.isFirstViewInGroup()) continue;
            // The sticky bar spans 0 to headerHeight unless the topmost child's top lies lower, in
            // which case the bar sits right above that child.
            int bottom = i == 0 ? Math.max(headerHeight, view.getTop()) : view.getTop();
            if (i == 0 && info.isLastViewInGroup()) {
                // When the topmost row is the last of its section, the bar's bottom follows that
                // row's bottom, so the next section pushes it up. With headerHeight 84 and the
                // row's bottom at 50, the bar spans -34 to 50.
                bottom = Math.min(bottom, view.getBottom());
            }
            int top = bottom - headerHeight;
            c.drawRect(left, top, right, bottom, bgPaint);
            // The baseline sits half the spare height above the bar's bottom: headerHeight 84 and
            // text size 42 put it 21 px above.
            c.drawText(info.getTitle(), left + textOffsetX, bottom - (headerHeight - textPaint.getTextSize()) / 2, textPaint);
        }
    }

    public interface GroupInfoCallback {
        GroupInfo getGroupInfo(int position);
    }
}
