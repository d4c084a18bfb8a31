/*
 * Shows the rental stores of one city in a list and returns the store the user taps to the calling
 * screen as its result. The caller passes the city and two flags in the intent. The city, together
 * with the latitude and longitude stored in the app preferences, goes to the presenter's store
 * query. The presenter answers through the view methods at the bottom (loading, messages, store
 * list), and those feed the adapter. Tapping the city label may open an address screen to pick a
 * new city, and its answer triggers a fresh query.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.adapter.StoreAdapter;
import com.garvoza.client.rentcar.contract.StoreContract;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.model.StoreModel;
import com.garvoza.client.rentcar.presenter.StorePresenter;

import java.util.List;

public class StoreActivity extends MVPActivity<StorePresenter, StoreModel> implements StoreAdapter.OnStoreClickListener, StoreContract.SCView {

    /**
     * Result extra key under which the chosen store goes back to the caller; the other three keys
     * are read from the starting intent.
     */
    public static final String RENT_STORE_DATA = "rentStore";
    public static final String NO_CHANGE = "noChange";
    public static final String CITY_NAME = "city";
    public static final String FORM_MAP = "forMap";
    /**
     * Request code that ties the address screen's answer to the check in onActivityResult.
     */
    private static final int REQUEST_CITY = 0x001;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_store)
    RecyclerView rvStore;
    @BindView(R.id.city)
    TextView tvCity;
    private StoreAdapter adapter;
    private boolean noChange;
    private boolean forMap;

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_store;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

        setToolbar(toolbar, getString(R.string.rent_choice_store));
        Intent intent = getIntent();
        String city = intent.getStringExtra(CITY_NAME);
        tvCity.setText(city);
        forMap = intent.getBooleanExtra(FORM_MAP, false);
        // Both flags default to false when the caller leaves them out, and then the city label
        // acts as a back action.
        noChange = intent.getBooleanExtra(NO_CHANGE, false);

        LinearLayoutManager layoutParams = new LinearLayoutManager(this);
        layoutParams.setOrientation(LinearLayoutManager.VERTICAL);
        rvStore.setLayoutManager(layoutParams);

        adapter = new StoreAdapter(this);
        adapter.setOnStoreClickListener(this);
        rvStore.setAdapter(adapter);

        SharedPreferences preferences = App.getMyPreferences();
        // Coordinates missing from preferences default to 0, and the query still runs with them.
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        mPresenter.queryStore(city, lat, lng);
    }

    @OnClick(R.id.city)
    void toCity() {
        // With noChange set, the city cannot be switched; a toast explains this and the screen
        // stays open.
        if (noChange) {
            showMsg("暂不允许跨城市还取车辆");
            return;
        }
        if (forMap) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("is_shop", true);
            intent.putExtra("from_shop", true);
            startActivityForResult(intent, REQUEST_CITY);
        } else {
            // Outside map mode the city label just closes the screen with no result set, so the
            // caller receives a cancelled result.
            finish();
        }
    }

    @Override
    public void onStoreClick(RentStore bean) {
        // A null store closes the screen the same way, but without setting a result.
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra(RENT_STORE_DATA, bean);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == REQUEST_CITY) {
            String city_name = data.getStringExtra("city_name");
            // TextUtils.equals treats two nulls as equal; the list is reloaded only when the
            // returned city differs from the one shown.
            if (!TextUtils.equals(tvCity.getText(), city_name)) {
                tvCity.setText(city_name);
                SharedPreferences preferences = App.getMyPreferences();
                float lat = preferences.getFloat("lat", 0);
                float lng = preferences.getFloat("lng", 0);
                mPresenter.queryStore(city_name, lat, lng);
            }
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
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
    public void showStore(List<RentStore> stores) {
        adapter.setData(stores);
    }
}
