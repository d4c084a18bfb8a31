package com.garvoza.client.lib.widget.more;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可加载更多的竖向列表，配合 BaseMoreAdapter 使用。
 * 页脚为 FOOTER_LOADING 且滑到（或一屏就显示出）页脚时回调一次 OnLoadMoreListener，
 * 直到适配器的数据或页脚状态再次变化；点击 FOOTER_FAIL 的页脚会改为加载中并再次回调。
 */
public class MoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    /**
     * True from a load-more call until the adapter changes, so one page is asked for once.
     */
    private boolean loadingMore;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            loadingMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadingMore = false;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            loadingMore = false;
        }
    };

    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    };

    public MoreRecyclerView(Context context) {
        this(context, null);
    }

    public MoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Takes a BaseMoreAdapter; tapping its failed footer asks for the page again.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        if (adapter instanceof BaseMoreAdapter) {
            final BaseMoreAdapter moreAdapter = (BaseMoreAdapter) adapter;
            moreAdapter.retryListener = new Runnable() {
                @Override
                public void run() {
                    moreAdapter.setFooterState(BaseMoreAdapter.FOOTER_LOADING);
                    loadingMore = true;
                    post(loadMoreTask);
                }
            };
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Also runs after each layout that changes the visible rows, so a short first page that
     * shows the footer without scrolling still loads the next one.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (loadingMore || !(getAdapter() instanceof BaseMoreAdapter)) {
            return;
        }
        BaseMoreAdapter adapter = (BaseMoreAdapter) getAdapter();
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (adapter.getFooterState() == BaseMoreAdapter.FOOTER_LOADING
                && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            loadingMore = true;
            // Posted, because the listener may change the adapter and this can run during layout.
            post(loadMoreTask);
        }
    }

    public interface OnLoadMoreListener {
        /**
         * 加载下一页
         */
        void onLoadMore();
    }
}
