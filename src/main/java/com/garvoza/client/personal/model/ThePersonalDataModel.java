/*
 * Uploads a profile photo as a multipart request. The stored phone number, the current time in
 * milliseconds and the app key are signed into a token by SecurityUtils. Each of those four values
 * becomes a text part, and the image file becomes a part named "photo". The service call runs on
 * the io scheduler, passes through the shared RxSchedulers transformer, and delivers its result on
 * the Android main thread.
 */
package com.garvoza.client.personal.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.ThePersonalDataContract;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThePersonalDataModel implements ThePersonalDataContract.TModel {
    @Override
    public Observable<Object> uploadPhoto(File photo) {
        // 获取手机号码
        String phone = App.getMyPreferences().getString("phone", null);
        // 读取app_key
        String appKey = Config.APP_KEY;
        // 获取当前时间
        String time = String.valueOf(System.currentTimeMillis());
        // 获取加密的token
        String token = SecurityUtils.getToken(appKey, time, phone, "YOUR_APP_SECRET");

        // The phone, time and app key sent as parts are the exact strings the token was computed
        // from; reading the clock again here would send a time that differs from the one signed.
        RequestBody mPhoPhone = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody mPhoTime = RequestBody.create(MediaType.parse("multipart/form-data"), time);
        RequestBody mPhoAppKey = RequestBody.create(MediaType.parse("multipart/form-data"), appKey);
        RequestBody mPhoToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), photo);
        // The part's file name is the local file's name, and its content type is fixed as
        // image/jpg whatever the file actually holds.
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", photo.getName(), requestFile);
        return Api.getInstance().djService.uploadPhoto(mPhoPhone, mPhoTime, mPhoAppKey, mPhoToken, body)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
