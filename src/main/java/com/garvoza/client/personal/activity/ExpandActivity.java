/*
 * Shows a QR code for a share link fetched by the presenter, and lets the user send that link
 * through five share buttons. initOnCreate asks the presenter for the data, and the presenter
 * answers through the EView callbacks. loadInfoResult builds the QR bitmap, saves a copy to
 * external storage and only then creates the Sharer. Each button handler checks mSharer first, so
 * taps before a successful load do nothing. Because mData is assigned just before mSharer, a
 * non-null mSharer also means mData is set. QQ results come back through onActivityResult and are
 * routed to qqListener.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.tencent.tauth.UiError;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.share.QQShareListener;
import com.garvoza.client.lib.share.Sharer;
import com.garvoza.client.lib.utils.BmpUtils;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.ExpandContract;
import com.garvoza.client.personal.entry.ExpandData;
import com.garvoza.client.personal.model.ExpandModel;
import com.garvoza.client.personal.presenter.ExpandPresenter;

public class ExpandActivity extends MVPActivity<ExpandPresenter,ExpandModel> implements ExpandContract.EView {
    private static final String TAG = "ExpandActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.share_image)
    ImageView imvShare;
    @BindView(R.id.share_content)
    TextView tvContent;

    /**
     * Folder under the external storage root where the QR image is saved. toQQ and toQzone rebuild
     * the same path plus QR_FILE_NAME as a local image path, so both constants must match what
     * loadInfoResult writes.
     */
    private static final String PATH = "/emdj/picture";
    private static final String QR_FILE_NAME = "qr_img.png";
    private ExpandData mData;
    private Bitmap qrBitmap;
    private Sharer mSharer;

    @OnClick(R.id.tv_qq)
    void toQQ(){
        if(mSharer != null){
            // The share link is Config.djHost prefixed to the relative shareUrl, while the
            // description carries shareUrl exactly as it arrived.
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(mData.description)
                    .setDescription(mData.description + "\n" + mData.shareUrl)
                    .setShareUrl(Config.djHost + mData.shareUrl)
                    .setImageUrl(Environment.getExternalStorageDirectory().getAbsolutePath() + PATH + "/" + QR_FILE_NAME);
            mSharer.share2QQ(this,req);
        }
    }
    @OnClick(R.id.tv_qzone)
    void toQzone(){
        if(mSharer != null){
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(mData.description)
                    .setDescription(mData.description + "\n" + mData.shareUrl)
                    .setShareUrl(Config.djHost + mData.shareUrl)
                    .setImageUrl(Environment.getExternalStorageDirectory().getAbsolutePath() + PATH + "/" + QR_FILE_NAME);
            mSharer.share2Qzone(this,req);
        }
    }
    @OnClick(R.id.tv_wechat)
    void toWechat(){
        if(mSharer != null){
            // toWechat and toMoments pass the in-memory qrBitmap rather than the saved file path
            // that toQQ and toQzone use.
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(mData.description)
                    .setDescription(mData.description + "\n" + mData.shareUrl)
                    .setShareUrl(Config.djHost + mData.shareUrl)
                    .setImage(qrBitmap);
            mSharer.share2Wechat(req);
        }
    }
    @OnClick(R.id.tv_moments)
    void toMoments(){
        if(mSharer != null){
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(mData.description)
                    .setDescription(mData.description + "\n" + mData.shareUrl)
                    .setShareUrl(Config.djHost + mData.shareUrl)
                    .setImage(qrBitmap);
            mSharer.share2Moments(req);
        }
    }
    @OnClick(R.id.tv_sms)
    void toSms(){
        if(mSharer != null){
            // The SMS request carries only a description: the text followed directly by the host
            // and the relative link.
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setDescription(mData.description + Config.djHost + mData.shareUrl);
            mSharer.share2Sms(this,req);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar,getString(R.string.p_expand));
        mPresenter.getQrInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    public void showMsg(String info) {
        MToast.showToast(this,info);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    /**
     * Order matters here. The text is shown first. The QR is then encoded from Config.djHost plus
     * shareUrl, with the decoded launcher icon and 30 as further arguments, displayed, and written
     * to PATH/QR_FILE_NAME before mData and mSharer are set. If createCode throws WriterException,
     * the catch only prints it: the text may be showing while mSharer stays null and every share
     * button does nothing. A null expandData is only logged.
     */
    @Override
    public void loadInfoResult(ExpandData expandData) {
        if(expandData != null){
            try {
                tvContent.setText(expandData.description);
                qrBitmap = BmpUtils.createCode(Config.djHost +expandData.shareUrl
                        , BitmapFactory.decodeResource(getResources(),R.mipmap.lg_launcher), 30);
                imvShare.setImageBitmap(qrBitmap);
                BmpUtils.saveBitmap(this,Environment.getExternalStorageDirectory().getAbsolutePath() + PATH,QR_FILE_NAME,qrBitmap);
                mData = expandData;
                mSharer = new Sharer(this);
                mSharer.setQQShareListener(qqListener);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }else {
            LogUtil.e(TAG,"expandData is null");
        }
    }
    /**
     * Used by the share calls and by onActivityResult. A completed QQ share shows a success toast;
     * an error logs its code, message and detail and shows a failure toast.
     */
    private QQShareListener qqListener = new QQShareListener() {
        @Override
        public void onComplete(Object response) {
            MToast.showToast(ExpandActivity.this,"分享成功");
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e(TAG,"code:" + e.errorCode + " , msg :" + e.errorMessage + ", detail:" + e.errorDetail);
            MToast.showToast(ExpandActivity.this,"分享失败");
        }
    };

    /**
     * Hands every activity result to Sharer together with qqListener, which is how toQQ and
     * toQzone get their outcome back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sharer.onActivityQQResult(requestCode,resultCode,data,qqListener);
    }
}
