/*
 * Runs phone login by verification code. getVerificationCode asks the model to send a code, and
 * its reply marks whether the phone belongs to a new member. loginNow then either checks the code
 * and sends new members to a details screen, or logs in directly. A successful login saves the
 * member, reloads settings for the saved location and restarts the main activity once that reload
 * completes. getNameByLatLng2 separately looks up a country name for coordinates.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.LoginContract;
import com.garvoza.client.base.entry.Country;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;

import rx.Observer;

public class LoginPresenter extends LoginContract.Presenter {


    /**
     * Written only in getVerificationCode's onNext and false by default, so calling loginNow
     * before any code request always takes the direct login path.
     */
    private boolean isNewMember;

    @Override
    public void onStart() {

    }

    @Override
    public void getVerificationCode(final Context context,final String phone) {
        mView.showLoading();
        mRxManager.add(mModel.verificationCode(phone).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(String type) {
                mView.dismissLoading();
                mView.showMsg(context.getString(R.string.send_succeed));
                // Only the exact string "newMember" sets the flag; any other reply, including
                // null, clears it.
                isNewMember = "newMember".equals(type);
                mView.countDown();
            }
        }));
    }
    @Override
    public void loginNow(String phone, String captcha, String name, String password, String code) {
        if (isNewMember){
            checkCode(phone,captcha);
        }else {
            login(phone,captcha, null,null, null);
        }
    }

    @Override
    public void getNameByLatLng2(double lat, double lng) {
        // No loading state is shown for this lookup, and errors only produce a message.
        mRxManager.add(mModel.getNameByLatLng2(lat,lng).subscribe(new EObserver<Country>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Country country) {
                mView.contryName(country.country);
            }
        }));
    }

    private void checkCode(final String phone, String code){
        mRxManager.add(mModel.checkCode(phone,code).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object object) {
                // A valid code does not log in here; it only moves the view to toFillMessage.
                mView.toFillMessage();
            }
        }));
    }

    public void login(final String phone, String captcha, String name, String password, String code){
        // Loading stays visible after a successful login through reLoadSettings, and is hidden
        // only by that request's completion or error, or by this request's error.
        mView.showLoading();
        mRxManager.add(mModel.login(phone, captcha,name,password,code).subscribe(new Observer<Member>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Member member) {
                // The member is saved under the phone before settings are fetched.
                EMUtil.saveMember(phone,member);
                reLoadSettings();
            }
        }));
    }

    private void reLoadSettings() {
        SharedPreferences preferences = App.getMyPreferences();
        // The stored floats are widened to double and default to 0 when no location has been
        // saved.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        mRxManager.add(mModel.reLoadSettings(lat,lng).subscribe(new Observer<Settings>() {
            @Override
            public void onCompleted() {
                // The main activity is restarted on completion, not on a Settings item, so it also
                // happens when no item is emitted; emitted settings are ignored here.
                mView.dismissLoading();
                mView.reStartMainActivity();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Settings settings) {

            }
        }));
    }

}
