/*
 * Loads coupons into a paged list, ten per request, with 0-based page numbers. onStart reads the
 * phone number that every request needs. loadData fetches the page in mPage, and refreshData goes
 * back to page 0 first. mPage only advances after a page that leaves items still unfetched.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.entry.Coupon;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.CouponContract;

import rx.Observer;

public class CouponPresenter extends CouponContract.Presenter {
    private static final int LIMIT = 10;
    private String phone;  // 手机号码
    private boolean isFirst = true;  // 是否首次进入或刷新列表
    private int mPage = 0;  // 页数

    @Override
    public void onStart() {
        phone = App.getMyPreferences().getString("phone", null);
    }

    @Override
    public void loadData() {
        getCoupons();
    }

    @Override
    public void refreshData() {
        mPage = 0;
        getCoupons();
    }

    private void getCoupons() {
        if (phone == null) {
            return;
        }

        mRxManager.add(mModel.getCoupons(phone, mPage, LIMIT).subscribe(new Observer<Page<Coupon>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.loadFail(isFirst);
                mView.showMsg(ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Page<Coupon> couponPage) {
                // A null page or null content counts as a failure and is reported without a
                // message.
                if (couponPage == null || couponPage.content == null) {
                    mView.loadFail(isFirst);
                    return;
                }

                mView.loadSucceed(couponPage.content, mPage * LIMIT + LIMIT >= couponPage.totalElements, mPage == 0);
                isFirst = false;
                // Page p covers (p + 1) * LIMIT items. With 15 coupons, page 0 covers 10 < 15, so
                // mPage becomes 1; page 1 covers 20 >= 15, which reports the end and keeps mPage
                // at 1.
                if (mPage * LIMIT + LIMIT < couponPage.totalElements) {
                    mPage++;
                }
            }
        }));
    }
}
