/*
 * Adds divider spacing and drawing to a grid-style RecyclerView using one drawable. getItemOffsets
 * reserves room below every item, and to the right of items not in the last grid column. onDraw
 * then paints a strip under and to the right of each attached child, sized by the drawable's
 * intrinsic width and height.
 */
package com.garvoza.client.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.garvoza.client.personal.R;

/**
 * 类描述：GridLayoutManager适用的中间分割线
 *
 */
public class GridDecoration extends RecyclerView.ItemDecoration {
    /**
     * Its intrinsic height is the bottom gap and its intrinsic width is the right gap; both the
     * offsets and the drawing read them.
     */
    private final Drawable mDivider;

    public GridDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.p_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Returns -1 for layout managers that are not grids. isLastColumn never uses the count in that
     * case, because its GridLayoutManager check fails first.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            spanCount = -1;
        }
        return spanCount;
    }

    /**
     * 绘制横向 item 分割线
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extending right by the divider width also covers the corner where this strip meets
            // the vertical one.
            final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The strip starts just past the child's right margin and spans the child's full
            // height, including vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount) {
        // 如果是最后一列，则不需要绘制右边
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only GridLayoutManager counts columns. With spanCount 3, positions 2, 5 and 8 give (pos
        // + 1) % 3 == 0 and are last. Staggered and other managers return false, so every item
        // gets a right gap.
        return (layoutManager instanceof GridLayoutManager && (pos + 1) % spanCount == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Every item gets the bottom gap; only the right gap depends on the column.
        if (isLastColumn(parent, childAdapterPosition, spanCount)) {// 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
        }
    }
}
