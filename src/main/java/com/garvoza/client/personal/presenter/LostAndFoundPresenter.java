/*
 * Loads Lost entries from queryLostCenter in pages of ten, starting at page 0. loadData fetches
 * the page in mPage, and refreshData rewinds to page 0 first. mPage advances only after a page
 * that does not yet reach totalElements. Failures and null pages go to loadFail with isFirst, and
 * success goes to the view's own loadSucceed.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.LostAndFoundContract;
import com.garvoza.client.personal.entry.Lost;

/**
 * 失物招领
 */
public class LostAndFoundPresenter extends LostAndFoundContract.PRPresenter {
    private static final int LIMIT = 10;  // 每次请求的条数
    private boolean isFirst = true;  // 当前请求数据是否是首次进入
    private int mPage = 0;  // 第几页

    @Override
    public void onStart() {
    }

    @Override
    public void loadData() {
        queryData();
    }

    @Override
    public void refreshData() {
        mPage = 0;
        queryData();
    }

    /**
     * No phone number is needed here. The end of the list is judged by totalElements of the
     * returned page.
     */
    private void queryData() {
        mRxManager.add(mModel.queryLostCenter(mPage, LIMIT).subscribe(new EObserver<Page<Lost>>() {
            @Override
            public void onError(Throwable error) {
                mView.loadFail(isFirst);
                mView.showMsg(ExceptionUtil.message(error));
            }

            @Override
            public void onNext(Page<Lost> lostPage) {
                if (lostPage == null || lostPage.content == null) {
                    mView.loadFail(isFirst);
                    return;
                }
                // 请求成功
                ((LostAndFoundContract.LAFView)mView).loadSucceed(lostPage.content, mPage * LIMIT + LIMIT >= lostPage.totalElements, mPage == 0);
                // The third loadSucceed argument is true only for page 0, marking the delivered
                // items as a first page.
                isFirst = false;
                // With 5 items in total, page 0 already covers 10 >= 5, so the view hears the list
                // is complete and mPage stays 0.
                if (mPage * LIMIT + LIMIT < lostPage.totalElements) {  // 还有下一页数据
                    mPage ++;
                }
            }
        }));
    }
}
