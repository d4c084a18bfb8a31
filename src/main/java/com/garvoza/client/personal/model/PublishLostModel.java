/*
 * Builds multipart form requests for posting and editing a lost item. publishLost sends the text
 * fields plus the issuer phone and member id from preferences and uploads every picture path as a
 * PNG file part; updateLost sends the entry id instead of the member id, uploads only paths that
 * exist as local files, and lists the rest, joined by "-", in a restsPicture field. Both subscribe
 * on the io scheduler and observe on the main thread.
 */
package com.garvoza.client.personal.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.Api;
import com.garvoza.client.personal.contract.PublishLostContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishLostModel implements PublishLostContract.PLCModel {


    @Override
    public Observable<Object> publishLost(String title, String phone, double money, String detail, List<String> picturePaths) {

        SharedPreferences pre = App.getMyPreferences();
        // The issuer is the stored phone, or an empty string when none is stored; the phone
        // argument is sent separately as restsPhone.
        String issuer = pre.getString("phone", "");
        // Defaults to 0 when no member id is stored.
        long passengerId = pre.getLong("memberID", 0);

        List<File> pictures = new ArrayList<>();
        // Every path becomes a File here without an existence check, unlike updateLost.
        for (String picturePath : picturePaths) {
            pictures.add(new File(picturePath));
        }

        //构造MultipartBody
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        builder.addFormDataPart("restsIssuer", issuer)
                .addFormDataPart("restsTitle", title)
                .addFormDataPart("restsDetail", detail)
                .addFormDataPart("restsMoney", String.valueOf(money))
                .addFormDataPart("passengerId", String.valueOf(passengerId))
                .addFormDataPart("restsPhone", phone);


        // Parts are numbered from 1, so two pictures give imgFile1 and imgFile2, each carrying the
        // file's own name as its filename.
        for (int i = 1; i <= pictures.size(); i++) {
            File file = pictures.get(i - 1);
            // The content type is image/png for each picture regardless of its file extension.
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
            builder.addFormDataPart("imgFile" + i, file.getName(), body);
        }
        return Api.getInstance().djService.publishLost(builder.build())
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> updateLost(long id, String title, String phone, double money, String detail, List<String> picturePaths) {

        SharedPreferences pre = App.getMyPreferences();
        // Only the issuer phone is read here; the member id is not sent on update.
        String issuer = pre.getString("phone", "");

        //构造MultipartBody
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Unlike publishLost, this sends the entry id and no passengerId part.
        builder.addFormDataPart("restsIssuer", issuer)
                .addFormDataPart("restsTitle", title)
                .addFormDataPart("restsDetail", detail)
                .addFormDataPart("restsMoney", String.valueOf(money))
                .addFormDataPart("id", String.valueOf(id))
                .addFormDataPart("restsPhone", phone);

        // 不存在的本地文件视为已上传的图片路径，以“-”拼接
        StringBuilder sb = new StringBuilder();
        // The index follows the position in the list, so with paths [remote, local] the upload is
        // named imgFile2 and no imgFile1 part is sent.
        for (int i = 1; i <= picturePaths.size(); i++) {
            String filePath = picturePaths.get(i - 1);
            File file = new File(filePath);
            // For example, a path equal to djHost followed by "a.png" is listed as "a.png", while
            // a missing path without that prefix is listed whole.
            if (!file.exists()) {
                // The list shows kept pictures under the host; the server keeps their names.
                sb.append(filePath.startsWith(Config.djHost) ? filePath.substring(Config.djHost.length()) : filePath).append("-");
            } else {
                RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
                builder.addFormDataPart("imgFile" + i, file.getName(), body);
            }
        }

        // Dropping the trailing "-" turns "a.png-b.png-" into "a.png-b.png"; when every path is an
        // existing local file, no restsPicture part is sent at all.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            builder.addFormDataPart("restsPicture", sb.toString());
        }

        return Api.getInstance().djService.updateLost(builder.build())
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
