/*
 * Lets the user pick a city and then a place or store, and returns the choice to the caller
 * through setResult. Two panes share the screen, and clicks switch between them. cityLayout lists
 * cities with a letter index and a filter box. addressLayout lists places the presenter finds for
 * the city shown in tvCity. City data arrives in cityDataCallback and is kept in parallel lists
 * with section keys; a filtered copy of these drives the adapter and the sticky headers. Intent
 * extras choose the starting pane and whether a city click leads to a store.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.adapter.CityNameAdapter;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.view.decoration.GroupInfo;
import com.garvoza.client.base.view.decoration.StickySectionDecoration;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.utils.PinYinUtil;
import com.garvoza.client.lib.widget.LetterIndexView;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.AddressContract;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.model.AddressModel;
import com.garvoza.client.rentcar.presenter.AddressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择界面
 */
@Route(path = "/rentcar/AddressActivity")
public class AddressActivity extends MVPActivity<AddressPresenter, AddressModel> implements AddressContract.CSCView, SiteAdapter.OnSiteClickListener {

    /**
     * Intent extra keys read in initOnCreate. NO_CHANGE locks the city, and FROM_SHOP and IS_SHOP
     * route city clicks to stores. IS_ADDRESS opens the place pane first, and SELECT_CITY
     * preselects a city.
     */
    public static final String NO_CHANGE = "no_change";

    public static final String FROM_SHOP = "from_shop";
    public static final String IS_ADDRESS = "is_address";
    public static final String IS_SHOP = "is_shop";
    public static final String SELECT_CITY = "select_city";

