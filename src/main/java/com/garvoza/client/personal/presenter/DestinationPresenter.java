/*
 * Handles choosing the user's usual destination. queryCurrentPlace reverse-geocodes the location
 * saved in preferences and offers it to the view as a Site. updateUsuallyAddress sends a chosen
 * Site to the model and, on success, closes both the destination screen and the personal data
 * screen. The geocoder is created on first use and released in onDestroy.
 */
package com.garvoza.client.personal.presenter;

import android.content.SharedPreferences;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.ActivityManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.search.geocode.EGeoCoder;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseGeoCodeOption;
import com.garvoza.client.lib.mapapi.search.geocode.EReverseSimpleResult;
import com.garvoza.client.lib.mapapi.search.geocode.OnGetEGeoSimpleResultListener;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.DestinationActivity;
import com.garvoza.client.personal.activity.ThePersonalDataActivity;
import com.garvoza.client.personal.contract.DestinationContract;

/**
 * 目的地Presenter
 */
public class DestinationPresenter extends DestinationContract.Presenter implements OnGetEGeoSimpleResultListener {

    private EGeoCoder geoCoder;

    @Override
    public void onStart() {

    }

    @Override
    public void queryCurrentPlace() {
        mView.showLoading();
        SharedPreferences preferences = App.getMyPreferences();
        // Coordinates are stored as floats and widened to double here. With nothing saved, both
        // are 0, and that point is still sent for reverse geocoding.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);

        // The geocoder is created lazily and kept, so repeated queries reuse one geocoder and one
        // listener registration.
        if (geoCoder == null) {
            geoCoder = EGeoCoder.newInstance();
            geoCoder.setOnGetEGeoSimpleResultListener(this);
        }
        EReverseGeoCodeOption option = new EReverseGeoCodeOption();
        option.location(lat, lng);
        geoCoder.reverseSimpleGeo(option);
    }

    @Override
    public void updateUsuallyAddress(Site site) {
        // A null site returns before showLoading, so no loading indicator is left open.
        if (site == null) {
            return;
        }

        mView.showLoading();
        mRxManager.add(mModel.updateUsuallyAddress(site).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable error) {
                mView.dismissLoading();
                mView.showMsg(ExceptionUtil.message(error));
            }

            @Override
            public void onNext(Object o) {
                mView.dismissLoading();
                mView.showMsg(App.getMyString(R.string.p_update_succeed));
                // Both screens are closed through ActivityManager by class, not only through this
                // presenter's view.
                ActivityManager.getInstance().finishActivity(DestinationActivity.class);
                ActivityManager.getInstance().finishActivity(ThePersonalDataActivity.class);
            }
        }));
    }

    @Override
    public void onDestroy() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetReverseSimpleResult(EReverseSimpleResult reverseGeoCodeResult) {
        // When the result is null or unsuccessful no place is shown, but the loading indicator is
        // still dismissed below.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.isSucceed()) {
            // The site's name is taken from the result's address field, and its address from the
            // result's name field.
            Site site = new Site();
            String name = reverseGeoCodeResult.address;
            String address = reverseGeoCodeResult.name;
            site.latitude = reverseGeoCodeResult.lat;
            site.longitude = reverseGeoCodeResult.lng;
            site.name = name;
            site.address = address;
            mView.showCurrentPlace(site);
        }
        mView.dismissLoading();
    }
}
