/*
 * Settings screen. On creation it sets the toolbar title and shows the hotline number kept in the
 * app preferences. Each row's click handler opens another screen, opens a web page through the
 * ARouter route /base/WebActivity, starts an update check, or asks to log out. The hotline handler
 * reads the number from tvPhone at click time and asks for the CALL_PHONE permission first; it
 * dials only from the granted callback. rootView is the anchor passed to the denial and rationale
 * helpers.
 */
package com.garvoza.client.personal.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.EUpdateUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;

public class SetUpActivity extends GeneralActivity {
    @BindView(R2.id.activity_set_up)
    View rootView;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;

    @OnClick(R2.id.btn_login_out)
    void loginOut() {
        // Logging out happens only through the dialog's positive button; the negative handler is
        // empty and adds no action of its own.
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips3)
                .setMessage(R.string.p_ensure_exit)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        EMUtil.loginOut(SetUpActivity.this);
                    }
                })
                .setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .create().show();

    }

    /**
     * 邀请好友
     */
    @OnClick(R2.id.invite)
    void inviteFriend() {
        startActivity(new Intent(this, InviteFriendActivity.class));
    }

    /**
     * 服务协议
     */
    @OnClick(R2.id.set_agreement)
    void toAgreement() {
        String url = EMUtil.getAgreementUrl();
        // The agreement page's title is the service agreement string wrapped in 《 》 marks, so a
        // string X becomes 《X》. The pricing page uses its string unchanged.
        ARouter.getInstance().build("/base/WebActivity")
                .withString("this is web url", url)
                .withString("this is web title", "《" + getString(R.string.service_agreement) + "》")
                .navigation();
    }

    /**
     * 计价规则
     */
    @OnClick(R2.id.set_price)
    void toPrice() {
        String url = EMUtil.getServicePriceUrl();
        ARouter.getInstance().build("/base/WebActivity")
                .withString("this is web url", url)
                .withString("this is web title", getString(R.string.service_price))
                .navigation();
    }

    /**
     * 切换语言
     */
    @OnClick(R2.id.p_language)
    void toLanguage() {
        startActivity(new Intent(this, LanguageActivity.class));
    }

    /**
     * 检查更新
     */
    @OnClick(R2.id.tv_update)
    void checkUpdate() {
        // The helper is built and not kept. Of its two callbacks only onNoVersion gives feedback
        // here, a toast saying the app is already current; onNext does nothing.
        new UpdateHelper(this, EUpdateUtil.checkUrl(), new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {

            }

            @Override
            public void onNoVersion() {
                MToast.showToast(SetUpActivity.this, R.string.p_newest_version);
            }
        });
    }

    /**
     * 关于我们
     */
    @OnClick(R2.id.about_us)
    void aboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    /**
     * 意见反馈
     */
    @OnClick(R2.id.suggestion)
    void toSuggestion() {
        startActivity(new Intent(this, SuggestionActivity.class));
    }

    @OnClick(R2.id.tv_hot_line)
    void callPhone() {
        // Read into a final local so the permission callback, which may run later, dials the
        // number that was shown when the row was tapped.
        final String phone = tvPhone.getText().toString();
        PermissionUtil.PermissionCallBack permissionCallBack = new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                SysUtil.callPhone(SetUpActivity.this, phone);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(SetUpActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                EMUtil.handleRationale(SetUpActivity.this, rootView, R.string.tips, permissions, requestCode);
            }
        };
        // Request code 1 comes back as requestCode in the three callbacks, which do not use it.
        requestPermission(permissionCallBack, 1, Manifest.permission.CALL_PHONE);
    }

    @Override
    protected void initOnCreate(@Nullable Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_settings));
        SharedPreferences sp = App.getMyPreferences();
        // With no stored number the default is null, which leaves the text view empty, so a later
        // hotline tap passes an empty string to SysUtil.callPhone.
        tvPhone.setText(sp.getString("hot line phone", null));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_up;
    }
}