    /**
     * Key for the chosen city in the returned result.
     */
    public static final String CITY_NAME = "city_name";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.my_city)
    TextView myCity;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.letterIndexView)
    LetterIndexView letterIndexView;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.city_layout)
    View cityLayout;
    @BindView(R.id.address_layout)
    View addressLayout;

    private SiteAdapter siteAdapter;
    /**
     * City from the preferences key city. It decides whether a place search uses reverse geocoding
     * of the saved coordinates or a plain search by name.
     */
    private String mCity;
    /**
     * groupInfoList and firstChar are parallel: firstChar at index i is the section key of entry
     * i. The letter index and the section lengths rely on this pairing.
     */
    private List<GroupInfo> groupInfoList = new ArrayList<>();
    private List<String> firstChar = new ArrayList<>();
    /**
     * Filtered copies of the two lists above, kept at the same length. The adapter, the sticky
     * header callback and the letter index all read these.
     */
    private List<GroupInfo> tempGroupInfoList = new ArrayList<>();
    private List<String> tempFirstChar = new ArrayList<>();
    private CityNameAdapter adapter;
    /**
     * isStore makes a city click lead to a store; formStore then returns the city to the caller
     * instead of opening StoreActivity.
     */
    private boolean isStore;
    private boolean formStore;
    private String selectCity;
    private boolean noChange;

    /**
     * 城市选择
     */
    @OnClick(R.id.tv_city) void choiceCity() {
        // With NO_CHANGE set, the city pane cannot be opened, so the preset city stays.
        if (noChange) {
            MToast.showToast(this, R.string.rent_allow_change);
            return;
        }
        cityLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCity.getWindowToken(), 0);
    }

    /**
     * Request code for StoreActivity. Its store is relayed in onActivityResult.
     */
    private static final int REQUEST_MEN_DIAN = 1; // 网点
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_choice_address));
        // Extras and the saved city are read before initViews, which uses mCity and selectCity to
        // fill the labels and start the first place search.
        isStore = getIntent().getBooleanExtra(IS_SHOP, false);
        formStore = getIntent().getBooleanExtra(FROM_SHOP, false);
        mCity = App.getMyPreferences().getString("city", "");
        selectCity = getIntent().getStringExtra(SELECT_CITY);
        if (getIntent().getBooleanExtra(IS_ADDRESS, false)) {
            cityLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            cityLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }
        noChange = getIntent().getBooleanExtra(NO_CHANGE, false);
        initViews();
        // City data is requested last. The city list adapter exists only after cityDataCallback
        // runs, so search ignores typing until then.
        mPresenter.getCityData(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_address;
    }

    /**
     * 城市列表
     */
    private void initCityView() {
        letterIndexView.init(new LetterIndexView.OnTouchLetterIndex() {
            @Override
            public void touchLetterWitch(String letter) {
                tvCenter.setVisibility(View.VISIBLE);
                tvCenter.setText(letter);
                // A letter jumps to the first row of its section. A letter not present in
                // tempFirstChar does nothing.
                int position = tempFirstChar.indexOf(letter);
                if (position != -1) {
                    rvCity.scrollToPosition(position);
                }
            }

            @Override
            public void touchFinish() {
                tvCenter.setVisibility(View.GONE);
            }
        });
        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    private void search(String keyword) {
        if (null == adapter) return;
        // Uppercasing lets lowercase typing match the pinYin field, which addHotCity fills in
        // upper case.
        String str = keyword.toUpperCase();
        if (TextUtils.isEmpty(str)) {
            resetData();
            adapter.setData(tempGroupInfoList);
        } else {
            List<GroupInfo> tempTemp = new ArrayList<>();
            List<String> tempF = new ArrayList<>();
            // Each match keeps its own section key from the same index, so filtered sections stay
            // aligned. Results are built in new lists and then copied into the shared filtered
            // lists.
            for (int i = 0; i < groupInfoList.size(); i++) {
                GroupInfo groupInfo = groupInfoList.get(i);
                if (groupInfo.content.contains(str) || groupInfo.pinYin.contains(str)) {
                    tempTemp.add(groupInfo);
                    tempF.add(firstChar.get(i));
                }
            }
            tempGroupInfoList.clear();
            tempFirstChar.clear();
            tempGroupInfoList.addAll(tempTemp);
            tempFirstChar.addAll(tempF);
            adapter.setData(tempGroupInfoList);
        }
    }

    private void initRv() {
        resetData();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        StickySectionDecoration.GroupInfoCallback callback = new StickySectionDecoration.GroupInfoCallback() {
            @Override
            public GroupInfo getGroupInfo(int position) {
                GroupInfo groupInfo = tempGroupInfoList.get(position);
                // Section bounds come from the first and last row with the same key, which assumes
                // same-key rows are adjacent. For example, keys [★, ★, A, A, A, B] at position 3
                // give start 2, last 4, length 3 and position 1 within the group.
                int startPosition = tempFirstChar.indexOf(tempFirstChar.get(position));
                int lastPosition = tempFirstChar.lastIndexOf(tempFirstChar.get(position));
                int groupLength = lastPosition - startPosition + 1;
                // The shared GroupInfo object is updated in place before being handed to the
                // decoration.
                groupInfo.setPosition(position - startPosition);
                groupInfo.setGroupLength(groupLength);
                return groupInfo;
            }
        };
        rvCity.addItemDecoration(new StickySectionDecoration(this, callback));
        rvCity.setLayoutManager(llm);
        adapter = new CityNameAdapter();
        adapter.setOnCityClickListener(new CityNameAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName) {
                if (TextUtils.isEmpty(cityName)) return;
                // Store flow: either return the city under CITY_NAME, or open StoreActivity for
                // that city. The store it returns is relayed in onActivityResult.
                if (isStore) {
                    if (formStore) {
                        Intent intent = new Intent();
                        intent.putExtra(CITY_NAME, cityName);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(AddressActivity.this, StoreActivity.class);
                        intent.putExtra(StoreActivity.CITY_NAME, cityName);
                        startActivityForResult(intent, REQUEST_MEN_DIAN);
                    }
                    return;
                }
                // 非当前城市，开始搜索
                if (!TextUtils.equals(cityName, tvCity.getText())) {
                    if (TextUtils.equals(cityName, mCity)) {
                        SharedPreferences sp = App.getMyPreferences();
                        double lat = sp.getFloat("lat", 0);
                        double lng = sp.getFloat("lng", 0);
                        mPresenter.startReverseGeoCode(lat, lng);
                    } else {
                        mPresenter.searchInCity(cityName, cityName);
                    }
                }
                tvCity.setText(cityName);
                cityLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                // Clearing the filter box fires its watcher with an empty keyword, which restores
                // the full city list for the next visit.
                etCity.setText(null);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etCity.getWindowToken(), 0);
            }
        });
        adapter.setData(tempGroupInfoList);
        rvCity.setAdapter(adapter);
    }

    private void resetData() {
        // Copies the full lists into the filtered ones in the same order, so indexes stay paired.
        tempGroupInfoList.clear();
        tempFirstChar.clear();
        tempFirstChar.addAll(firstChar);
        tempGroupInfoList.addAll(groupInfoList);
    }

    /**
     * 搜索列表
     */
    private void initAddressView() {
        siteAdapter = new SiteAdapter();
        siteAdapter.setOnSiteClickListener(this);
        LinearLayoutManager llmAddress = new LinearLayoutManager(this);
        llmAddress.setOrientation(LinearLayoutManager.VERTICAL);
        rvAddress.setLayoutManager(llmAddress);
        rvAddress.setAdapter(siteAdapter);

        // The first search follows the same rule as a city click. It uses reverse geocoding when
        // no city was preselected or the preselected one is the located city; otherwise it
        // searches by city name.
        if (TextUtils.isEmpty(selectCity) || TextUtils.equals(selectCity, mCity)) {
            // 当前位置反地理编码
            SharedPreferences sp = App.getMyPreferences();
            double lat = sp.getFloat("lat", 0);
            double lng = sp.getFloat("lng", 0);
            mPresenter.startReverseGeoCode(lat, lng);
        } else {
            // 直接搜寻
            mPresenter.searchInCity(selectCity, selectCity);
        }

        // 地址搜索
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed keyword is searched within the shown city. An empty box searches by the
                // city name for other cities, but passes the empty keyword for the located city.
                if (!TextUtils.isEmpty(s) || TextUtils.equals(tvCity.getText(), mCity)) {
                    mPresenter.searchInCity(tvCity.getText().toString(), s.toString());
                } else {
                    mPresenter.searchInCity(tvCity.getText().toString(), tvCity.getText().toString());
                }
            }
        });
    }

    private void initViews() {
        // myCity always shows the located city; tvCity shows the preselected city when one was
        // given.
        myCity.setText(getString(R.string.rent_city) + ":" + mCity);
        if (TextUtils.isEmpty(selectCity)) {
            tvCity.setText(mCity);
        } else {
            tvCity.setText(selectCity);
        }
        initAddressView();
        initCityView();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    /**
     * 显示收索结果
     */
    @Override
    public void showSites(List<Site> sites) {
        // A null or empty result shows the empty state and leaves the adapter's previous data in
        // place.
        if (sites != null && !sites.isEmpty()) {
            stateView.setStatus(MultiStateView.STATE_CONTENT);
            siteAdapter.setData(sites);
        } else {
            stateView.setStatus(MultiStateView.STATE_EMPTY);
        }
    }

    @Override
    public void showSearching() {
        stateView.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void cityDataCallback(List<GroupInfo> groupInfos) {
        // A null or empty list leaves the city list unbuilt, so filtering and the letter index
        // stay inactive.
        if (null == groupInfos || groupInfos.isEmpty()) return;

        groupInfoList.clear();
        groupInfoList.addAll(groupInfos);
        for (GroupInfo groupInfo : groupInfoList) {
            // Section keys come from each entry's title.
            firstChar.add(groupInfo.getTitle());
        }
        // Each hot city is inserted at index 0, so they end up in reverse order of these calls,
        // with the last one first, all under the ★ key.
        addHotCity("武汉市");
        addHotCity("杭州市");
        addHotCity("深圳市");
        addHotCity("成都市");
        addHotCity("广州市");
        addHotCity("北京市");
        initRv();
    }

    private void addHotCity(String cityName) {
        if (TextUtils.isEmpty(cityName)) return;
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.content = cityName;
        groupInfo.pinYin = PinYinUtil.getPinYinUpperCase(cityName);
        // The title shown in the header differs from the ★ key stored in firstChar; the letter
        // index looks rows up by the key.
        groupInfo.setTitle("★热门城市");
        groupInfoList.add(0, groupInfo);
        firstChar.add(0, "★");
    }

    @Override
    public void onSiteClick(Site site) {
        // Without a site, the screen closes with no result set. A chosen site gets the shown city
        // name and is returned under the key this is site flag.
        if (null != site) {
            site.cityName = tvCity.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("this is site flag", site);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || null == data) return;
        if (requestCode == REQUEST_MEN_DIAN) {
            RentStore store = data.getParcelableExtra(StoreActivity.RENT_STORE_DATA);
            Intent intent = new Intent();
            intent.putExtra(StoreActivity.RENT_STORE_DATA, store);
            setResult(RESULT_OK, intent);
        }
        // Any OK result with data closes this screen, but only REQUEST_MEN_DIAN forwards a store.
        finish();
    }

}
