/*
 * Uploads the real-name verification as a multipart request. The three photos become file parts
 * and every text field becomes a plain-text part. The request is signed over the company id kept
 * in preferences.
 */
package com.garvoza.client.rentcar.model;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.Api;
import com.garvoza.client.rentcar.contract.RealNameContract;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

public class RealNameModel implements RealNameContract.Model {

    @Override
    public Observable<Object> realName(File idFront, File idReverse, File driverPhoto, String phone, String name,
                                       String idNo, String driverNo, String address, String emergencyName,
                                       String emergencyPhone) {
        // companyId is used only for the signature and is 0 when none is stored.
        long companyId = App.getMyPreferences().getLong("companyId", 0);
        return RxSchedulers.io(Api.getInstance().rentService.realName(photo("idFront", idFront),
                photo("idReverse", idReverse), photo("driverPhoto", driverPhoto), text(phone), text(name), text(idNo),
                text(driverNo), text(address), text(emergencyName), text(emergencyPhone), Config.APP_KEY, Api.APP_ID,
                SecurityUtils.getSign("companyId", companyId)));
    }

    /**
     * Builds a form-data file part named after the server field, with the file's own name as
     * filename. A null file throws at getName.
     */
    private static MultipartBody.Part photo(String name, File file) {
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    private static RequestBody text(String value) {
        // A null value becomes an empty body, so every text part is still sent.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
