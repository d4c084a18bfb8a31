/*
 * Places items on a horizontal strip of pages, each as wide as the list's inner width and split
 * into a rows-by-columns grid filled row by row. The strip is scrolled by one offset, offsetX.
 * onLayoutChildren and scrollHorizontallyBy both clamp that offset and call fill, which rebuilds
 * the visible cells from scratch. The compute methods report the offset, a one-page extent and the
 * total range, which scroll bars and page snapping read.
 */
package com.garvoza.client.base.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows by columns, one page as wide as the list, the pages side by side
 * and scrolled horizontally.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    /**
     * Pixels scrolled from the left edge of the first page, kept between 0 and maxOffset.
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        // Pulls the offset back when items were removed or the list narrowed, e.g. from the third
        // page to a new last page.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example with a 300 px page and 3 pages: maxOffset is 600, so at offset 550 a dx of 100
        // moves only 50. Returning 50 tells RecyclerView the rest was not consumed.
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int moved = target - offsetX;
        offsetX = target;
        fill(recycler);
        return moved;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return pageCount() * pageWidth();
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageCount() {
        int perPage = rows * columns;
        // Ceiling division: 7 items at 2 by 3 per page make 2 pages. Zero items make 0 pages,
        // which maxOffset clamps to an offset of 0.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private int maxOffset() {
        return Math.max(0, (pageCount() - 1) * pageWidth());
    }

    /**
     * Lays out the cells in sight at the current offset; the others go back to the recycler.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int perPage = rows * columns;
        int cellWidth = pageWidth() / columns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        Rect insets = new Rect();
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / perPage;
            int cell = i % perPage;
            int left = getPaddingLeft() + page * pageWidth() + (cell % columns) * cellWidth - offsetX;
            // Cells wholly outside the viewport are skipped. Example with a 300 px page, 3 columns
            // and offset 300: page 0's last column has left -100 and right edge 0, so it is
            // skipped.
            if (left + cellWidth <= 0 || left >= getWidth()) {
                continue;
            }
            int top = getPaddingTop() + (cell / columns) * cellHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + cellWidth, top + cellHeight);
        }
        // Scrapped views that fill did not reuse are recycled. The scrap list is copied first
        // because recycling removes holders from the list being walked.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }
}
