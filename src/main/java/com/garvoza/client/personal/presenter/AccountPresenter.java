/*
 * Pages through account items for a list view, ten at a time. onStart must run first to read the
 * phone number from preferences. loadData fetches the current page and advances mPage only when
 * more items remain, while refreshData resets to page 1. Unlike the other list presenters here,
 * pages are 1-based.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;

import rx.Observer;

/** 我的账户presenter */

public class AccountPresenter extends AccountContract.Presenter {
    private static final int LIMIT = 10;  // 每次请求的条数
    private boolean isFirst = true;  // 当前请求数据是否是首次进入
    private String phone;  // 手机号码
    /**
     * Starts at 1 and is reset to 1 by refreshData.
     */
    private int mPage = 1;  // 第几页

    @Override
    public void onStart() {
        phone = App.getMyPreferences().getString("phone", null);  // 获取手机号码
    }

    @Override
    public void loadData() {
        getAccounts();
    }

    @Override
    public void refreshData() {
        mPage = 1;
        getAccounts();
    }

    private void getAccounts() {
        // Without a phone number no request is made and the view gets no callback at all.
        if (phone == null) {  // 手机号码为null
            return;
        }

        mRxManager.add(mModel.getAccounts(phone, mPage, LIMIT).subscribe(new Observer<Page<AccountItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // isFirst stays true until one page has loaded, so the view can tell a failed
                // initial load from a failed load-more.
                mView.loadFail(isFirst);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<AccountItem> accountItemPage) {
                if (accountItemPage == null || accountItemPage.content == null) {  // 请求数据错误
                    mView.loadFail(isFirst);
                    return;
                }

                // 请求成功
                mView.loadSucceed(accountItemPage.content, mPage * LIMIT >= accountItemPage.totalElements, mPage == 1);
                isFirst = false;
                // With 1-based pages, page p covers p * LIMIT items. For 25 items, pages 1 (10)
                // and 2 (20) advance; page 3 (30 >= 25) reports the end and mPage stays 3, so a
                // later loadData refetches page 3.
                if (mPage * LIMIT < accountItemPage.totalElements) {  // 还有下一页数据
                    mPage++;
                }
            }
        }));
    }
}
