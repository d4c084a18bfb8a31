/*
 * Declares the model, view and presenter of the paged account list. The presenter is an abstract
 * class over MorePresenter, and the view adds nothing to MoreView beyond fixing the AccountItem
 * type.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.entry.AccountItem;

import rx.Observable;

/**
 * 余额明细
 */
public interface AccountContract {

    interface AModel extends BaseModel {
        /**
         * One page of the member's payments; pages count from 1.
         */
        Observable<Page<AccountItem>> getAccounts(String phone, int page, int limit);
    }

    interface AView extends MoreView<AccountItem> {
    }

    abstract class Presenter extends MorePresenter<AModel, AView> {
    }
}
