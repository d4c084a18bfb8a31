/*
 * Shows the fee breakdown of a rental order and submits that order. On create, the fee list from
 * the launching intent is stored in the shared RentData singleton, and RentData is told to total
 * the fees. The text views are then filled from RentData's config, car and fee fields, and the
 * amount due now depends on RentData.payType. Tapping confirm builds a RentParameter from RentData
 * and saved preferences, shifts the booking times into seconds, and sends it through
 * FeeDetailModel. On success the order list opens and this screen closes. commitOrder reads
 * RentData.car without a null check, so the car must already be set.
 */
package com.garvoza.client.rentcar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.DateUtils;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.adapter.FeeDetailsAdapter;
import com.garvoza.client.rentcar.adapter.RentDetailsAdapter;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentParameter;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.model.FeeDetailModel;

import java.util.ArrayList;

/**
 * 订单费用页面
 */
public class FeeDetailsActivity extends GeneralActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_basicPremium)
    TextView tvBasicPremium;
    @BindView(R2.id.rv_fee1)
    RecyclerView rvFee1;
    @BindView(R2.id.tv_basicPremium2)
    TextView tvBasicPremium2;
    @BindView(R2.id.tv_counterFee)
    TextView tvCounterFee;
    @BindView(R2.id.tv_counterFee2)
    TextView tvCounterFee2;
    @BindView(R2.id.tv_illegalDeposit)
    TextView tvIllegalDeposit;
    @BindView(R2.id.tv_pregrant)
    TextView tvPregrant;
    @BindView(R2.id.tv_rent_money)
    TextView tvRentMoney;
    @BindView(R2.id.tv_take_car)
    TextView tvTakeCar;
    @BindView(R2.id.tv_back_fee)
    TextView tvBackFee;
    @BindView(R2.id.tv_site_shop)
    TextView tvSiteShop;
    @BindView(R2.id.tv_total)
    TextView tvTotal;
    @BindView(R2.id.pre_money)
    TextView tvPreMoney;
    /**
     * A panel whose visibility showDay toggles. It starts with whatever visibility the layout
     * gives it.
     */
    @BindView(R2.id.rent_calendar)
    View calendarView;
    /**
     * The pager whose adapter setDayMoney sets.
     */
    @BindView(R2.id.rent_vp)
    ViewPager rentVp;


    /**
     * The confirm button submits the order at once; this method makes no further check.
     */
    @OnClick(R2.id.zu_ensure)
    void ensure() {
        commitOrder();
    }

    /**
     * Any state that is not VISIBLE (INVISIBLE or GONE) becomes VISIBLE, and VISIBLE becomes GONE.
     */
    @OnClick(R2.id.tv_rent_money)
    void showDay() {
        if (calendarView.getVisibility() !=View.VISIBLE) {
            calendarView.setVisibility(View.VISIBLE);
        } else {
            calendarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_fee_details2));

        // The fees are rebuilt from the intent each time the activity is created, replacing what
        // RentData held before.
        setFees();
        setDayMoney();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_fee_details;
    }

    private void setDayMoney() {
        // Only the adapter is set, so the pager shows its first page.
        rentVp.setAdapter(new RentDetailsAdapter(60 * 60));
    }

    @SuppressLint("SetTextI18n")
    private void setFees() {
        Intent intent = getIntent();
        // This is null when the "fees" extra is missing. It is still handed to RentData before the
        // null check further down.
        ArrayList rentFeeArrayList = intent.getParcelableArrayListExtra("fees");
        //所有费用
        RentData.getInstance().setFees(rentFeeArrayList);
        // This is called after the list is stored, and every value shown below is read from
        // RentData after both calls.
        RentData.getInstance().setAllFee();

        RentConfig config = RentData.getInstance().config;
        // The day count multiplies the daily basic premium. For example, a premium of 20 over 3
        // days shows "20 x 3" in one row and 60 in the other.
        int totalDays = RentData.getInstance().getPassDay();
        tvRentMoney.setText("$" + CommonUtil.d2s(RentData.getInstance().getRentFee(), "0.00"));
        // When config is null, these four rows keep the text from the layout.
        if (config != null) {
            tvBasicPremium.setText("$" + CommonUtil.d2s(config.basicPremium, "0.00") + " x " + totalDays);
            tvBasicPremium2.setText("$" + CommonUtil.d2s(config.basicPremium * totalDays, "0.00"));
            // The counter fee appears in two rows with the same value.
            tvCounterFee.setText("$" + CommonUtil.d2s(config.counterFee, "0.00"));
            tvCounterFee2.setText("$" + CommonUtil.d2s(config.counterFee, "0.00"));
        }
        RentCar rentCar = RentData.getInstance().car;
        if (rentCar != null) {
            // These labels are hard-coded strings; the SetTextI18n suppression covers these
            // concatenations.
            tvIllegalDeposit.setText("违约押金(可退) $" + CommonUtil.d2s(rentCar.illegalDeposit, "0.00"));
            tvPregrant.setText("授信额度(可退) $" + CommonUtil.d2s(rentCar.pregrant, "0.00"));
        }
        tvTakeCar.setText("$" + CommonUtil.d2s(RentData.getInstance().takeCarFee, "0.00"));
        tvBackFee.setText("$" + CommonUtil.d2s(RentData.getInstance().backCarFee, "0.00"));
        tvSiteShop.setText("$" + CommonUtil.d2s(RentData.getInstance().remoteBackFee, "0.00"));

        // The fee list is set up only when there is at least one fee; otherwise the RecyclerView
        // gets no adapter.
        if (rentFeeArrayList != null && !rentFeeArrayList.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvFee1.setLayoutManager(linearLayoutManager);
            FeeDetailsAdapter feeDetailsAdapter = new FeeDetailsAdapter(rentFeeArrayList);
            rvFee1.setAdapter(feeDetailsAdapter);
        }

        double total = RentData.getInstance().totalFee;
        // With payType 2 and a known car, only a percentage of the total is due now. For example,
        // a total of 500 with proportion 30 gives 500 * 30 * 0.01 = 150. In every other case the
        // full total is due now.
        if (RentData.getInstance().payType == 2 && rentCar != null) {
            tvPreMoney.setText("$" + CommonUtil.d2s(total * rentCar.proportion * 0.01, "0.00"));
        } else {
            tvPreMoney.setText("$" + CommonUtil.d2s(total, "0.00"));
        }
        // The total row always shows the full amount, whatever the pay type.
        tvTotal.setText("$" + CommonUtil.d2s(total, "0.00"));
    }

    private void commitOrder() {
        // This is used without a null check for the shop (when not booking at a store), the
        // category and the vehicle id.
        RentCar rentCar = RentData.getInstance().car;
        //生成订单
        RentParameter rentParameter = new RentParameter();
        rentParameter.takeCarWay = RentData.getInstance().takeCarWay;
        rentParameter.backCarWay = RentData.getInstance().backCarWay;

        // The saved longitude defaults to 0. The zone that DateUtils derives from it is used as
        // whole hours below.
        float lng = App.getMyPreferences().getFloat("lng", 0.0f);
        int zu = new DateUtils(lng).GetZone();

        // The shop comes from the chosen pick-up store when booking at a store, and otherwise from
        // the car itself.
        if (RentData.getInstance().isBookStore()) {
            RentStore rentStore = RentData.getInstance().getBookStore();
            rentParameter.shopId = rentStore.id;
            rentParameter.shopName = rentStore.shopName;
        } else {
            rentParameter.shopId = rentCar.shopId;
            rentParameter.shopName = rentCar.shopName;
        }
        SharedPreferences pref = App.getMyPreferences();
        // Missing preferences give 0 for the ids and null for the strings, and they are sent as
        // they are.
        long id = pref.getLong("memberID", 0);
        String loginname = pref.getString("user_name", null);
        String phone = pref.getString("phone", null);
        long cid = pref.getLong("companyId", 0);
        String cname = pref.getString("companyName", null);
        rentParameter.category = rentCar.name;
        //按经度所得时区与保存的时区偏移换算预约时间（秒）
        long dstOffset = App.getMyPreferences().getLong("dstOffset", 0);
        long rawOffset = App.getMyPreferences().getLong("rawOffset", 0);
        // Example: 1,000,000,000 ms gives 1,000,000 s. With zu 8 and rawOffset 3,600 that becomes
        // 1,000,000 - 28,800 + 3,600 = 974,800. The stored offsets are added as plain seconds; the
        // return time is shifted the same way, so the rental keeps its length.
        rentParameter.bookTime = (RentData.getInstance().bookTime / 1000) - zu * 60 * 60 + dstOffset + rawOffset;
        rentParameter.rentTime = (RentData.getInstance().backTime / 1000) - zu * 60 * 60 + dstOffset + rawOffset;
        rentParameter.passengerId = id;
        rentParameter.passengerName = loginname;
        rentParameter.passengerPhone = phone;
        rentParameter.passengerPhoneUse = phone;
        rentParameter.companyId = cid;
        rentParameter.companyName = cname;
        //本地支付方式转换为下单接口的支付方式
        if (RentData.getInstance().payType == 2) {
            // Local payType 2 (part payment now, as shown in setFees) becomes 0 for the order
            // request; every other local value becomes 1.
            rentParameter.payType = 0;
        } else {
            rentParameter.payType = 1;
        }
        rentParameter.gasFee = RentData.getInstance().gasFee;
        rentParameter.gpsFee = RentData.getInstance().gpsFee;
        rentParameter.noDeductible = RentData.getInstance().noDeductible;
        rentParameter.driverFee = RentData.getInstance().driverFee;
        rentParameter.safetySeatFee = RentData.getInstance().safetySeatFee;
        // This uses the same getter as the screen, so the order carries the rent fee that was
        // displayed.
        rentParameter.rentFee = RentData.getInstance().getRentFee();
        rentParameter.insurance = RentData.getInstance().insurance;
        rentParameter.peccancyFee = RentData.getInstance().peccancyFee;
        rentParameter.remoteBackFee = RentData.getInstance().remoteBackFee;
        rentParameter.takeCarFee = RentData.getInstance().takeCarFee;
        rentParameter.backCarFee = RentData.getInstance().backCarFee;
        rentParameter.takeCarDis = RentData.getInstance().takeCarDis;
        rentParameter.backCarDis = RentData.getInstance().backCarDis;
        rentParameter.counterFee = RentData.getInstance().counterFee;
        rentParameter.totalFee = RentData.getInstance().totalFee;
        rentParameter.memo = " ";
        //取车地点
        if (RentData.getInstance().isBookStore()) {
            RentStore rentStore = RentData.getInstance().getBookStore();
            // If the store or site is missing, the start coordinates and address keep
            // RentParameter's defaults. The return point below follows the same rule.
            if (rentStore != null) {
                rentParameter.startLng = rentStore.lng;
                rentParameter.startLat = rentStore.lat;
                rentParameter.startAddress = rentStore.address;
            }
        } else {
            Site rentSite = RentData.getInstance().getBookSite();
            if (rentSite != null) {
                rentParameter.startLng = rentSite.longitude;
                rentParameter.startLat = rentSite.latitude;
                rentParameter.startAddress = rentSite.address;
            }
        }
        //还车地点
        if (RentData.getInstance().isBackStore()) {
            RentStore rentStore = RentData.getInstance().getBackStore();
            if (rentStore != null) {
                rentParameter.endLng = rentStore.lng;
                rentParameter.endLat = rentStore.lat;
                rentParameter.endAddress = rentStore.address;
            }
        } else {
            Site rentSite = RentData.getInstance().getBackSite();
            if (rentSite != null) {
                rentParameter.endLng = rentSite.longitude;
                rentParameter.endLat = rentSite.latitude;
                rentParameter.endAddress = rentSite.address;
            }
        }
        // The vehicle id comes from the same car used for the category.
        rentParameter.vehicle = rentCar.id;
        FeeDetailModel feeDetailModel = new FeeDetailModel();
        // Subscribing starts the request; exactly one of the two callbacks below reacts to its
        // outcome.
        feeDetailModel.createRentOrder(rentParameter).subscribe(new EObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                // ExceptionUtil turns the error into a message. The activity stays open, so the
                // user can tap confirm again.
                e.printStackTrace();
                MToast.showToast(FeeDetailsActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(Object o) {
                MToast.showToast(FeeDetailsActivity.this, R.string.rent_create_succeed);
                // Opens the order list by its route path with the service flag, then closes this
                // screen.
                ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zuche").navigation();
                FeeDetailsActivity.this.finish();
            }
        });
    }
}
