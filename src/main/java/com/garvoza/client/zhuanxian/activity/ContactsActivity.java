/*
 * Starts the contact picker only after READ_CONTACTS is granted, then turns the picker's result
 * into this activity's result and finishes. On denial or rationale, the permission callback passes
 * the toolbar and a tips string to EMUtil instead of opening the picker. onActivityResult matches
 * RQ_PICK and ends the activity whatever the pick's outcome.
 */
package com.garvoza.client.zhuanxian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanxian.R;

/**
 * 选择联系人: picks a contact from the phone's contacts and returns its name and number as
 * "contacts_name" and "contacts_phone".
 */
public class ContactsActivity extends GeneralActivity {

    private static final int RQ_PICK = 1;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar, getString(R.string.zx_contacts));
        // The request code 1 here belongs to the permission request and is separate from RQ_PICK,
        // though both equal 1.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                PhoneHelper.getContacts(ContactsActivity.this, RQ_PICK);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(ContactsActivity.this, toolbar, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                EMUtil.handleRationale(ContactsActivity.this, toolbar, R.string.tips, permissions, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_toolbar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass and do not close the screen.
        if (requestCode != RQ_PICK) {
            return;
        }
        // A null userPhone with RESULT_OK means the contact could not be read, so a toast is
        // shown. A null after a cancel closes quietly. In both cases no setResult runs, and the
        // caller sees RESULT_CANCELED.
        PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(this, resultCode, data);
        if (userPhone != null) {
            setResult(RESULT_OK, new Intent()
                    .putExtra("contacts_name", userPhone.name)
                    .putExtra("contacts_phone", userPhone.phoneNo));
        } else if (resultCode == RESULT_OK) {
            MToast.showToast(this, R.string.phone_fail);
        }
        // Runs on every path past the request code check, so the caller always gets control back
        // after one pick attempt.
        finish();
    }
}
