/*
 * Builds and submits a new freight order from a FreRequest. The waypoints are turned into JSON,
 * the customer and company details come from the stored preferences, and the price figures come
 * from the request's budget. A selection of these values is written as text into a map and signed.
 * The typed values are then passed with that sign to createFreightOrder, and the result is
 * observed on the Android main thread.
 */
package com.garvoza.client.freight.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.api.Api;
import com.garvoza.client.freight.contract.VerifyContract;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyModelImpl implements VerifyContract.VerifyModel {

    @Override
    public Observable<Object> createOrder(FreRequest freRequest) {
        // The waypoints are sent and signed as one JSON string, so the signature depends on how
        // freRequest.ways serialises.
        String waypoint = GsonUtil.toJson(freRequest.ways);


        SharedPreferences sp = App.getMyPreferences();
        // Missing preferences come through as 0 for the member and company ids and as null for the
        // three text values, and those defaults are signed and sent unchanged.
        long id = sp.getLong("memberID", 0);
        String phone = sp.getString("phone", null);
        String user_name = sp.getString("user_name", null);
        String companyName=sp.getString("companyName",null);
        long companyId=sp.getLong("companyId",0);





//        下单接口
        long truckTypeId = freRequest.truckTypeId;
        String truckTypeName = freRequest.truckTypeName;
        String channelName = "APP预约";
        long startTime = freRequest.toTime;
        double preStartPrice = freRequest.budget.startPrice;
        double preMileAge = freRequest.budget.mileage;
        int preRunTime = freRequest.budget.travelTime;
        double preRunTimePrice = freRequest.budget.travelTimePrice;
        double budgetPay = freRequest.budget.money;
        double preMileagePrice = freRequest.budget.mileagePrice;
        String pay_detail = freRequest.budget.pay_detail;
        String memo = freRequest.memo;
        boolean flitting = freRequest.isNeedMove;
        boolean receipt = freRequest.isNeedReceipt;
        boolean receivedPay = freRequest.isNeedReturnMoney;
        double payMount = freRequest.returnMount;
        double couponMoney = 0;
        // Coupon ids of zero or below become null, so the request carries no coupon: couponId 0
        // sends null, while 12 sends 12. Coupon money and tip are always sent as 0.
        Long couponId = freRequest.couponId>0?freRequest.couponId:null;
        double tip = 0;
        String appKey = Config.APP_KEY;
        double payMentMoney = freRequest.payMentMoney;


        // The map keys are the names the signature uses, and some differ from the local names:
        // preMileAge is signed as preMileage, and pay_detail as payDetail. Numbers and flags are
        // signed in their String.valueOf form, so a budget of 35 signs as 35.0 and a set flag as
        // true.
        Map<String, String> params = new HashMap<>();
        params.put("passengerName", user_name);
        params.put("passengerPhone", phone);
        params.put("truckTypeId", String.valueOf(truckTypeId));
        params.put("truckTypeName", truckTypeName);
        params.put("channelName", channelName);
        params.put("waypoint", waypoint);
        params.put("startTime", String.valueOf(startTime));
        params.put("preStartPrice", String.valueOf(preStartPrice));
        params.put("preMileage", String.valueOf(preMileAge));
        params.put("preRunTime", String.valueOf(preRunTime));
        params.put("preRunTimePrice", String.valueOf(preRunTimePrice));
        params.put("budgetPay", String.valueOf(budgetPay));
        params.put("preMileagePrice", String.valueOf(preMileagePrice));
        params.put("passengerId", String.valueOf(id));
        params.put("companyId", String.valueOf(companyId));
        params.put("companyName", companyName);
        params.put("memo", memo);
        params.put("flitting", String.valueOf(flitting));
        params.put("receipt", String.valueOf(receipt));
        params.put("receivedPay", String.valueOf(receivedPay));
        params.put("payMount", String.valueOf(payMount));
        params.put("couponMoney", String.valueOf(couponMoney));
        params.put("tip", String.valueOf(tip));
        params.put("appKey", appKey);
        params.put("payDetail", pay_detail);

        // The sign covers every field put into the map above. couponId, payMentMoney and the app
        // id go out with the request but are not part of the signed map.
        String sign = SecurityUtils.getSign(params);
        params.put("sign", sign);
        params.put("appId", "YOUR_APP_ID");
        return Api.getInstance().wxService.createFreightOrder(
                user_name,
                phone,
                truckTypeId,
                truckTypeName,
                channelName,
                startTime,
                waypoint,
                preStartPrice,
                preMileAge,
                preRunTime,
                preRunTimePrice,
                budgetPay,
                preMileagePrice,
                pay_detail,
                id,
                companyId,
                companyName,
                memo,
                flitting,
                receipt,
                receivedPay,
                payMount,
                couponMoney,
                couponId,
                tip,
                appKey,
                "YOUR_APP_ID",
                sign,
                payMentMoney
        )
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
