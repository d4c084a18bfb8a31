/*
 * Takes a name and a phone from two fields, checks that neither is empty, and sends them through
 * ContactModel when the menu's ensure item is tapped. The request's subscription is held in an
 * RxManager, which is cleared in onDestroy. On success, both this activity and the personal data
 * activity are finished. On error, a toast shows the message and the fields keep their text for
 * another try.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.model.ContactModel;

/**
 * 紧急联系人: the contact's name and phone, saved from the "ensure" menu action; a successful
 * save closes this screen and the personal data screen, as the name and plate screens do.
 */
public class ContactActivity extends GeneralActivity {

    private EditText etName;
    private EditText etPhone;
    private final RxManager mRxManager = new RxManager();
    private final ContactModel mModel = new ContactModel();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_contact));
        etName = (EditText) findViewById(R.id.et_contact_name);
        etPhone = (EditText) findViewById(R.id.et_contact_phone);
        // Only the name field gets the emoji watcher; the phone field has none.
        etName.addTextChangedListener(new EmojiWatcher(etName));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contact;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu has to contain an item with the id ensure, because
        // onOptionsItemSelected treats that id as the save action.
        getMenuInflater().inflate(R.menu.name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ensure) {
            updateContact();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateContact() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        // Both fields are required, but the phone's format is not checked. Whitespace-only input
        // passes, because TextUtils.isEmpty only tests for null or zero length.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            MToast.showToast(this, R.string.p_input_empty);
            return;
        }
        mRxManager.add(mModel.updateEcnEcp(name, phone).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                MToast.showToast(ContactActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                MToast.showToast(ContactActivity.this, getString(R.string.p_update_succeed));
                // Closes the personal data screen as well as this one, if ActivityManager holds
                // it.
                ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        mRxManager.clear();
        super.onDestroy();
    }
}
