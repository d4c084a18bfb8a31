package com.garvoza.client.base.view;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontal list stop on whole pages: when a scroll ends, it settles on the nearest page.
 */
public class PagingScrollHelper {

    public void setUpRecycleView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                int page = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                if (newState != RecyclerView.SCROLL_STATE_IDLE || page <= 0) {
                    return;
                }
                int offset = view.computeHorizontalScrollOffset();
                int dx = Math.round(offset / (float) page) * page - offset;
                if (dx != 0) {
                    view.smoothScrollBy(dx, 0);
                }
            }
        });
    }
}
