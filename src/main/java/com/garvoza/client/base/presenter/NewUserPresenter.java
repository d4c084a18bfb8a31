/*
 * Validates an optional introducer before the new-user form is handed back through introducerOk.
 */
package com.garvoza.client.base.presenter;

import android.text.TextUtils;

import com.garvoza.client.base.contract.NewUserContract;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

public class NewUserPresenter extends NewUserContract.Presenter {

    /**
     * No introducer needs no check.
     */
    @Override
    public void checkIntroducer(String introducer) {
        if (TextUtils.isEmpty(introducer)) {
            mView.introducerOk();
            return;
        }
        // The view hears introducerOk only when the server accepts. On error it gets the message
        // instead, and the form is not handed back.
        mRxManager.add(mModel.checkIntroducer(introducer).subscribe(new EObserver<String>() {
            @Override
            public void onError(Throwable e) {
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String s) {
                // The returned String is not read; any value counts as a valid introducer.
                mView.introducerOk();
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
