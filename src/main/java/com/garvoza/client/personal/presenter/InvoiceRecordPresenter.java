/*
 * Pages through invoice push records, ten per request. onStart reads the phone number; without
 * one, loadData and refreshData return without a request, and the view gets no callback. mPage has
 * no initializer, so it starts at Java's default of 0, and pages are 0-based, matching
 * refreshData's reset.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;

import rx.Observer;

/**
 * 发票推送记录Presenter
 */
public class InvoiceRecordPresenter extends InvoiceRecordContract.Presenter {
    private static final int LIMIT = 10;  // 每次请求的条数
    private String phone;  // 手机号码
    private boolean isFirst = true;  // 当前请求数据是否是首次进入
    private int mPage;  // 当前页数

    @Override
    public void loadData() {
        getRecord();
    }

    @Override
    public void refreshData() {
        mPage = 0;
        getRecord();
    }

    @Override
    public void onStart() {
        phone = App.getMyPreferences().getString("phone", null);
    }

    private void getRecord() {
        if (phone == null) {
            return;
        }

        mRxManager.add(mModel.getInvoiceRecord(phone, mPage , LIMIT)
                .subscribe(new Observer<Page<InvoiceItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // isFirst tells the view whether the failure happened before any page had
                        // loaded.
                        mView.loadFail(isFirst);
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(Page<InvoiceItem> invoiceItemPage) {
                        if (invoiceItemPage == null || invoiceItemPage.content == null) {  // 请求数据错误
                            mView.loadFail(isFirst);
                            return;
                        }

                        // 请求成功
                        mView.loadSucceed(invoiceItemPage.content, mPage * LIMIT + LIMIT >= invoiceItemPage.totalElements, mPage == 0);
                        isFirst = false;
                        // For 30 records, pages 0 and 1 cover 10 and 20, both below 30, so mPage
                        // advances. Page 2 covers 30 >= 30, so the view is told the list is
                        // complete and mPage stays 2, which repeats page 2 on any later loadData.
                        if (mPage * LIMIT + LIMIT < invoiceItemPage.totalElements) {  // 还有下一页数据
                            mPage ++;
                        }
                    }
                }));
    }
}
