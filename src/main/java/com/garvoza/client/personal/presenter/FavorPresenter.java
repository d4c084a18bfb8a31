/*
 * Loads the full list of preference tags and saves the user's chosen tags. Both subscriptions are
 * added to mRxManager, and errors on either are printed and their message shown. A null tag list
 * is ignored without notice. A successful save shows a fixed message before telling the view the
 * update succeeded.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.entry.Like;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.contract.FavorContract;

import java.util.List;

/** 偏好设置presenter */

public class FavorPresenter extends FavorContract.FPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void queryTags() {
        mRxManager.add(mModel.queryTags().subscribe(new EObserver<List<Like>>() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                mView.showMsg(ExceptionUtil.message(error));
            }

            @Override
            public void onNext(List<Like> likes) {
                if (likes != null) {
                    mView.showAllTags(likes);
                }
            }
        }));
    }

    @Override
    public void commitTags(String str) {
        mRxManager.add(mModel.commitTags(str).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                mView.showMsg(ExceptionUtil.message(error));
            }

            @Override
            public void onNext(Object o) {
                mView.showMsg("修改成功");
                mView.updateSucceed();
            }
        }));
    }
}
