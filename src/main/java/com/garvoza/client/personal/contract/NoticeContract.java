/*
 * Declares the notice list: the model loads one Page of Notice by page index and page size, with
 * no phone argument, and the view adds nothing to MoreView.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.rxmvp.BaseModel;
import com.garvoza.client.personal.entry.Notice;

import rx.Observable;

/**
 * 通知
 */
public interface NoticeContract {

    interface NModel extends BaseModel {
        /**
         * One page of the member's notices; pages count from 0.
         */
        Observable<Page<Notice>> queryNotice(int page, int limit);
    }

    interface MsgView extends MoreView<Notice> {
    }
}
