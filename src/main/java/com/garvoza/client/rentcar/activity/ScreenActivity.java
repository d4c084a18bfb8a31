/*
 * Screen for choosing filter options. It loads a list of property groups, shows each as a radio
 * button, and shows the chosen group's options in a list. Checking a radio button asks the
 * presenter for that group's options, and the presenter answers through setRentScreen, which
 * records the group's seq. Tapping an option saves it in the presenter under that seq. The ensure
 * click returns the presenter's combined screen to the caller as a result.
 */
package com.garvoza.client.rentcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.adapter.SelectAdapter;
import com.garvoza.client.rentcar.contract.ScreenContract;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;
import com.garvoza.client.rentcar.model.ScreenModelImp;
import com.garvoza.client.rentcar.presenter.ScreenPresenterImp;

import java.util.List;

public class ScreenActivity extends MVPActivity<ScreenPresenterImp,
        ScreenModelImp> implements
        ScreenContract.ScreenView,
        CompoundButton.OnCheckedChangeListener,
        SelectAdapter.OnScreenClickListener {

    private static final String TAG = "ScreenActivity";
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R2.id.rv_select)
    RecyclerView rvSelect;
    private SelectAdapter adapter;

    /**
     * The seq of the group whose options are shown now; onScreenClick saves the picked option
     * under it, so it must match the last setRentScreen call.
     */
    private long mSeq;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_screen));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelect.setLayoutManager(manager);
        adapter = new SelectAdapter();
        adapter.setOnScreenClickListener(this);
        rvSelect.setAdapter(adapter);
        mPresenter.queryScreenGroup();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_screen;
    }

    /**
     * Builds one full-width radio button per group; the group's RentProperty is kept in the tag so
     * the check listener can read seq and id.
     */
    private void addRadioButton(String name, boolean selected, RentProperty rentProperty) {
        RadioButton rbt = new RadioButton(this);
        //设置RadioButton监听器
        rbt.setOnCheckedChangeListener(this);
        // 40 dp in pixels for this display, truncated by the int cast; for example a density of
        // 2.0 gives 80 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rbt.setLayoutParams(lp);
        rbt.setText(name);
        rbt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rbt.setGravity(Gravity.CENTER);
        //去除radioButton按钮图片
        rbt.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        rbt.setTextColor(Color.argb(0xFF, 0x54, 0x54, 0x54));
        rbt.setBackgroundResource(R.drawable.rent_gray_white);
        rbt.setTag(rentProperty);
        // Each button gets its own id, since RadioGroup tracks its checked child by id to keep
        // only one button checked.
        rbt.setId(CommonUtil.generateViewId());
        // The listener is set before this, so checking a button here fires onCheckedChanged at
        // once and starts the query for that group.
        rbt.setChecked(selected);
        mRadioGroup.addView(rbt);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Switching buttons also fires for the one being unchecked with false; only the newly
        // checked one triggers a query.
        if (b) {
            RentProperty p = (RentProperty) compoundButton.getTag();
            mPresenter.queryRentScreen(p.seq, p.id);
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void setScreenGroup(List<RentProperty> groups) {
        if (groups == null || groups.isEmpty()) {
            LogUtil.e(TAG, "group is null or empty");
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            RentProperty group = groups.get(i);
            // Only the first group starts checked; with three groups the flags are true, false,
            // false, so the first group's options load at once.
            if (i == 0) {
                addRadioButton(group.propertyName, true, group);
            } else {
                addRadioButton(group.propertyName, false, group);
            }
        }
    }

    @Override
    public void setRentScreen(long seq, List<RentScreen> screens, RentScreen screen) {
        // The seq is stored before the list is refreshed, so a tap on a new option is saved under
        // the group it belongs to.
        mSeq = seq;
        adapter.setData(screens, screen);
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
    public void onScreenClick(RentScreen screen) {
        mPresenter.saveScreen(mSeq, screen);
    }

    /**
     * Returns whatever the presenter has built from the saved options as the "screen" extra with
     * RESULT_OK, then closes.
     */
    @OnClick(2131493444)
    void ensure() {
        Intent intent = new Intent();
        intent.putExtra("screen", mPresenter.getScreen());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
