/*
 * Shows one rental order that arrives as JSON in the "rent_order" intent extra. initOnCreate
 * parses it, asks the presenter for the shop's phone number, and calls showOrder. showOrder picks
 * a status-specific panel, then fills in the shared order info and the fee breakdown. The buttons
 * lead to payment, rating, map navigation, cancellation or a phone call. Cancellation goes through
 * a confirm dialog to the presenter, which reports back through showMsg, the loading methods and
 * cancelSucceed. Calls use the number the presenter stored in shopPhone and require the CALL_PHONE
 * permission.
 */
package com.garvoza.client.rentcar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.SelectDaohangDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.SysUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.dialog.MsgDialog;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.adapter.FeeDetailsAdapter;
import com.garvoza.client.rentcar.contract.RentOrderDetailsContract;
import com.garvoza.client.rentcar.entry.RentFee;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.model.RentOrderDetailsModel;
import com.garvoza.client.rentcar.presenter.RentOrderDetailsPresenter;
import com.garvoza.client.rentcar.utils.RentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View half of the order-details contract; it issues requests through the inherited mPresenter and
 * renders state only from the parsed mRentOrder.
 */
public class RentOrderDetailsActivity extends MVPActivity<RentOrderDetailsPresenter, RentOrderDetailsModel>
        implements RentOrderDetailsContract.OrderDetailsView {

    private static final String TAG = "RentOrderDetailsActivity";
    @BindView(R2.id.root_view)
    View rootView;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_status)
    TextView tvStatus;
    @BindView(R2.id.rl_back)
    View rvBack;
    @BindView(R2.id.imv_car)
    ImageView imvCar;
    @BindView(R2.id.car_type)
    TextView tvType;
    @BindView(R2.id.tv_pre_text)
    TextView tvPreText;
    @BindView(R2.id.tv_order)
    TextView tvOrder;
    @BindView(R2.id.zuche_start_time)
    TextView tvStartTime;
    @BindView(R2.id.zuche_start_time2)
    TextView tvStartTime2;
    @BindView(R2.id.tv_start)
    TextView tvStartAddress;
    @BindView(R2.id.zuche_end_time)
    TextView tvEndTime;
    @BindView(R2.id.zuche_end_time2)
    TextView tvEndTime2;
    @BindView(R2.id.tv_pass)
    TextView tvPass;
    @BindView(R2.id.tv_site_shop)
    TextView tvSiteShop;
    @BindView(R2.id.tv_end)
    TextView tvEndAddress;
    @BindView(R2.id.tv_total)
    TextView tvTotal;
    @BindView(R2.id.rl_pay)
    View rlPay;
    @BindView(R2.id.tv_cancel_order2)
    View ensureCancel;
    @BindView(R2.id.rl_take)
    View rkTake;
    @BindView(R2.id.rv_fee1)
    RecyclerView rvFee1;
    @BindView(R2.id.tv_foregift)
    TextView tvForegift;
    @BindView(R2.id.tv_money_total)
    TextView tvMoneyTotal;
    @BindView(R2.id.tv_money_pre)
    TextView tvMoneyPre;
    @BindView(R2.id.rate)
    View layoutRate;
    @BindView(R2.id.tv_regulation)
    TextView tvRegulation;
    @BindView(R2.id.tv_damage)
    TextView tvDamage;
    @BindView(R2.id.tv_illegalDeposit)
    TextView tvIllegalDeposit;
    @BindView(R2.id.tv_pregrant)
    TextView tvPregrant;
    @BindView(R2.id.tv_rent_money)
    TextView tvRentMoney;
    @BindView(R2.id.tv_basicPremium)
    TextView tvBasicPremium;
    @BindView(R2.id.car_name)
    TextView tvCarName;
    @BindView(R2.id.tv_back_fee)
    TextView tvBackFee;
    @BindView(R2.id.review)
    View layoutReview;
    @BindView(R2.id.rate_memo_layout)
    View rateMemoLayout;
    @BindView(R2.id.rating)
    RatingBar ratingBar;
    @BindView(R2.id.papers)
    View layoutPapers;
    @BindView(R2.id.tv_take_car)
    TextView tvTakeCar;
    @BindView(R2.id.tv_foregift2)
    TextView tvForegift2;
    @BindView(R2.id.tv_regulation2)
    TextView tvRegulation2;
    @BindView(R2.id.tv_damage2)
    TextView tvDamage2;
    @BindView(R2.id.tv_illegalDeposit2)
    TextView tvIllegalDeposit2;
    @BindView(R2.id.tv_pregrant2)
    TextView tvPregrant2;
    @BindView(R2.id.tv_rate_text)
    TextView tvRateText;
    @BindView(R2.id.tv_basicPremium2)
    TextView tvBasicPremium2;
    @BindView(R2.id.tv_counterFee2)
    TextView tvCounterFee2;

    /**
     * Assigned once in initOnCreate. The pay and rate handlers check it for null, while
     * toNavigation and the cancel dialog assume it is set; that holds because a failed parse
     * finishes the activity.
     */
    RentOrder mRentOrder;

    /**
     * 返车
     */
    @OnClick(R2.id.tv_back)
    void preBack() {
        // Returning the car is handled by phoning the shop. shopPhone is filled only after the
        // presenter answers queryPhone, so a tap before then reaches callService with an empty
        // number and nothing happens.
        if (mPresenter != null)
            callService(mPresenter.shopPhone);
    }

    /**
     * 续租
     */
    @OnClick(R2.id.tv_relet)
    void relet() {
        // Renewal takes the same phone path as preBack, with no separate renewal request.
        if (mPresenter != null)
            callService(mPresenter.shopPhone);
    }

    /**
     * 去支付
     */
    @OnClick(R2.id.tv_pay)
    void toPay() {
        // Only the order id is passed, so the payment screen has to work from the id alone.
        if (mRentOrder != null) {
            Intent intent = new Intent(RentOrderDetailsActivity.this, PayRentActivity.class);
            intent.putExtra("rent_order_id", mRentOrder.id);
            startActivity(intent);
        }

    }

    /**
     * 取消订单
     */
    @OnClick(R2.id.tv_pay_cancel)
    void payCancel() {
        cancelRentOrder();
    }

    /**
     * 去评价
     */
    @OnClick(R2.id.tv_to_rate)
    void toRate() {
        if (mRentOrder != null) {
            Intent intent = new Intent(RentOrderDetailsActivity.this, RentOrderEstimateActivity.class);
            intent.putExtra("rent_order_id", mRentOrder.id);
            startActivity(intent);
        }

    }

    /**
     * 导航
     */
    @OnClick(R2.id.tv_navigation)
    void toNavigation() {
        // The stored position is read as floats, defaulting to 0 when never saved, and widened to
        // double for the dialog's Bundle.
        SharedPreferences preferences = App.getMyPreferences();
        double myLat = (double) preferences.getFloat("lat", 0f);
        double myLng = (double) preferences.getFloat("lng", 0f);
        SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
        selectDaohangDialog.setContext(this);
        Bundle bundle = new Bundle();
        bundle.putDouble("myLat", myLat);
        bundle.putDouble("myLng", myLng);
        // The destination is the shop's coordinates. It stays at 0.0, 0.0 when the order has no
        // vehicle data.
        double endLat = 0.0, endLng = 0.0;
        if (mRentOrder.ve != null) {
            endLat = mRentOrder.ve.shopLat;
            endLng = mRentOrder.ve.shopLng;
        }

        bundle.putDouble("endLat", endLat);
        bundle.putDouble("endLng", endLng);
        selectDaohangDialog.setArguments(bundle);
        selectDaohangDialog.show(getFragmentManager(), "app");
    }

    /**
     * 取消订单
     */
    @OnClick(R2.id.tv_cancel_order)
    void takeCarCancel() {
        cancelRentOrder();
    }

    /**
     * 取消订单
     */
    @OnClick(R2.id.tv_cancel_order2)
    void cancelOrder2() {
        cancelRentOrder();
    }

    /**
     * 取消订单
     */
    private void cancelRentOrder() {
        // Shared by all three cancel buttons. Only the positive button reaches the presenter; the
        // negative listener adds nothing to the dialog's own behaviour. The outcome comes back
        // through cancelSucceed or showMsg.
        new MsgDialog.Builder(this)
                .setTitle(R.string.tips1)
                .setMessage(R.string.rent_ensure_cancel2)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        mPresenter.cancelRentOrder(mRentOrder.id);
                    }
                }).setNegativeButton(R.string.no, new MsgDialog.OnClickListener() {
            @Override
            public void onClick() {

            }
        }).create().show();
    }

    /**
     * 打电话给客服
     */
    private void callService(final String phone) {
        // A null or empty number shows no dialog at all, which covers the time before queryPhone
        // has returned.
        if (TextUtils.isEmpty(phone)) return;
        MsgDialog.Builder builder = new MsgDialog.Builder(this);
        builder.setTitle(R.string.tips1).setMessage(R.string.rent_call_phone)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override public void onClick() {
                        callPhone(phone);
                    }
                }).create().show();
    }

    /**
     * 拨打电话
     */
    private void callPhone(final String phone) {
        // Request code 1 with CALL_PHONE. On grant, SysUtil dials the number. A denial or a
        // rationale request shows a hint anchored on rootView instead.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                SysUtil.callPhone(RentOrderDetailsActivity.this, phone);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(RentOrderDetailsActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permission, int requestCode) {
                EMUtil.handleRationale(RentOrderDetailsActivity.this, rootView, R.string.tips, permission, requestCode);
            }
        }, 1, "android.permission.CALL_PHONE");
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.rent_order_details));
        // A missing or unparsable extra yields null, which leads to a toast and finish().
        // Otherwise the phone query is issued before rendering, so the number can arrive while the
        // order is already shown.
        mRentOrder = GsonUtil.parseJson(getIntent().getStringExtra("rent_order"), RentOrder.class);
        if (mRentOrder == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
        } else {
            mPresenter.queryPhone(mRentOrder.shopId);
            showOrder(mRentOrder);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rent_activity_order_details;
    }

    /**
     * 显示订单信息
     */
    private void showOrder(RentOrder order) {
        // Chooses the panel from status and isPay. Status 0 with isPay 0 means pay and isPay 1
        // means awaiting confirmation; 10 is pickup, 20 is in use and -5 is cancelled. For 45, a
        // memo or nonzero score means completed, otherwise rating. 35 means settlement. Any other
        // combination, such as status 0 with isPay 2, sets no status text or panel, but order info
        // and fees are still filled below.
        if (order == null) return;
        //待支付
        if (order.status == 0 && order.isPay == 0) {
            setPay(order);
        } else if (order.status == 0 && order.isPay == 1) {
            //待确定
            setEnsure(order);
        } else if (order.status == 10) {
            //待取车
            setTakeCar(order);
        } else if (order.status == 20) {
            //使用中
            setService(order);
        } else if (order.status == -5) {
            //已取消
            setCancel(order);
        } else if (order.status == 45) {
            //有评价
            if (!TextUtils.isEmpty(order.scoreMemo) || order.score != 0) {
                setComplete(order, "订单状态:已完成");
            } else {
                //待评价
                setRate(order);
            }

        } else if (order.status == 35) {
            //还车结算中
            setComplete(order, "订单状态:还车结算中");
            // Settlement reuses the completed review panel but hides the memo row. Its star bar
            // still shows 5 when score is 0, through the default in setComplete.
            rateMemoLayout.setVisibility(View.GONE);
        }
        setOrderInfo(order);
        setFees(order);
    }

    /**
     * Each panel setter only reveals its own views and sets the status text. It relies on the
     * layout's default visibility for everything else, so showOrder must call just one of them.
     */
    private void setPay(RentOrder order) {
        tvStatus.setText("订单状态:待付款");
        layoutPapers.setVisibility(View.VISIBLE);
        rlPay.setVisibility(View.VISIBLE);
    }

    private void setEnsure(RentOrder order) {
        tvStatus.setText("订单状态:待确定");
        layoutPapers.setVisibility(View.VISIBLE);
        ensureCancel.setVisibility(View.VISIBLE);
    }

    private void setTakeCar(RentOrder order) {
        tvStatus.setText("订单状态:待取车");
        layoutPapers.setVisibility(View.VISIBLE);
        rkTake.setVisibility(View.VISIBLE);
    }

    private void setService(RentOrder order) {
        tvStatus.setText("订单状态:使用中");
        rvBack.setVisibility(View.VISIBLE);
    }

    private void setCancel(RentOrder order) {
        tvStatus.setText("订单状态:已取消");
        layoutPapers.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void setRate(RentOrder order) {
        tvStatus.setText("订单状态:待评价");
        layoutRate.setVisibility(View.VISIBLE);
        // Deductions and refunds are formatted with the "0.00" pattern; for example, a peccancyFee
        // of 50 shows "$ 50.00".
        tvRegulation.setText("扣除违章处理费 :$ " + CommonUtil.d2s(order.peccancyFee, "0.00"));
        tvDamage.setText("扣除车辆定损:$ " + CommonUtil.d2s(order.assessFee, "0.00"));
        tvIllegalDeposit.setText("扣除违约金:$ " + CommonUtil.d2s(order.violationFee, "0.00"));
        tvPregrant.setText("返还租车押金:$ " + CommonUtil.d2s(order.prepayRent, "0.00"));
        tvForegift.setText("返回违章押金:$ " + CommonUtil.d2s(order.peccancyForegift, "0.00"));
    }

    @SuppressLint("SetTextI18n")
    private void setComplete(RentOrder order, String status) {
        tvStatus.setText(status);
        layoutReview.setVisibility(View.VISIBLE);
        // A score of zero or less is shown as five stars, so an unrated order at status 35 still
        // shows a full bar.
        float starMark = (float) order.score;
        if (starMark<=0.0f){
            starMark=5.0f;
        }

        ratingBar.setStarMark(starMark);
        // The rating text view keeps its layout default when there is no memo.
        if (!TextUtils.isEmpty(order.scoreMemo)) {
            tvRateText.setText(order.scoreMemo);
        }
        tvRegulation2.setText("扣除违章处理费 :$ " + CommonUtil.d2s(order.peccancyFee, "0.00"));
        tvDamage2.setText("扣除车辆定损:$ " + CommonUtil.d2s(order.assessFee, "0.00"));
        tvIllegalDeposit2.setText("扣除违约金:$ " + CommonUtil.d2s(order.violationFee, "0.00"));
        tvPregrant2.setText("返还租车押金:$ " + CommonUtil.d2s(order.prepayRent, "0.00"));
        tvForegift2.setText("返回违章押金:$ " + CommonUtil.d2s(order.peccancyForegift, "0.00"));
    }

    @SuppressLint("SetTextI18n")
    private void setOrderInfo(RentOrder order) {
        if (order == null) return;
        tvOrder.setText("订单号:" + order.orderNo);
        // bookTime and rentTime are in seconds. Multiplying by 1000L gives the millisecond long
        // that the date helpers take, and the long literal keeps the product from overflowing int;
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        tvStartTime.setText(CommonUtil.dateFormat(order.bookTime * 1000L, "MM-dd"));
        tvStartTime2.setText(RentUtils.getWeekDay(order.bookTime * 1000L) + " " + CommonUtil.dateFormat(order.bookTime * 1000L, "HH:mm"));
        tvEndTime.setText(CommonUtil.dateFormat(order.rentTime * 1000L, "MM-dd"));
        tvEndTime2.setText(RentUtils.getWeekDay(order.rentTime * 1000L) + " " + CommonUtil.dateFormat(order.rentTime * 1000L, "HH:mm"));
        // The rental length comes from the same two millisecond values as the dates above, so the
        // shown days agree with the shown start and end.
        tvPass.setText(RentUtils.getPassDay(this, order.bookTime * 1000L, order.rentTime * 1000L));
        tvStartAddress.setText(order.startAddress);
        tvEndAddress.setText(order.endAddress);

        // Car name, specs, photo, pre-authorisation and prepayment are all read from ve and are
        // left unset when the order carries no vehicle.
        if (order.ve != null) {
            tvCarName.setText(order.ve.brandName + order.ve.name);
            tvType.setText(order.ve.transmission + "|" + order.ve.displacement + "|" + order.ve.seat + "座");
            Glide.with(this).load(RentUtils.getRentFirstPhoto(order.ve.photos)).dontAnimate().into(imvCar);
            tvPreText.setText("需刷信用卡预授权 $" + CommonUtil.d2s(order.ve.pregrant, "0.00"));
            // payType 1 prepays the full total. Any other type prepays proportion percent of it;
            // for example, proportion 30 and totalFee 200 gives 30 × 200 × 0.01 = 60.00.
            if (order.payType == 1) {
                tvMoneyPre.setText("$ " + CommonUtil.d2s(order.totalFee, "0.00"));
            } else {
                tvMoneyPre.setText("$ " + CommonUtil.d2s(order.ve.proportion * order.totalFee * 0.01, "0.00"));
            }
        }
        // Written even without vehicle data, straight from the order's totalFee rather than from
        // the sum computed in setFees.
        tvMoneyTotal.setText("$ " + CommonUtil.d2s(order.totalFee, "0.00"));
    }

    @SuppressLint("SetTextI18n")
    private void setFees(RentOrder order) {
        if (order == null) {
            LogUtil.e(TAG, "rent order is null");
            return;
        }
        // The bottom total is rebuilt here by adding each fee component, starting from 0.0. It
        // does not reuse order.totalFee.
        double total = 0.0;
        // Day count of the rental. It divides the insurance below and is passed to the extras
        // adapter.
        int rentPassDay = RentUtils.getRentPassDay(order.bookTime * 1000L, order.rentTime * 1000L);
        tvRentMoney.setText("$" + CommonUtil.d2s(order.rentFee, "0.00"));
        total = total + order.rentFee;

        // Shows insurance as a per-day price times the days; for example, insurance 90 over 3 days
        // gives "$30.00 x 3". The day check keeps a zero count from being used as a divisor, and
        // the full amount is always shown in tvBasicPremium2.
        if (order.insurance > 0 && rentPassDay > 0) {
            tvBasicPremium.setText("$" + CommonUtil.d2s(order.insurance / rentPassDay, "0.00") + " x " + rentPassDay);
        } else {
            tvBasicPremium.setText("");
        }
        tvBasicPremium2.setText("$" + CommonUtil.d2s(order.insurance, "0.00"));
        total = total + order.insurance;

        tvCounterFee2.setText("$" + CommonUtil.d2s(order.counterFee, "0.00"));
        total = total + order.counterFee;

        tvTakeCar.setText("$" + CommonUtil.d2s(order.takeCarFee, "0.00"));
        tvBackFee.setText("$" + CommonUtil.d2s(order.backCarFee, "0.00"));
        tvSiteShop.setText("$" + CommonUtil.d2s(order.remoteBackFee, "0.00"));
        // Pickup, return and remote-return fees are always added, even when zero, unlike the
        // optional extras below.
        total = total + (order.takeCarFee + order.backCarFee + order.remoteBackFee);

        // Optional extras become list rows only when strictly positive, and only those are added
        // to the total. Each row gets a fixed type number, 1 to 5, in the order checked here.
        List<RentFee> rentFees = new ArrayList<>();
        if (order.safetySeatFee > 0.0) {
            rentFees.add(new RentFee("儿童安全座椅", order.safetySeatFee, 1));
            total += order.safetySeatFee;
        }

        if (order.driverFee > 0.0) {
            rentFees.add(new RentFee("配司机" + order.driverFee, order.driverFee, 2));
            total += order.driverFee;
        }

        if (order.gpsFee > 0.0) {
            rentFees.add(new RentFee("GPS费(" + order.gpsFee + ")", order.gpsFee, 3));
            total += order.gpsFee;
        }
        if (order.noDeductible > 0.0) {
            rentFees.add(new RentFee("不计免赔服务 $" + order.noDeductible, order.noDeductible, 4));
            total += order.noDeductible;
        }
        if (order.gasFee > 0.0) {
            rentFees.add(new RentFee("你租车我加油(" + order.gasFee + ")", order.gasFee, 5));
            total += order.gasFee;
        }

        // The list is hidden when no extras are positive; otherwise it gets a vertical layout and
        // an adapter that also receives the day count.
        if (!rentFees.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvFee1.setLayoutManager(layoutManager);
            rvFee1.setAdapter(new FeeDetailsAdapter(rentFees, rentPassDay));
        } else {
            rvFee1.setVisibility(View.GONE);
        }

        // For example, rentFee 300, insurance 90, counterFee 10, pickup 20, return 20, remote 0
        // and GPS 15 give 455.00.
        tvTotal.setText("$ " + CommonUtil.d2s(total, "0.00"));
    }

    /**
     * Presenter callbacks: messages become toasts, and the loading pair wraps the base activity's
     * indicator.
     */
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

    /**
     * After a confirmed cancel succeeds, a toast is shown and the screen closes, returning to
     * whatever opened it.
     */
    @Override
    public void cancelSucceed() {
        MToast.showToast(this, R.string.cancel_succeed);
        finish();
    }
}
