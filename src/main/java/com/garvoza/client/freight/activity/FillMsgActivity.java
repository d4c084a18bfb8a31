/*
 * Edits one WayPoint for the route screen: a site picked in ChoiceSiteActivity, a contact name, a
 * phone number typed or taken from the contacts app, and an area code from a country dialog. The
 * caller passes IS_NEED_CONTACT and, when editing, the existing point under WAY_DATA, which
 * initOnCreate shows in the fields. ensure checks the input and returns the updated point under
 * the same WAY_DATA key with RESULT_OK. The phone is stored as area code, dash and number, and is
 * split on the dash when pre-filled.
 */
package com.garvoza.client.freight.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.PhoneUtil;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;

/**
 * 描述:填写信息
 */
public class FillMsgActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.fre_place)
    TextView tvPlace;
    @BindView(R2.id.edit_fre_name)
    EditText etName;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.imv_area)
    ImageView imvArea;
    @BindView(R2.id.area_code)
    TextView tvArea;
    @BindView(R2.id.root_view)
    View rootView;

    private static final int RQ_SITE = 0X01;//站点
    private static final int RQ_CONTACTS = 0X02;//通讯录
    private static final String TAG = "FillMsgActivity";
    /**
     * True when the caller requires a phone number; it also picks the phone hint text.
     */
    private boolean isNeed;
    /**
     * Null until a point is passed in or a site is picked; ensure refuses to return without it.
     */
    private WayPoint mWay;
    public static final String IS_NEED_CONTACT = "is_need_contact";
    public static final String WAY_DATA = "freight_data";

    @OnClick(R2.id.view_di_qu)
    void choiceArea() {
        CountryDialogFragment fragment = new CountryDialogFragment();
        // The chosen code becomes the prefix of the stored phone in ensure, and the flag image
        // follows it.
        fragment.setOnStateCodeListener(new CountryDialogFragment.OnStateCodeListener() {
            @Override
            public void getCode(String code, int flag, String country) {
                tvArea.setText(code);
                imvArea.setImageResource(flag);
            }
        });
        fragment.show(getSupportFragmentManager(), "countryDialog");
    }

    @OnClick(R2.id.ll_site)
    void toSite() {
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        startActivityForResult(intent, RQ_SITE);
    }

    @OnClick(R2.id.imv_contact)
    void toContact() {
        // READ_CONTACTS is requested with request code 1. The contact picker opens only when it is
        // granted, and its result comes back as RQ_CONTACTS.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int i) {
                PhoneHelper.getContacts(FillMsgActivity.this, RQ_CONTACTS);
            }

            @Override
            public void onDenied(int i) {
                EMUtil.handleDenied(FillMsgActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] strings, int i) {
                EMUtil.handleRationale(FillMsgActivity.this, rootView, R.string.tips, strings, i);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    @OnClick(R2.id.ensure)
    void ensure() {
        // A required phone left empty, or no site yet, shows the fill hint. An empty phone is
        // accepted when not required, but any entered number must pass PhoneUtil.checkFormat for
        // the current area code.
        if ((isNeed && TextUtils.isEmpty(etPhone.getText().toString())) || mWay == null) {
            MToast.showToast(this, R.string.hy_fill_hint);
        } else if (!TextUtils.isEmpty(etPhone.getText().toString())
                && !PhoneUtil.checkFormat(tvArea.getText().toString(), etPhone.getText().toString())) {
            MToast.showToast(this, "号码格式错误或为空");
        } else {
            Intent intent = new Intent();
            mWay.contacts = etName.getText().toString();
            // For area code +44 and number 12345678, the stored phone is +44-12345678. An empty
            // number still gets the area code and the dash.
            mWay.phone = tvArea.getText().toString() + "-" + etPhone.getText().toString();
            intent.putExtra(WAY_DATA, mWay);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initOnCreate(Bundle state) {
        setToolbar(toolbar, getString(R.string.hy_fill_msg));
        // Defaults to false, so the phone is optional when the caller does not set the extra.
        isNeed = getIntent().getBooleanExtra(IS_NEED_CONTACT, false);
        if (isNeed) {
            etPhone.setHint(R.string.hy_hint3);
        } else {
            etPhone.setHint(R.string.hy_hint4);
        }
        mWay = getIntent().getParcelableExtra(WAY_DATA);
        //如果编辑，数据是存在的
        if (mWay != null) {
            tvPlace.setText(mWay.address);
            etName.setText(mWay.contacts);
            String phone = mWay.phone;
            if(!TextUtils.isEmpty(phone)){
                String[] phones = phone.split("-");
                // Only exactly two parts are shown. A number with its own dashes, or a stored
                // value ending in the dash, which String.split turns into a single part, leaves
                // the phone and area fields at their defaults.
                if (phones.length == 2) {
                    String codeUnite = phones[0];
                    String phoneNo = phones[1];
                    etPhone.setText(phoneNo);
                    tvArea.setText(codeUnite);
                    imvArea.setImageResource(CountryDialogFragment.getFlagByCode(codeUnite));
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_fill_msg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }
        Site site;
        PhoneHelper.UserPhone userPhone;
        switch (requestCode) {
            case RQ_SITE:
                // Picking a site creates the point when none was passed in, and that is what later
                // lets ensure succeed for a new point.
                if (mWay == null) {
                    mWay = new WayPoint();
                }
                // The site is read under the key "this is site flag". A null site leaves the
                // point's location and address as they were.
                site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    mWay.lat = site.latitude;
                    mWay.lng = site.longitude;
                    // The address shown and stored is the site name and its address joined by two
                    // spaces.
                    mWay.address = site.name + "  " + site.address;
                    tvPlace.setText(mWay.address);
                }
                break;
            case RQ_CONTACTS://获取联系人信息
                // If the contact lookup gives null, the typed fields are kept and a failure toast
                // is shown.
                userPhone = PhoneHelper.handleResult(this, resultCode, data);
                if (userPhone == null) {
                    MToast.showToast(this, R.string.phone_fail);
                    break;
                }
                etName.setText(userPhone.name);
                etPhone.setText(userPhone.phoneNo);
                break;
            default:
                break;
        }
    }
}
