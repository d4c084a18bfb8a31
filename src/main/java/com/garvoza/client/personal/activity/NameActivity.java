/*
 * Lets the user edit a display name and pick one of two gender labels, then sends both to
 * NameModel.updateNameGender when the toolbar's ensure item is tapped. initOnCreate must run
 * before any save, since it creates the RxManager that collects the update subscription, and
 * onDestroy clears that same manager. On success the activity closes both itself and
 * ThePersonalDataActivity; on failure it stays open and shows the error as a toast.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;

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
import com.garvoza.client.personal.model.NameModel;

public class NameActivity extends GeneralActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.rg_gender)
    RadioGroup rgGender;

    private RxManager mRxManager;
    /**
     * Created along with the activity, so one model instance serves every save attempt on this
     * screen.
     */
    private NameModel mModel = new NameModel();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_your_name2));
        // The watcher is attached once, at creation, so it sees every change made to etName from
        // then on.
        etName.addTextChangedListener(new EmojiWatcher(etName));
        mRxManager = new RxManager();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_name;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.name, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the ensure item is handled here; every other item falls through to the superclass.
        if (id == R.id.ensure) {
            updateNameGender();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateNameGender() {
        String name = etName.getText().toString();
        // isEmpty rejects only a null or zero-length string, so a name made only of spaces still
        // passes and is sent.
        if (TextUtils.isEmpty(name)) {
            MToast.showToast(this, "昵称不能为空");
            return;
        }

        String gender;
        // The first literal is sent only when rb_man is checked; an unchecked group reports -1,
        // which fails this test and sends the second literal.
        if (rgGender.getCheckedRadioButtonId() == R.id.rb_man) {
            gender = "先生";
        } else {
            gender = "女士";
        }
        // add() hands the subscription to mRxManager so that onDestroy can clear it together with
        // any others.
        mRxManager.add(mModel.updateNameGender(name, gender).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                loadingDismiss();
                MToast.showToast(NameActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object obj) {
                MToast.showToast(NameActivity.this, getString(R.string.p_update_succeed));
                // Closes the profile screen as well as this one, so the user does not land back on
                // the old profile data.
                ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // mRxManager is only assigned in initOnCreate, hence the null check before clearing it.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        super.onDestroy();
    }
}
