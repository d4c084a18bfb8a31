/*
 * Shows an invite image and text read from shared preferences and lets the user share them through
 * five buttons, reporting each completed app share to the model. initOnCreate loads the strings
 * and starts a Glide image load, then creates the Sharer once the image arrives or fails; that is
 * what enables the buttons. QQ and Qzone results come back through onActivityResult to qqListener,
 * while results of toWechat and toMoments arrive as an RxBus String event. Both paths end in
 * shareSucceed, which turns shareType into a channel name. onDestroy clears the RxManager and
 * unregisters from RxBus.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tauth.UiError;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.rxbus.Subscribe;
import com.garvoza.client.lib.rxbus.ThreadMode;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.share.QQShareListener;
import com.garvoza.client.lib.share.Sharer;
import com.garvoza.client.lib.utils.BmpUtils;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.model.InviteFriendModel;

public class InviteFriendActivity extends GeneralActivity {
    private static final String TAG = "InviteFriendActivity";
    /**
     * These strings serve as shareType values and, in toWechat and toMoments, as transaction tags.
     * shareSucceed compares incoming types against these same constants.
     */
    public static final String INVITE_WECHAT = "invite_from_wechat";
    public static final String INVITE_MOMENTS = "invite_from_moments";
    public static final String INVITE_QQ = "invite_from_qq";
    public static final String INVITE_QZONE = "invite_form_qzone";
    private InviteFriendModel mModel = new InviteFriendModel();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.share_image)
    ImageView imvShare;
    @BindView(R.id.share_content)
    TextView tvContent;

    /**
     * Thumbnail of the loaded image, passed to toWechat and toMoments; it stays null if the load
     * fails.
     */
    private Bitmap codeImg;

    private String shareImage;
    private String shareTitle;
    private String shareURL;
    private String shareContent;
    /**
     * Set by the four app share handlers before their request goes out, so that a later completion
     * reports the right channel.
     */
    private String shareType;

    private Sharer mSharer;
    private RxManager mRxManager;

    @OnClick(R.id.tv_qq)
    void toQQ(){
        // mSharer exists only once the share image has loaded or failed, so earlier taps are ignored.
        if(mSharer != null){
            shareType = INVITE_QQ;
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setImageUrl(shareImage);
            mSharer.share2QQ(this,req);
        }
    }
    @OnClick(R.id.tv_qzone)
    void toQzone(){
        if(mSharer != null){
            shareType = INVITE_QZONE;
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setImageUrl(shareImage);
            mSharer.share2Qzone(this,req);
        }
    }
    @OnClick(R.id.tv_wechat)
    void toWechat(){
        if(mSharer != null){
            shareType = INVITE_WECHAT;
            // The transaction tag is INVITE_WECHAT, so a String posted back under code 2 with this
            // value maps to channel "Wechat" in shareSucceed.
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setTransaction(INVITE_WECHAT)
                    .setImage(codeImg);
            mSharer.share2Wechat(req);
        }
    }
    @OnClick(R.id.tv_moments)
    void toMoments(){
        if(mSharer != null){
            shareType = INVITE_MOMENTS;
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setTransaction(INVITE_MOMENTS)
                    .setImage(codeImg);
            mSharer.share2Moments(req);
        }
    }
    @OnClick(R.id.tv_sms)
    void toSms(){
        if(mSharer != null){
            // SMS shares set no shareType and trigger no shareSucceed report. The text is
            // shareContent followed directly by shareURL.
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setDescription(shareContent + shareURL);
            mSharer.share2Sms(this,req);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar,getString(R.string.p_invite));
        // Missing preference keys read as empty strings, which then flow unchanged into the text
        // view and the share requests.
        SharedPreferences sp = App.getMyPreferences();
        shareImage = sp.getString("shareImage","");
        shareContent = sp.getString("shareContent","");
        shareTitle = sp.getString("shareTitle","");
        shareURL = sp.getString("shareURL","");
        tvContent.setText(shareContent);

        // The loading indicator stays up until one of the two Glide callbacks dismisses it.
        loadingShow(true);
        Glide.with(this).load(shareImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                loadingDismiss();
                // A null bitmap dismisses the indicator but creates no Sharer, so the buttons stay
                // inactive.
                if(resource != null){
                    imvShare.setImageBitmap(resource);
                    codeImg = BmpUtils.createBitmapThumbnail(resource);
                    // Sharing is enabled once the image is ready, or after it fails to load.
                    mSharer = new Sharer(InviteFriendActivity.this);
                    mSharer.setQQShareListener(qqListener);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                loadingDismiss();
                // The guard keeps an existing Sharer if a failure follows an earlier success.
                // onResourceReady has no such check and replaces any existing one.
                if(mSharer == null){
                    mSharer = new Sharer(InviteFriendActivity.this);
                    mSharer.setQQShareListener(qqListener);
                }
            }
        });

        // Registering on RxBus is what lets wechatShareSucceed receive events; onDestroy
        // unregisters.
        mRxManager = new RxManager();
        RxBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    private QQShareListener qqListener = new QQShareListener() {
        // onComplete reports whatever shareType the last toQQ or toQzone tap set.
        @Override
        public void onComplete(Object response) {
            MToast.showToast(InviteFriendActivity.this,"分享成功");
            shareSucceed(shareType);
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e(TAG,"code:" + e.errorCode + " , msg :" + e.errorMessage + ", detail:" + e.errorDetail);
            MToast.showToast(InviteFriendActivity.this,"分享失败");
        }
    };

    /**
     * Receives String events posted on RxBus with code 2, on the main thread. A null or empty
     * string is ignored; any other string becomes shareType. For example, "invite_from_moments" is
     * reported as channel "WechatMoments".
     */
    @Subscribe(code = 2,threadMode = ThreadMode.MAIN)
    public void wechatShareSucceed(String transaction){
        if(!TextUtils.isEmpty(transaction)){
            shareType = transaction;
            shareSucceed(shareType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and Qzone answer here; qqListener reports a completed share.
        Sharer.onActivityQQResult(requestCode, resultCode, data, qqListener);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initOnCreate has created the
        // RxManager that holds shareSucceed's subscriptions.
        if(mRxManager != null){
            mRxManager.clear();
        }
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }

    // Reports a finished share to the server under the channel name matching the share type.
    private void shareSucceed(String type){
        if(TextUtils.isEmpty(type)) return;
        // A type matching none of the four constants leaves channel null, so nothing is sent. For
        // example, INVITE_QZONE yields "QZone".
        String channel = null;
        switch (type){
            case INVITE_WECHAT:
                channel = "Wechat";
                break;
            case INVITE_MOMENTS:
                channel = "WechatMoments";
                break;
            case INVITE_QQ:
                channel = "QQ";
                break;
            case INVITE_QZONE:
                channel = "QZone";
                break;
        }
        if(!TextUtils.isEmpty(channel) && mRxManager != null && mModel != null){
            // Errors are only logged, and success only logs a debug line; the user sees no message
            // either way.
            mRxManager.add(mModel.shareSucceed(channel)
                    .subscribe(new EObserver<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG,ExceptionUtil.message(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            LogUtil.d(TAG,"join activity succeed");
                        }
                    }));
        }
    }
}
