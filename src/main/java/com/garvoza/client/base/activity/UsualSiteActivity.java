/*
 * Lists the user's saved addresses through the presenter and lets the user delete one, add one on
 * another screen, or pick one. A picked address is returned to the caller as a Site and the screen
 * closes. The presenter reports back through showCollectAddress, switchState and showMsg, and the
 * multi-state view shows content, error and similar states. The list is queried when the screen is
 * created, again on every restart, and again when the error state is tapped.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.UsualSiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.UsualSiteContract;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.UsualSiteModel;
import com.garvoza.client.base.presenter.UsualSitePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

/**
 * 常用地址(收藏地址)
 */
public class UsualSiteActivity extends MVPActivity<UsualSitePresenter, UsualSiteModel> implements UsualSiteContract.USView, MultiStateView.OnClickStateListener, UsualSiteAdapter.OnUsualSiteListener {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.state_view)
    MultiStateView stateView;
    @BindView(R2.id.rv_site)
    RecyclerView rvSite;

    private UsualSiteAdapter adapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.usual_site));
        stateView.setOnClickStateListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSite.setLayoutManager(layoutManager);
        adapter = new UsualSiteAdapter();
        adapter.setOnUsualSiteListener(this);
        rvSite.setAdapter(adapter);
        // Asks for the first load. The result comes back through showCollectAddress or
        // switchState.
        mPresenter.queryAddress();
    }

    @OnClick(R2.id.fl_add)
    void addSite() {
        // Starts the add screen without waiting for a result. The new address shows up when this
        // screen restarts and queries again.
        Intent intent = new Intent(this, AddAddressActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_usual_site;
    }

    @Override
    public void onClickState(int state, View v) {
        // Only a tap on the error state retries the load. Taps on other states are ignored.
        if (state == MultiStateView.STATE_ERROR) {
            mPresenter.queryAddress();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after returning from another screen, such as the add-address screen, so the list
        // stays current.
        mPresenter.queryAddress();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showCollectAddress(List<AddressInfo> address) {
        // Switches to the content state before handing the list to the adapter.
        stateView.setStatus(MultiStateView.STATE_CONTENT);
        adapter.setData(address);
    }

    @Override
    public void switchState(int state) {
        stateView.setStatus(state);
    }

    @Override
    public void onDelete(AddressInfo addressInfo) {
        if (addressInfo != null) {
            // Deletes by id through the presenter. A null item from the adapter is ignored.
            mPresenter.removeAddress(addressInfo.id);
        }
    }

    @Override
    public void onClick(AddressInfo addressInfo) {
        if (addressInfo != null) {
            // Copies the short address into name and the detailed address into address, along with
            // both coordinates, to build the Site the caller expects.
            Site site = new Site();
            site.name = addressInfo.address;
            site.address = addressInfo.addressDetail;
            site.latitude = addressInfo.latitude;
            site.longitude = addressInfo.longitude;
            Intent intent = new Intent();
            // Uses the same extra key that SiteActivity reads and returns, so a caller can read a
            // site from either screen the same way.
            intent.putExtra("this is site flag", site);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
