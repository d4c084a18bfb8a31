/*
 * Declares the list of the member's invoice requests: the model loads one Page of InvoiceItem by
 * phone, page index and page size, and the view and presenter add nothing to MoreView and
 * MorePresenter.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.entry.InvoiceItem;

import rx.Observable;

/**
 * 发票申请记录
 */
public interface InvoiceRecordContract {

    interface IRModel extends BaseModel {
        /**
         * One page of the member's invoice requests; pages count from 0.
         */
        Observable<Page<InvoiceItem>> getInvoiceRecord(String phone, int page, int limit);
    }

    interface IRView extends MoreView<InvoiceItem> {
    }

    abstract class Presenter extends MorePresenter<IRModel, IRView> {
    }
}
