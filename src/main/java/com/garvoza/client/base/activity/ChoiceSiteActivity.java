/*
 * Lets the user pick a site, either by panning a map whose centre is reverse-geocoded, or by
 * typing a search in the shown city, and returns the picked site to the calling activity.
 * initOnCreate reads the intent extras, sets up the list and then either waits for the map-ready
 * callback or reverse-geocodes the stored position at once. The presenter reports back through
 * showSearching, showSites, showMsg and geoSucceed, and a tapped row is passed to the presenter,
 * which answers through geoSucceed. The map view is told about every activity lifecycle step, and
 * a new city comes back from CityNameActivity through onActivityResult.
 */
package com.garvoza.client.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.ChoiceSiteModel;
import com.garvoza.client.base.presenter.ChoiceSitePresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.map.ELocationData;
import com.garvoza.client.lib.mapapi.map.EMap;
import com.garvoza.client.lib.mapapi.map.EMapStatus;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

public class ChoiceSiteActivity extends MVPActivity<ChoiceSitePresenter, ChoiceSiteModel>
    implements ChoiceSiteContract.CSCView, SiteAdapter.OnSiteClickListener,
    EMapView.OnEMapReadyCallback, EMap.OnEMapStatusChangeListener {

  private static final String TAG = "ChoiceSiteActivity";

  private static final int DEFAULT_ZOOM_LEVEL = 15;
  @BindView(R.id.state_view) MultiStateView stateView;
  @BindView(R.id.map_view) EMapView mMapView;
  @BindView(R.id.rv) RecyclerView rvView;
  @BindView(R.id.map_container) View mapContainer;
  @BindView(R.id.cancel_search) View cancelSearch;
  @BindView(R.id.et_search) EditText etSearch;
  @BindView(R.id.tv_city) TextView tvCityName;

  /**
   * Leaves search mode by hiding the cancel button and keyboard and clearing the text, which also
   * fires afterTextChanged with an empty string; the presenter then restores the reverse-geocoded
   * results, and the map comes back only in map mode.
   */
  @OnClick(R.id.cancel_search) void cancel() {
    cancelSearch.setVisibility(View.GONE);
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }
    etSearch.clearFocus();
    etSearch.setText(null);
    mPresenter.recoverReverse();
    if (showMap) {
      mapContainer.setVisibility(View.VISIBLE);
    } else {
      mapContainer.setVisibility(View.GONE);
    }
  }

  /**
   * The picked city comes back in onActivityResult under REQUEST_CITY_NAME.
   */
  @OnClick(R.id.tv_city) void toCity() {
    startActivityForResult(new Intent(ChoiceSiteActivity.this, CityNameActivity.class),
        REQUEST_CITY_NAME);
  }

  private SiteAdapter siteAdapter;

  private static final int REQUEST_CITY_NAME = 0x01;
  public static final String LOCATION_CITY_NAME = "location_city_name";
  public static final String SEARCH_KEYWORD = "search_keyword";
  public static final String SHOW_MAP = "show_map";
  private String searchKeyword;
  private String locationCityName;
  /**
   * Overwritten in initOnCreate before it is read.
   */
  private boolean showMap = true;

  @Override protected void initOnCreate(Bundle savedInstanceState) {
    searchKeyword = getIntent().getStringExtra(SEARCH_KEYWORD);
    locationCityName = getIntent().getStringExtra(LOCATION_CITY_NAME);
    // The map is used only when the caller did not pass false and the app-wide map mode is on.
    showMap = getIntent().getBooleanExtra(SHOW_MAP, true) && App.getInstance().getMapMode();
    siteAdapter = new SiteAdapter();
    siteAdapter.setOnSiteClickListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvView.setLayoutManager(layoutManager);
    rvView.setAdapter(siteAdapter);

    // The list shows its loading state until the presenter delivers sites.
    showSearching();

    SharedPreferences sp = App.getMyPreferences();
    // Coordinates are stored as floats and widened here; with nothing stored both are 0.
    double lat = sp.getFloat("lat", 0);
    double lng = sp.getFloat("lng", 0);

    // In map mode geocoding is left to onMapReady, which first positions the map; without a map
    // the stored position is geocoded right away.
    if (showMap) {
      mMapView.getOnEMapReadyCallback(this);
    } else {
      mapContainer.setVisibility(View.GONE);
      mPresenter.startReverseGeoCode(lat, lng);
    }

    etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the search box hides the map only in map mode, and cancel brings it back.
        if (showMap && hasFocus) {
          mapContainer.setVisibility(View.GONE);
          cancelSearch.setVisibility(View.VISIBLE);
        }
      }
    });

    etSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Every edit, clearing included, searches within whatever city the label shows at that
        // moment.
        mPresenter.searchInCity(tvCityName.getText().toString(), s.toString());
      }
    });

    // The two literals are equal, so the city label is always hidden.
    if (TextUtils.equals("this_is_google_mapview", "this_is_google_mapview")) {
      tvCityName.setVisibility(View.GONE);
    }
    String cityName = sp.getString("city", "");
    // A search keyword takes precedence: the stored city is shown and the presenter queries near
    // the stored position. Otherwise a city passed by the caller is shown and locked against
    // changes, and failing both the stored city is shown.
    if (!TextUtils.isEmpty(searchKeyword)) {
      tvCityName.setText(cityName);
      mPresenter.queryAirportStation(lat, lng, searchKeyword);
    } else if (!TextUtils.isEmpty(locationCityName)) {
      tvCityName.setText(locationCityName);
      tvCityName.setEnabled(false);
    } else {
      tvCityName.setText(cityName);
    }
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_choice_site;
  }

  /**
   * The map view is notified after super on start, resume and stop, and before super on pause and
   * destroy.
   */
  @Override protected void onStart() {
    super.onStart();
    mMapView.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override protected void onPause() {
    mMapView.onPause();
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
    mMapView.onStop();
  }

  @Override protected void onDestroy() {
    mMapView.onDestroy();
    super.onDestroy();
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mMapView.onLowMemory();
  }

  @Override public void showSites(List<Site> sites) {
    // Null and empty lists both show the empty state; the adapter keeps its previous rows behind
    // it.
    if (sites == null || sites.isEmpty()) {
      stateView.setStatus(MultiStateView.STATE_EMPTY);
    } else {
      stateView.setStatus(MultiStateView.STATE_CONTENT);
      siteAdapter.setData(sites);
    }
  }

  @Override public void showSearching() {
    stateView.setStatus(MultiStateView.STATE_LOADING);
  }

  @Override public void showMsg(String msg) {
    MToast.showToast(this, msg);
  }

  @Override public void onSiteClick(Site site) {
    // The tapped site is resolved by the presenter, which answers through geoSucceed.
    mPresenter.geo(site);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or one without data changes nothing beyond a log line.
    if (resultCode != RESULT_OK) {
      LogUtil.e(TAG, "resultCode -->" + resultCode);
      return;
    }
    if (data == null) {
      LogUtil.e(TAG, "data is null");
      return;
    }
    switch (requestCode) {
      case REQUEST_CITY_NAME:
        String newCity = data.getStringExtra(CityNameActivity.CITY_NAME);
        switchCityName(newCity);
        break;
    }
  }

  private void switchCityName(String city) {
    // An empty name or the city already shown is ignored, so the presenter reloads only on a real
    // change.
    if (TextUtils.isEmpty(city) || TextUtils.equals(city, tvCityName.getText())) {
      return;
    }
    tvCityName.setText(city);
    mPresenter.toCity(city);
  }

  @Override public void geoSucceed(Site site) {
    // A missing site or one with either coordinate at exactly 0.0 closes the screen without
    // setting a result, so the caller receives RESULT_CANCELED.
    if (site == null || site.latitude == 0.0 || site.longitude == 0.0) {
      finish();
      return;
    }
    Intent data = new Intent();
    // The caller must read the site back under this exact key.
    data.putExtra("this is site flag", site);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override public void onMapReady(EMap map) {
    if (mMapView == null) {
      LogUtil.e(TAG, "mapView is null");
      return;
    }
    // Configures the map view's controls before the map itself is checked, so they are set even
    // when map is null.
    mMapView.setMyLocationEnabled(true) //
        .setZoomControlsEnabled(false) //
        .setMyLocationButtonEnabled(false) //
        .setBuildingsEnabled(true) //
        .setCompassEnabled(false) //
        .setTiltGesturesEnabled(true) //
        .setRotateGesturesEnabled(false);
    if (map == null) {
      LogUtil.e(TAG, "EMap is null !");
      return;
    }
    // The listener is registered before the early return, so panning still triggers reverse
    // geocoding when a city was passed in.
    map.setOnMapStatusChangeListener(this);
    // With a caller-supplied city the map is not moved to the stored position.
    if (!TextUtils.isEmpty(locationCityName)) {
      LogUtil.d(TAG, "switch a city");
      return;
    }
    SharedPreferences sp = App.getMyPreferences();
    double lat = sp.getFloat("lat", 0);
    double lng = sp.getFloat("lng", 0);
    float direction = sp.getFloat("direction", 0);

    // The second operand negates the equality of two identical literals, so this condition is
    // never true and no geocoding starts here.
    if (TextUtils.isEmpty(searchKeyword) && !TextUtils.equals("this_is_google_mapview",
        "this_is_google_mapview")) {
      mPresenter.startReverseGeoCode(lat, lng);
    }
    // Places the my-location marker at the stored position and heading, then centres the map there
    // at zoom 15.
    map.setMyLocationData( //
        new ELocationData.Builder() //
            .direction(direction) //
            .latitude(lat) //
            .longitude(lng) //
            .build() //
    );

    map.setZoomLevel(DEFAULT_ZOOM_LEVEL);
    map.animateLatLng(lat, lng);
  }

  @Override public void onMapStatusChangeStart(EMapStatus status) {

  }

  @Override public void onMapStatusChange(EMapStatus status) {

  }

  /**
   * When panning settles, the new centre is reverse-geocoded unless a keyword search is active;
   * without a network a toast is shown instead.
   */
  @Override public void onMapStatusChangeFinish(EMapStatus status) {
    if (SysUtil.isNetworkConnected(this)) {
      double lat = status.target.latitude;
      double lng = status.target.longitude;
      if (TextUtils.isEmpty(searchKeyword)) {
        mPresenter.startReverseGeoCode(lat, lng);
      }
    } else {
      MToast.showToast(this, R.string.net_error);
    }
  }

  @Override public void toNewCity(ELatLng newLatLng) {

  }
}
