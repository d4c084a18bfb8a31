/*
 * Lets the user edit a license number and submit it from the toolbar menu. The menu's ensure item
 * triggers updateCarNumber, which rejects empty input and otherwise subscribes to the model's
 * update through an RxManager. On success it closes ThePersonalDataActivity and then this screen;
 * on error it shows the error message. onDestroy clears the RxManager, so subscriptions still
 * pending end with the screen.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.model.LicenseNumModel;

public class LicenseNumActivity extends GeneralActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_license_num)
    EditText etLicense;

    /**
     * Created in initOnCreate, and holds the subscriptions of update requests.
     */
    private RxManager mRxManager;
    /**
     * Created together with the activity, not supplied by a presenter.
     */
    private LicenseNumModel mModel = new LicenseNumModel();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_license));
        // The same emoji watcher that other text inputs in these screens use.
        etLicense.addTextChangedListener(new EmojiWatcher(etLicense));
        mRxManager = new RxManager();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_license_num;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.name, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ensure) {
            updateCarNumber();
            return true;
        }
        // Any item other than ensure is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void updateCarNumber() {
        String num = etLicense.getText().toString();
        // Only empty text is rejected. Text made only of spaces is still sent as typed.
        if (TextUtils.isEmpty(num)) {
            MToast.showToast(this, R.string.p_input_empty);
            return;
        }
        // The subscription is added to mRxManager so onDestroy can dispose of it if the response
        // has not yet arrived.
        mRxManager.add(mModel.updateCarNumber(num).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable t) {
                String msg = ExceptionUtil.message(t);
                MToast.showToast(LicenseNumActivity.this, msg);
            }

            @Override
            public void onNext(Object o) {
                MToast.showToast(LicenseNumActivity.this, getString(R.string.p_update_succeed));
                // The personal data screen is closed before this one finishes.
                ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onDestroy that runs before initOnCreate has created the
        // manager.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        super.onDestroy();
    }
}
