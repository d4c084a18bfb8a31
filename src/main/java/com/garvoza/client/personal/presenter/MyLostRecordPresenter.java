/*
 * Lists Lost records from queryLostAndFound in pages of ten and deletes one by its local id.
 * Paging is 0-based: mPage advances only while totalElements exceeds what has been fetched, and
 * refreshData resets it. A successful delete shows a confirmation and calls refreshData, so the
 * list reloads from page 0.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.MyLostRecordContract;
import com.garvoza.client.personal.entry.Lost;

/** 我的失物记录presenter */

public class MyLostRecordPresenter extends MyLostRecordContract.MLRCPresenter {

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

    private void queryData() {
        // The end of the list is judged by totalElements of the returned page. Pages are
        // 0-based, so page p covers (p + 1) * LIMIT items.
        mRxManager.add(mModel.queryLostAndFound(mPage, LIMIT).subscribe(new EObserver<Page<Lost>>() {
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
                ((MyLostRecordContract.MLRCView)mView).loadSucceed(lostPage.content, mPage * LIMIT + LIMIT >= lostPage.totalElements, mPage == 0);
                // refreshData never resets isFirst, so after the first success every later failure
                // is reported with isFirst false.
                isFirst = false;
                if (mPage * LIMIT + LIMIT < lostPage.totalElements) {  // 还有下一页数据
                    // With 12 records, page 0 covers 10 < 12, so mPage becomes 1; page 1 covers 20
                    // >= 12, so the end is reported.
                    mPage ++;
                }
            }
        }));
    }

    @Override
    public void delete(long localId) {
        mRxManager.add(mModel.delete(localId).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable error) {
                // Errors are printed and shown, and the list is left as it was.
                error.printStackTrace();
                mView.showMsg(ExceptionUtil.message(error));
            }

            @Override
            public void onNext(Object o) {
                mView.showMsg("删除成功");
                // Reloading from page 0, rather than removing the item locally, keeps the page
                // offsets in line with a list that shrank by one item.
                refreshData();
            }
        }));
    }
}
