package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.base.PagePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;

import rx.Observable;

/**
 * 通知列表，按页加载
 */
public class NoticePresenter extends PagePresenter<Notice, NoticeContract.NModel, NoticeContract.MsgView> {

    @Override
    protected Observable<Page<Notice>> queryPage(int page, int rows) {
        return mModel.queryNotice(page, rows);
    }
}
