/*
 * Presents the map rental screen. It loads the company's rental settings into the shared RentData
 * singleton. For door-to-door pickup or return, it finds the store nearest the chosen place and
 * records that store with its fee and distance. Each request shows the rental loading state and
 * dismisses it on both success and error, and each subscription is added to mRxManager.
 */
package com.garvoza.client.rentcar.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.rentcar.contract.MapRentContract;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentStore;

public class MRentPresenter extends BasePresenter<MapRentContract.Model, MapRentContract.MRentView> {

    @Override
    public void onStart() {
    }

    public void getRentSetting() {
        mView.rentShowLoading();
        mRxManager.add(mModel.getRentSetting().subscribe(new EObserver<RentConfig>() {
            @Override
            public void onError(Throwable e) {
                mView.rentDismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentConfig config) {
                mView.rentDismissLoading();
                // Stored in the shared booking so setAllFee can read the basic premium, counter
                // fee and other-store return fee. Copying capFee replaces RentData's
                // Double.MAX_VALUE default with the company's cap. For example, with a cap of 100
                // and no-deductible at 30 a day over 5 days, min(100, 150) gives 100.
                RentData.getInstance().config = config;
                RentData.getInstance().capFee = config.capFee;
                mView.setRentConfig(config);
            }
        }));
    }

    /**
     * Door-to-door pickup (isQu) or return at the site: the store nearest to it serves it, and its
     * distance and fee go into the booking; the place is shown in the two views.
     */
    public void queryNearShop(final boolean isQu, final Site site, final TextView cityView, final TextView addressView) {
        mView.rentShowLoading();
        mRxManager.add(mModel.nearShop(site.latitude, site.longitude).subscribe(new EObserver<RentStore>() {
            @Override
            public void onError(Throwable e) {
                mView.rentDismissLoading();
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentStore store) {
                mView.rentDismissLoading();
                // When no store comes back, the view is told which side failed, pickup or return,
                // and the booking is left unchanged.
                if (store == null) {
                    mView.noNearShop(isQu);
                    return;
                }
                // The site's own city name is preferred; the store's city fills in when the site
                // has none.
                cityView.setText(TextUtils.isEmpty(site.cityName) ? store.city : site.cityName);
                addressView.setText(site.name);
                RentData data = RentData.getInstance();
                // Pickup and return write separate fields. setAllFee later zeroes the fee and
                // distance of a side whose way is back at 0, meaning at the store.
                if (isQu) {
                    data.setBookSite(site);
                    data.setBookStore(store);
                    data.takeCarFee = store.fee;
                    data.takeCarDis = store.distance;
                } else {
                    data.setBackSite(site);
                    data.setBackStore(store);
                    data.backCarFee = store.fee;
                    data.backCarDis = store.distance;
                }
            }
        }));
    }
}
