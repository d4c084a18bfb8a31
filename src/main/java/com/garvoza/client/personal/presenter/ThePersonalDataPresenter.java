package com.garvoza.client.personal.presenter;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.ThePersonalDataContract;

import java.io.File;

/**
 * 个人资料：上传头像，成功后显示新头像
 */
public class ThePersonalDataPresenter extends ThePersonalDataContract.Presenter {

    @Override
    public void onStart() {
    }

    @Override
    public void uploadPhoto(final File photo) {
        mView.showLoading();
        mRxManager.add(mModel.uploadPhoto(photo).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.showMsg(App.getMyString(R.string.p_update_succeed));
                mView.updatePhoto(photo);
            }
        }));
    }
}
