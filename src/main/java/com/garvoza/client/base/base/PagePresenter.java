/*
 * Both loadData and refreshData run one query of mPage, and each answer goes to the view's
 * loadSucceed or loadFail. mPage advances only after a page that is not the last. isFirst stays
 * true until a page arrives, and it decides whether a failure shows the error screen or the footer
 * retry.
 */
package com.garvoza.client.base.base;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.lib.rxmvp.EObserver;

import rx.Observable;

/**
 * A MorePresenter over a server list paged from 0 by ROWS. Page p covers (p + 1) * ROWS items, so
 * it is the last one when that reaches totalElements.
 */
public abstract class PagePresenter<T, M extends BaseModel, V extends MoreView<T>> extends MorePresenter<M, V> {
    public static final int ROWS = 10;
    private boolean isFirst = true;
    private int mPage = 0;

    protected abstract Observable<Page<T>> queryPage(int page, int rows);

    @Override
    public void onStart() {
    }

    @Override
    public void loadData() {
        query();
    }

    @Override
    public void refreshData() {
        mPage = 0;
        query();
    }

    private void query() {
        mRxManager.add(queryPage(mPage, ROWS).subscribe(new EObserver<Page<T>>() {
            @Override
            public void onError(Throwable e) {
                mView.loadFail(isFirst);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<T> page) {
                if (page == null || page.content == null) {
                    mView.loadFail(isFirst);
                    return;
                }
                // Example with 25 total: page 1 gives 10 + 10 >= 25, which is false, so more
                // follows; page 2 gives 30 >= 25, so it is the last page.
                boolean noMore = mPage * ROWS + ROWS >= page.totalElements;
                mView.loadSucceed(page.content, noMore, mPage == 0);
                // refreshData resets mPage but not isFirst, so a failed refresh after any success
                // keeps the list and shows the footer retry.
                isFirst = false;
                if (!noMore) {
                    mPage++;
                }
            }
        }));
    }
}
