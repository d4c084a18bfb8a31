/*
 * Runs the address picker. onStart creates a nested ChoiceSitePresenter, and reverse geocoding and
 * keyword searches are handed to it; its searching state, site lists and messages are relayed to
 * this screen's view. City data is built off the main thread: each name is paired with its
 * uppercase pinyin and a title, the list is sorted by title, and the result goes to
 * cityDataCallback. onStart must run before the delegating methods and onDestroy, which tears down
 * the nested presenter before this one.
 */
package com.garvoza.client.rentcar.presenter;

import android.content.Context;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.ChoiceSiteModel;
import com.garvoza.client.base.presenter.ChoiceSitePresenter;
import com.garvoza.client.base.view.decoration.GroupInfo;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.model.ELatLng;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.PinYinUtil;
import com.garvoza.client.rentcar.contract.AddressContract;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Address searches go through the site picker's presenter; the cities are the city list of the
 * resources, grouped by pinyin initial.
 */
public class AddressPresenter extends BasePresenter<AddressContract.Model, AddressContract.CSCView> {

    /**
     * Created in onStart and null before that; startReverseGeoCode, searchInCity and onDestroy all
     * dereference it.
     */
    private ChoiceSitePresenter sites;

    @Override
    public void onStart() {
        sites = new ChoiceSitePresenter();
        // geoSucceed and toNewCity are left empty, so those results of the nested presenter go
        // nowhere. Only searching state, site lists and messages reach this screen's view.
        sites.setMV(new ChoiceSiteModel(), new ChoiceSiteContract.CSCView() {
            @Override
            public void showSearching() {
                mView.showSearching();
            }

            @Override
            public void showSites(List<Site> list) {
                mView.showSites(list);
            }

            @Override
            public void geoSucceed(Site site) {
            }

            @Override
            public void toNewCity(ELatLng latlng) {
            }

            @Override
            public void showMsg(String msg) {
                mView.showMsg(msg);
            }
        });
    }

    public void startReverseGeoCode(double lat, double lng) {
        sites.startReverseGeoCode(lat, lng);
    }

    public void searchInCity(String city, String keyword) {
        sites.searchInCity(city, keyword);
    }

    public void getCityData(final Context context) {
        // The list is built on an io thread via subscribeOn and delivered on the main thread. The
        // subscription is added to mRxManager alongside the presenter's other subscriptions.
        mRxManager.add(Observable.fromCallable(new Callable<List<GroupInfo>>() {
            @Override
            public List<GroupInfo> call() {
                List<GroupInfo> list = new ArrayList<>();
                for (String city : context.getResources().getStringArray(R.array.city_all)) {
                    GroupInfo info = new GroupInfo();
                    // content keeps the original name for display; the pinyin and the title
                    // derived from it are what the sort below uses.
                    info.content = city;
                    info.pinYin = PinYinUtil.getPinYinUpperCase(city);
                    info.setTitle(PinYinUtil.getFirst(info.pinYin));
                    list.add(info);
                }
                // Sorted by title alone with a China-locale Collator. Collections.sort is stable,
                // so cities that share a title keep their order from the resource array.
                Collections.sort(list, new Comparator<GroupInfo>() {
                    @Override
                    public int compare(GroupInfo o1, GroupInfo o2) {
                        return Collator.getInstance(Locale.CHINA).compare(o1.getTitle(), o2.getTitle());
                    }
                });
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EObserver<List<GroupInfo>>() {
            @Override
            public void onError(Throwable e) {
                // Any failure while reading the array or converting names is shown as a message,
                // and cityDataCallback is then not called.
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<GroupInfo> list) {
                mView.cityDataCallback(list);
            }
        }));
    }

    @Override
    public void onDestroy() {
        // The nested presenter is destroyed before this presenter's own cleanup in
        // super.onDestroy.
        sites.onDestroy();
        super.onDestroy();
    }
}
