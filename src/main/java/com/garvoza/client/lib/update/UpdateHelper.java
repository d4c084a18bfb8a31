/*
 * OkHttp sends the check request from the constructor and delivers the answer on one of its own
 * threads. There, Gson parses the body as an EmResult holding a Version. Every failure path,
 * whether network, JSON or a nonzero code, collapses to a null version. showResult then hops to
 * the main thread through a Handler. It compares the server's versionCode with the installed
 * package's and either builds the MsgDialog or calls onNoVersion. The activity and listener are
 * final and are shared by the background callback and the main-thread code.
 */
package com.garvoza.client.lib.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.HttpClient;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新：创建即向 checkUrl 请求最新版本。服务器版本号大于本应用的 versionCode 时弹窗说明，
 * “立即更新”用浏览器打开下载地址，“稍后”继续 onNext；强制更新时只有“立即更新”，且不再继续。
 * 没有新版本或检查失败时回调 onNoVersion。回调都在主线程。
 */
public class UpdateHelper {

    private final Activity activity;
    private final OnNextListener listener;
    /**
     * Bound to the main looper so the dialog and listener calls run on the UI thread even though
     * OkHttp calls back elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateHelper(Activity activity, String checkUrl, OnNextListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Both fields are assigned before the request starts, so the callback always finds them
        // set.
        check(checkUrl);
    }

    private void check(String checkUrl) {
        Request request = new Request.Builder().url(checkUrl).build();
        // OkHttp runs the call on its own thread.
        HttpClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is treated the same as having no newer version.
                showResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Version version = null;
                try {
                    // The TypeToken keeps the generic type, so data is parsed as a Version rather
                    // than a plain map.
                    EmResult<Version> result = new Gson().fromJson(response.body().string(),
                            new TypeToken<EmResult<Version>>() {
                            }.getType());
                    // Only code 0 yields a version; any other code, a null result or null data
                    // leaves version null, which leads to onNoVersion.
                    if (result != null && result.code == 0) {
                        version = result.data;
                    }
                } catch (JsonParseException | IOException e) {
                    // An unreadable or broken answer counts as no new version.
                } finally {
                    // Runs whether or not parsing succeeded, so the response is always released.
                    response.close();
                }
                showResult(version);
            }
        });
    }

    private void showResult(final Version version) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, server 12 against installed 11 shows the dialog, while server 12
                // against installed 12 calls onNoVersion.
                if (version != null && version.versionCode > currentVersionCode()) {
                    showUpdateDialog(version);
                } else {
                    listener.onNoVersion();
                }
            }
        });
    }

    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The package asks about itself, so it is always found.
            throw new IllegalStateException(e);
        }
    }

    private void showUpdateDialog(final Version version) {
        MsgDialog.Builder builder = new MsgDialog.Builder(activity)
                .setTitle(activity.getString(R.string.lib_update_title, version.versionName))
                .setMessage(version.description)
                .setPositiveButton(R.string.lib_update_now, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Whatever app handles ACTION_VIEW for the URL opens it; with force set,
                        // neither listener method is called afterwards.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                        if (!version.force) {
                            listener.onNext();
                        }
                    }
                });
        // A forced update gets no "later" button, so its only path is the download.
        if (!version.force) {
            builder.setNegativeButton(R.string.lib_update_later, new MsgDialog.OnClickListener() {
                @Override
                public void onClick() {
                    listener.onNext();
                }
            });
        }
        // Only the buttons close it, so one of the outcomes always follows.
        builder.create().setCancelable(false).show();
    }

    /**
     * 服务器返回的最新版本
     */
    private static class Version {
        /**
         * Gson fills these by field name from the JSON data object; missing keys leave 0, null or
         * false.
         */
        int versionCode;
        String versionName;
        String url;
        String description;
        boolean force;
    }

    /**
     * For any check, either onNoVersion is called, or a dialog appears whose non-forced buttons
     * lead to onNext.
     */
    public interface OnNextListener {
        /**
         * 有新版本但不强制更新，用户选择了更新或稍后
         */
        void onNext();

        /**
         * 没有新版本，或检查失败
         */
        void onNoVersion();
    }
}
