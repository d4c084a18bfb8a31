/*
 * Turns one ShareReq into the request each target expects. For QQ and Qzone, qqParams builds a
 * Bundle, and Tencent.createInstance is called on every share with the constructor's context. For
 * WeChat, share2Wx builds a web-page message, and the scene constant chooses between a chat and
 * Moments. SMS opens a compose screen. Every target reads only part of ShareReq. The QQ listener
 * is an instance field read at the moment of each share, so it must be set before share2QQ or
 * share2Qzone is called.
 */
package com.garvoza.client.lib.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.pay.Payer;
import com.garvoza.client.lib.widget.MToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * Shares a link to QQ, Qzone, WeChat, WeChat Moments or by SMS. QQ answers through the screen's
 * onActivityResult (see {@link #onActivityQQResult}); WeChat answers in its own entry activity.
 */
public class Sharer {

    /**
     * The app id registered with QQ.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final Context context;
    /**
     * Stays null until setQQShareListener is called; the value held at the time of each QQ or
     * Qzone share is the one handed to the SDK.
     */
    private QQShareListener qqShareListener;

    public Sharer(Context context) {
        this.context = context;
    }

    public void setQQShareListener(QQShareListener listener) {
        qqShareListener = listener;
    }

    public void share2QQ(Activity activity, ShareReq req) {
        // The activity given here is the one QQ returns to, and its onActivityResult must forward
        // to onActivityQQResult for the listener to hear anything.
        Tencent.createInstance(QQ_APP_ID, context).shareToQQ(activity, qqParams(req), qqShareListener);
    }

    public void share2Qzone(Activity activity, ShareReq req) {
        Tencent.createInstance(QQ_APP_ID, context).shareToQzone(activity, qqParams(req), qqShareListener);
    }

    public void share2Wechat(ShareReq req) {
        share2Wx(req, SendMessageToWX.Req.WXSceneSession);
    }

    public void share2Moments(ShareReq req) {
        share2Wx(req, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Opens the SMS app with the description as the message.
     */
    public void share2Sms(Activity activity, ShareReq req) {
        // An "smsto:" address with no number leaves the recipient for the user to pick; "sms_body"
        // pre-fills the text from the description only.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", req.description);
        try {
            // Devices without an SMS app throw here, and the user gets a toast instead of a crash.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MToast.showToast(activity, R.string.lib_share_fail);
        }
    }

    /**
     * Hands a QQ share's result to the listener.
     */
    public static void onActivityQQResult(int requestCode, int resultCode, Intent data, QQShareListener listener) {
        // Static, so it uses the listener passed in, not the one stored on a Sharer instance; pass
        // the same listener to keep one handler.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Only the four text fields reach QQ; the Bitmap and the transaction are WeChat-only and are
     * not used here.
     */
    private Bundle qqParams(ShareReq req) {
        Bundle params = new Bundle();
        params.putString("title", req.title);
        params.putString("summary", req.description);
        params.putString("targetUrl", req.shareUrl);
        params.putString("imageUrl", req.imageUrl);
        return params;
    }

    private void share2Wx(ShareReq req, int scene) {
        // Uses Payer's WeChat app id, so sharing and paying go through the same registered app.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Payer.WX_APP_ID);
        api.registerApp(Payer.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            MToast.showToast(context, R.string.lib_share_wx_not_installed);
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = req.shareUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = req.title;
        message.description = req.description;
        // The thumbnail is optional; a large bitmap can be shrunk first with
        // BmpUtils.createBitmapThumbnail.
        if (req.image != null) {
            message.setThumbImage(req.image);
        }
        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        // May be null when setTransaction was never called.
        wxReq.transaction = req.transaction;
        wxReq.message = message;
        wxReq.scene = scene;
        // A false return means the request never reached WeChat; true only means it was handed
        // over.
        if (!api.sendReq(wxReq)) {
            MToast.showToast(context, R.string.lib_share_fail);
        }
    }

    /**
     * Chained builder whose setters each return this; any field left unset stays null. SMS reads
     * only the description, QQ reads the title, description, share URL and image URL, and WeChat
     * reads the title, description, share URL, image and transaction.
     */
    public static class ShareReq {
        private String title;
        private String description;
        private String shareUrl;
        private String imageUrl;
        private String transaction;
        private Bitmap image;

        public ShareReq setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareReq setDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareReq setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        /**
         * The picture QQ shows: a web address or a file on the device.
         */
        public ShareReq setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Comes back with WeChat's answer, to tell the shares apart.
         */
        public ShareReq setTransaction(String transaction) {
            this.transaction = transaction;
            return this;
        }

        /**
         * The thumbnail WeChat shows.
         */
        public ShareReq setImage(Bitmap image) {
            this.image = image;
            return this;
        }
    }
}
