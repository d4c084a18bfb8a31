/*
 * Phone-and-code login screen built on the MVP base: the views collect an area code, a phone
 * number and a verification code, the presenter does the requests, and it reports back through the
 * LView methods. The phone is always sent as the area code, "-", then the number. On start the
 * screen sets the toolbar, throttles the login button through an Rx subscription held in
 * mRxManager, and asks the presenter for a place name from the stored coordinates; the answer
 * comes back through contryName to preset the area code and flag. A new user goes to
 * NewUserActivity, their entries return through onActivityResult to a second login call, and
 * success saves countryTag and restarts MapActivity.
 */
package com.garvoza.client.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.LoginContract;
import com.garvoza.client.base.model.LoginModel;
import com.garvoza.client.base.presenter.LoginPresenter;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.PhoneUtil;
import com.garvoza.client.base.util.RxViewUtils;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 登录页面
 */
public class LoginActivity extends MVPActivity<LoginPresenter, LoginModel> implements LoginContract.LView {
    /**
     * Request code that routes the NewUserActivity result in onActivityResult.
     */
    private static final int REQUEST_FILL_MESSAGE = 1;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.get_code)
    TextView tvCode;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.et_code)
    EditText etCode;
    @BindView(R2.id.ck_agreement)
    CheckBox ckAgreement;

    @BindView(R2.id.area_code)
    TextView tvArea;
    @BindView(R2.id.btn_login)
    View loginView;
    @BindView(R2.id.imv_area)
    ImageView imvArea;

    /**
     * Saved under "country_tag" when login succeeds; both the picker callback and contryName
     * update it.
     */
    private String countryTag = "canada";//这里默认就是加拿大
    /**
     * Holds the login button subscription; onDestroy clears it.
     */
    private RxManager mRxManager = new RxManager();

    /**
     * Reached from the throttled login-button stream rather than a click annotation. It checks
     * that both fields are non-empty and then the agreement box, stopping with a toast at the
     * first failure.
     */
    void loginNow() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            MToast.showToast(this, R.string.phone_code);
            return;
        }
        if (!ckAgreement.isChecked()) {
            MToast.showToast(this, R.string.must_agree);
            return;
        }
        // For example, area "+1" and phone "5550100" give "+1-5550100".
        String undone_orderString = tvArea.getText().toString() + "-" + phone;
        mPresenter.loginNow(undone_orderString, code, null, null, null);
    }

    @OnClick(R2.id.get_code)
    void getCode() {
        // Unlike login, the code request checks the number's format against the area code, not
        // just that it is non-empty.
        if (!PhoneUtil.checkFormat(tvArea.getText().toString(), etPhone.getText().toString())) {
            MToast.showToast(this, R.string.phone_format);
            return;
        }
        String phoneNumber = etPhone.getText().toString();
        String undone_orderString = tvArea.getText().toString() + "-" + phoneNumber;
        mPresenter.getVerificationCode(this, undone_orderString);
    }

    @OnClick(R2.id.tv_agreement)
    void toAgreement() {
        String agreementUrl = EMUtil.getAgreementUrl();
        // Opens the "/base/WebActivity" route with the agreement URL and a bracketed title passed
        // as string extras.
        ARouter.getInstance().build("/base/WebActivity")
                .withString("this is web url", agreementUrl)
                .withString("this is web title", "《" + getString(R.string.service_agreement) + "》")
                .navigation();
    }

    @OnClick(R2.id.view_di_qu)
    void selectDiqu() {
        // The picker callback sets the area code text, the flag image and countryTag together,
        // which keeps the three in step.
        CountryDialogFragment statePicker = new CountryDialogFragment();
        statePicker.setOnStateCodeListener(new CountryDialogFragment.OnStateCodeListener() {

            @Override
            public void getCode(String code, int res, String tag) {
                tvArea.setText(code);
                imvArea.setImageResource(res);
                countryTag = tag;
            }
        });
        statePicker.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.login));
        initViewListener();
        setSitePic();
    }

    public void setSitePic() {
        SharedPreferences sharedPreferences = App.getMyPreferences();
        // Coordinates are stored as floats and widened to double; unset keys give 0, 0.
        double lat = sharedPreferences.getFloat("lat", 0f);
        double lng = sharedPreferences.getFloat("lng", 0f);
        mPresenter.getNameByLatLng2(lat, lng);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    private void initViewListener() {
        // throttleFirst lets the first click in each 1.5-second window through and drops the rest,
        // so repeated taps do not start parallel logins.
        Observable<Void> observable = RxViewUtils.clickView(loginView).throttleFirst(1500, TimeUnit.MILLISECONDS);
        mRxManager.add(observable.subscribe(new EObserver<Void>() {
            @Override
            public void onNext(Void o) {
                loginNow();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        }));
    }

    @Override
    public void countDown() {
        etCode.requestFocus();
        // Counts down 120 seconds in 1-second ticks, showing the seconds left (for example "119s")
        // and keeping the button unclickable until onFinish restores its label.
        new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setClickable(false);
                tvCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvCode.setClickable(true);
                tvCode.setText(getString(R.string.get_code));
            }
        }.start();
    }

    @Override
    public void contryName(String coutryName) {
        // Maps the place name from the presenter to an area code and flag: China gets "+86", the
        // United States gets "+1", and any other name falls back to Canada with "+01".
        switch (coutryName) {
            case "中国":
                countryTag = "china";
                tvArea.setText("+86");
                imvArea.setImageResource(R.mipmap.flag_china);

                break;
            case "美国":
                countryTag = "america";
                tvArea.setText("+1");
                imvArea.setImageResource(R.mipmap.flag_america);
                break;
            default:
                countryTag = "canada";
                tvArea.setText("+01");
                imvArea.setImageResource(R.mipmap.flag_canada);
                break;

        }
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void toFillMessage() {
        // The result returns to onActivityResult under REQUEST_FILL_MESSAGE.
        startActivityForResult(new Intent(this, NewUserActivity.class), REQUEST_FILL_MESSAGE);
    }

    @Override
    public void reStartMainActivity() {
        // Saves countryTag first, then closes any MapActivity that ActivityManager tracks before
        // starting a new one and finishing the login screen.
        SharedPreferences.Editor editor = App.getPreferencesEditor();
        editor.putString("country_tag", countryTag);
        editor.apply();
        ActivityManager.getInstance().finishActivity(MapActivity.class);
        startActivity(new Intent(this, MapActivity.class));
        finish();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_FILL_MESSAGE:
                    String name = data.getStringExtra("name");
                    String introducer = data.getStringExtra("introducer");
                    String gender = data.getStringExtra("gender");
                    String phoneNumber = etPhone.getText().toString();
                    String phone = tvArea.getText().toString() + "-" + phoneNumber;
                    String verificationCode = etCode.getText().toString();
                    // This path calls presenter.login rather than loginNow, and passes the profile
                    // fields from NewUserActivity along with the phone and code still in the form.
                    mPresenter.login(phone, verificationCode, name, gender, introducer);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the login-button stream before the activity is torn down.
        if (mRxManager != null) mRxManager.clear();
        super.onDestroy();
    }
}
