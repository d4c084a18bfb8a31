/*
 * Builds a freight order from user input and hands it to a confirmation screen. The start, end and
 * intermediate stops come back from FillMsgActivity or from a saved line. Every change of stops
 * calls getPrice, which clears the stored budget and asks the presenter for an estimate; the
 * presenter answers through estimateBegin, estimateFail or estimateSucceed. The chosen coupon is
 * kept in the presenter and re-applied to the stored budget when it changes. toNext proceeds only
 * once both ends are set and a budget has arrived, then packs everything into a FreRequest
 * serialized as JSON for FreightVerifyActivity.
 */
package com.garvoza.client.freight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.base.view.TimeDialog;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.adapter.WayAdapter;
import com.garvoza.client.freight.contract.FreightContract;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.freight.model.FreightModelImpl;
import com.garvoza.client.freight.presenter.FreightPresenterImpl;
import com.garvoza.client.freight.view.FillMoneyDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 货源填写页
 */
@Route(path = "/freight/FreightActivity")
public class FreightActivity extends MVPActivity<FreightPresenterImpl, FreightModelImpl>
        implements WayAdapter.OnWayClickListener,
        CompoundButton.OnCheckedChangeListener, FreightContract.FreightView {
    /**
     * Extra keys for the order JSON and for the isFromLine flag passed to FreightVerifyActivity.
     */
    public static final String FREIGHT_REQUEST = "freight_request";
    public static final String FROM_LINES = "from_lines";
    private static final String TAG = "FreightActivity";
    /**
     * These request codes let onActivityResult tell the returning screens apart, so each one must
     * stay distinct.
     */
    private static final int RQ_START_SITE = 1;
    private static final int RQ_END_SITE = 2;
    private static final int RQ_WAY_SITE = 3;
    private static final int RQ_REMARK = 4;
    private static final int RQ_WAYS = 5;
    private static final int RQ_CHOICE_COUPON = 6;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cb_move)
    CheckBox cbMove;
    @BindView(R.id.cb_receipt)
    CheckBox cbReceipt;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.rv_way)
    RecyclerView rvWay;
    @BindView(R.id.cb_money)
    CheckBox cbMoney;
    @BindView(R.id.price_state)
    MultiStateView priceState;
    @BindView(R.id.estimate_price)
    TextView tvEstimate;
    @BindView(R.id.txt_out_time)
    TextView tvTime;
    @BindView(R.id.tipValue)
    TextView tvTips;
    @BindView(R.id.end_place)
    TextView tvEnd;
    @BindView(R.id.start_phone)
    TextView startPhone;
    @BindView(R.id.end_phone)
    TextView endPhone;
    @BindView(R.id.start_place)
    TextView tvStart;
    @BindView(R.id.coupon_txt)
    TextView couponText;
    /**
     * Start and end stops, both required before toNext proceeds; intermediate stops live in
     * wayAdapter.
     */
    private WayPoint startWay, endWay;
    private FreightType currentType;
    /**
     * Departure timestamp; zero or negative means leaving now, as both choiceTime and initOnCreate
     * display it.
     */
    private long startTime;
    private String markStr;
    private WayAdapter wayAdapter;
    /**
     * Amount entered in FillMoneyDialog, sent as returnMount.
     */
    private double returnMoney;
    /**
     * True once the stops were taken from a line, either at launch or from LinesActivity.
     */
    private boolean isFromLine;
    /**
     * Index last sent to ValidCouponActivity so it can mark the current choice; it goes back to 0
     * when the coupon is dropped.
     */
    private int couponIndex = 0;
    /**
     * The position of the stop being edited, or -1 while a new one is added.
     */
    private int editWay = -1;
    /**
     * Amount the coupon takes off the budget, zero without a coupon.
     */
    private double deduction;
    /**
     * Latest estimate. It is null while an estimate is pending or after one failed, which blocks
     * toNext, and it is passed as is to FeeDetailActivity.
     */
    private Budget mBudget;
    /**
     * Coupon applied in the last estimateSucceed call.
     */
    private Coupon2 mCoupon;

    @OnClick({R.id.tipsSub})
    void subTips() {
        // The tip steps down by one only while it is at least 1, so it never goes below zero; for
        // example, 0.5 stays 0.5.
        float amount = Float.parseFloat(tvTips.getText().toString());
        if (amount >= 1) {
            tvTips.setText(String.valueOf(amount - 1));
        }
    }

    @OnClick({R.id.tipsAdd})
    void addTips() {
        float amount = Float.parseFloat(tvTips.getText().toString());
        tvTips.setText(String.valueOf(amount + 1));
    }

    /**
     * Replaces the tip with the typed amount; toNext later parses this text again.
     */
    @OnClick({R.id.tipValue})
    void showTip() {
        InputTipDialog inputTipDialog = new InputTipDialog(FreightActivity.this);
        inputTipDialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float amount) {
                tvTips.setText(String.valueOf(amount));
            }
        });
        inputTipDialog.show();
    }

    /**
     * Opens the coupon list only when the presenter has coupons. The list goes as JSON together
     * with the current index, and the choice comes back under RQ_CHOICE_COUPON.
     */
    @OnClick(R.id.coupon_txt)
    void choiceCoupon() {
        List<Coupon2> couponList = mPresenter.getAllCoupon();
        if (couponList != null && !couponList.isEmpty()) {
            Intent intent = new Intent(this, ValidCouponActivity.class);
            intent.putExtra("coupon_index", couponIndex);
            intent.putExtra("coupon_list", GsonUtil.toJson(couponList));
            startActivityForResult(intent, RQ_CHOICE_COUPON);
        }
    }

    @OnClick(R.id.view_time)
    void choiceTime() {
        TimeDialog timeDialog = new TimeDialog(this);
        timeDialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long timeStamp) {
                startTime = timeStamp;
                // A non-positive timestamp shows the leave-now label instead of a formatted date.
                String timeStr = startTime > 0 ? CommonUtil
                        .dateFormat(startTime, "MM月dd HH:mm") : "现在出发";
                tvTime.setText(timeStr);
            }
        });
        timeDialog.show();
    }

    @OnClick(R.id.toolbar_tv_right)
    void toLine() {
        // Picks a saved line, whose stops replace the current ones in onActivityResult.
        Intent startLine = new Intent(this, LinesActivity.class);
        startActivityForResult(startLine, RQ_WAYS);
    }

    @OnClick(R.id.rl_start)
    void toStart() {
        // The current stop is passed along so the form opens prefilled; it is still null if no
        // start has been chosen.
        Intent startSite = new Intent(this, FillMsgActivity.class);
        startSite.putExtra("is_need_contact", true);
        startSite.putExtra("freight_data", startWay);
        startActivityForResult(startSite, RQ_START_SITE);
    }

    @OnClick(R.id.rl_end)
    void toEnd() {
        Intent endSite = new Intent(this, FillMsgActivity.class);
        endSite.putExtra("is_need_contact", true);
        endSite.putExtra("freight_data", endWay);
        startActivityForResult(endSite, RQ_END_SITE);
    }

    @OnClick(R.id.add_jing_txt)
    void addOneWay() {
        // A stop can be added by hand only while fewer than 10 are listed. Setting editWay to -1
        // makes the returned stop append rather than replace one.
        if (wayAdapter.getItemCount() < 10) {
            editWay = -1;
            Intent endSite = new Intent(this, FillMsgActivity.class);
            endSite.putExtra("is_need_contact", false);
            startActivityForResult(endSite, RQ_WAY_SITE);
        } else {
            MToast.showToast(this, R.string.hy_way_limit);
        }
    }

    @OnClick(R.id.mark_layout)
    void toMark() {
        // The current remark is passed in for editing; markStr changes only if the remark screen
        // confirms.
        Intent markIntent = new Intent(FreightActivity.this, FillRemarkActivity.class);
        markIntent.putExtra(FillRemarkActivity.FREIGHT_REMARK, markStr);
        startActivityForResult(markIntent, RQ_REMARK);
    }

    @OnClick(R.id.price_container)
    void lookFee() {
        // Shows the fee breakdown of the last estimate; mBudget may still be null at this point.
        Intent intent = new Intent(this, FeeDetailActivity.class);
        intent.putExtra("budget", mBudget);
        startActivity(intent);
    }

    @OnClick(R.id.btn_next)
    void toNext() {
        // The checks run in order: missing ends first, then a missing budget, so the budget
        // message appears only when both ends are set.
        if (startWay == null || endWay == null) {
            MToast.showToast(this, R.string.hy_end_hint);
        } else if (mBudget == null) {
            MToast.showToast(this, R.string.hy_price_error);
        } else {
            // Stops are sent in travel order: start, then the adapter's stops, then end, so two
            // intermediate stops give a list of four points. The adapter's points are copied into
            // a new list, so adding start and end leaves the adapter's own list unchanged.
            List<WayPoint> wayList = new ArrayList<>();
            wayList.addAll(wayAdapter.getData());
            wayList.add(0, startWay);
            wayList.add(endWay);
            FreRequest freRequest = new FreRequest();
            // currentType is set here, because initOnCreate finishes the activity when it is
            // missing.
            freRequest.truckTypeId = currentType.id;
            freRequest.truckTypeName = currentType.typeName;
            freRequest.startTime = startTime;
            freRequest.ways = wayList;
            freRequest.memo = markStr;
            freRequest.isNeedMove = cbMove.isChecked();
            freRequest.isNeedReceipt = cbReceipt.isChecked();
            freRequest.isNeedReturnMoney = cbMoney.isChecked();
            freRequest.returnMount = returnMoney;
            freRequest.budget = mBudget;
            // 0 stands for no coupon.
            freRequest.couponId = (mCoupon == null) ? 0 : mCoupon.couponId;
            freRequest.deduction = deduction;
            // The tip is read back from its text view, which the tip handlers fill with values of
            // float form.
            freRequest.payMentMoney = Float.parseFloat(tvTips.getText().toString());
            String freight = GsonUtil.toJson(freRequest);
            Intent next = new Intent(FreightActivity.this, FreightVerifyActivity.class);
            next.putExtra(FreightActivity.FREIGHT_REQUEST, freight);
            next.putExtra(FreightActivity.FROM_LINES, isFromLine);
            startActivity(next);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_freight;
    }

    /**
     * Sets up the stop list and the price view, then reads the launch extras. A truck type is
     * required. The start comes either from a site, together with the user's saved phone and name,
     * or from a serialized line of at least two stops; without these the activity closes.
     */
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.hy_order_info));
        priceState.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int viewId, View view) {
                // retry after the error state
                if (viewId == MultiStateView.STATE_ERROR) {
                    mPresenter.estimateThePrice(startWay, endWay, wayAdapter.getData());
                }
            }
        });
        // Hidden until the first getPrice call.
        priceState.setVisibility(View.INVISIBLE);
        wayAdapter = new WayAdapter();
        wayAdapter.setOnWayClick(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWay.setLayoutManager(manager);
        rvWay.setAdapter(wayAdapter);
        currentType = getIntent().getParcelableExtra("hy_type");
        if (currentType == null) {
            finish();
            return;
        }
        // The presenter gets the truck type before any estimate is requested.
        mPresenter.setFreightType(currentType);
        Site siteInfo = getIntent().getParcelableExtra("start_site");
        if (siteInfo == null) {
            String lines = getIntent().getStringExtra("freight_lines");
            ArrayList<WayPoint> ways = GsonUtil.parseToArrayList(lines, WayPoint.class);
            if (ways == null || ways.size() < 2) {
                finish();
                return;
            } else {
                handleWays(ways);
            }
        } else {
            // Phone and name come from stored preferences and are null if they were never saved.
            String phone = App.getMyPreferences().getString("phone", null);
            String name = App.getMyPreferences().getString("user_name", null);
            startWay = new WayPoint();
            startWay.phone = phone;
            startWay.contacts = name;
            startWay.lat = siteInfo.latitude;
            startWay.lng = siteInfo.longitude;
            startWay.address = siteInfo.name + " " + siteInfo.address;
        }
        // Both launch paths leave startWay set, so its address and phone can be shown.
        startPhone.setVisibility(View.VISIBLE);
        tvStart.setText(startWay.address);
        startPhone.setText(startWay.phone);
        // The default of -1 applies when the extra is absent, and it shows the now label.
        startTime = getIntent().getLongExtra("start_time", -1);
        if (startTime <= 0) {
            tvTime.setText("现在");
        } else {
            tvTime.setText(CommonUtil.dateFormat(startTime, "MM月dd HH:mm"));
        }
        cbMoney.setOnCheckedChangeListener(this);
    }

    /**
     * Splits a line into start, intermediate stops and end, changing the list in place; for
     * example, five points give a start, three stops for the adapter and an end. A null list or
     * one with fewer than two points is ignored and the current stops stay; otherwise a price is
     * requested at the end.
     */
    private void handleWays(ArrayList<WayPoint> ways) {
        if (ways == null || ways.size() < 2) return;
        isFromLine = true;
        startWay = ways.remove(0);
        endWay = ways.remove(ways.size() - 1);
        wayAdapter.setWays(ways);
        startPhone.setVisibility(View.VISIBLE);
        tvStart.setText(startWay.address);
        startPhone.setText(startWay.phone);
        endPhone.setVisibility(View.VISIBLE);
        tvEnd.setText(endWay.address);
        endPhone.setText(endWay.phone);
        getPrice();
    }

    /**
     * Results without RESULT_OK or without data are ignored, so backing out of any screen keeps
     * the current values.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }
        switch (requestCode) {
            case RQ_START_SITE:
                // Each change of an end updates its labels and requests a fresh estimate.
                startWay = data.getParcelableExtra("freight_data");
                tvStart.setText(startWay.address);
                startPhone.setVisibility(View.VISIBLE);
                startPhone.setText(startWay.phone);
                getPrice();
                break;
            case RQ_END_SITE:
                endWay = data.getParcelableExtra("freight_data");
                tvEnd.setText(endWay.address);
                endPhone.setVisibility(View.VISIBLE);
                endPhone.setText(endWay.phone);
                getPrice();
                break;
            case RQ_WAY_SITE:
                WayPoint way = data.getParcelableExtra("freight_data");
                // editWay was set by onWayClick to replace that stop, or to -1 by addOneWay to
                // append a new one.
                if (editWay >= 0) {
                    wayAdapter.setWay(editWay, way);
                } else {
                    wayAdapter.addWay(way);
                }
                scrollView.fullScroll(View.FOCUS_DOWN);
                getPrice();
                break;
            case RQ_REMARK:
                // This may be an empty string if the field was cleared before confirming.
                markStr = data.getStringExtra(FillRemarkActivity.FREIGHT_REMARK);
                break;
            case RQ_WAYS:
                String fLines = data.getStringExtra("freight_lines");
                // handleWays ignores a null or too-short list.
                ArrayList<WayPoint> ways = GsonUtil.parseToArrayList(fLines, WayPoint.class);
                handleWays(ways);
                break;
            case RQ_CHOICE_COUPON:
                Coupon2 coupon2;
                // An index of -1 means the user dropped the coupon: no coupon is set and the
                // stored index returns to 0. Any other index is looked up in the presenter's list.
                int couponIndex = data.getIntExtra("coupon_index", 0);
                if (couponIndex == -1) {
                    coupon2 = null;
                    couponIndex = 0;
                } else {
                    coupon2 = mPresenter.getCoupon(couponIndex);
                }
                this.couponIndex = couponIndex;
                mPresenter.setCoupon(coupon2);
                // This re-renders the price from the stored budget without requesting a new
                // estimate. Without a budget yet, the pending estimate brings the coupon.
                if (mBudget != null) {
                    estimateSucceed(mBudget, coupon2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the company for a position using the stored member company id (0 if none), saves
     * its data to preferences, then requests a price. On failure it shows the message and still
     * requests a price.
     */
    public void getSiteCompney(final double latitude, final double longitude) {
        Long companyId = App.getMyPreferences().getLong("memberCompanyId", 0L);
        Api.getInstance().djService.getCompany(Config.AC_KEY, latitude, longitude, companyId)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .compose(RxSchedulers.<Company>sTransformer())
                .subscribe(new Observer<Company>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showMsg(ExceptionUtil.message(e));
                        getPrice();
                    }

                    @Override
                    public void onNext(Company company) {
                        // A null company is rejected before anything is written to preferences.
                        if (company == null) {
                            throw new DataException("company is null", -999);
                        }
                        SharedPreferences.Editor editor = App.getPreferencesEditor();
                        editor.putLong("companyId", company.companyId);
                        editor.putString("companyName", company.companyName);
                        editor.putLong("dstOffset", company.dstOffset);
                        editor.putLong("rawOffset", company.rawOffset);
                        editor.putString("site_lng", "" + longitude);
                        // apply writes to disk in the background, while the new values are visible
                        // in memory right away.
                        editor.apply();
                        getPrice();
                    }
                });
    }

    // WayAdapter.OnWayClickListener
    @Override
    public void onWayClick(WayPoint way) {
        // indexOf finds the first equal entry, and the edited stop returned later replaces it
        // through editWay.
        editWay = wayAdapter.getData().indexOf(way);
        Intent endSite = new Intent(this, FillMsgActivity.class);
        endSite.putExtra("is_need_contact", false);
        endSite.putExtra("freight_data", way);
        startActivityForResult(endSite, RQ_WAY_SITE);
    }

    @Override
    public void onRemoveWay() {
        // Removing a stop changes the route, so the estimate is redone.
        getPrice();
    }

    /**
     * 获取预估价格
     */
    private void getPrice() {
        // The price area starts invisible and is shown on the first request.
        if (priceState.getVisibility() != View.VISIBLE)
            priceState.setVisibility(View.VISIBLE);
        // Cleared first so toNext cannot send an old budget while the new estimate is pending or
        // after it fails.
        mBudget = null;
        mPresenter.estimateThePrice(startWay, endWay, wayAdapter.getData());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        // Only checking cb_money opens the dialog; unchecking does nothing here.
        if (viewId == R.id.cb_money && isChecked) {
            FillMoneyDialog dialog = new FillMoneyDialog(FreightActivity.this);
            dialog.setOnMoneyClickListener(new FillMoneyDialog.OnMoneyClickListener() {
                @Override
                public void onMoneyClick(double money) {
                    // A zero amount unchecks the box instead of being stored. That unchecking
                    // re-enters onCheckedChanged with isChecked false, which does nothing.
                    if (money == 0) {
                        cbMoney.setChecked(false);
                    } else {
                        returnMoney = money;
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    /**
     * These presenter callbacks move the price view between loading, error (whose click retries)
     * and content.
     */
    @Override
    public void estimateBegin() {
        // loading state
        priceState.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void estimateFail() {
        // error state
        priceState.setStatus(MultiStateView.STATE_ERROR);
    }

    /**
     * Called with a new budget, or with the stored one from the coupon result; the price shown is
     * the budget after the coupon.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void estimateSucceed(Budget budget, Coupon2 coupon) {
        mCoupon = coupon;
        // content state
        priceState.setStatus(MultiStateView.STATE_CONTENT);
        double money = EMUtil.getRealMoney(budget.money, mCoupon);
        tvEstimate.setText(CommonUtil.d2s(money, "0.00"));
        mBudget = budget;
        // Without a coupon, the label shows how many coupons are available, or that there are
        // none.
        if (mCoupon == null) {
            deduction = 0;
            if (mPresenter.getAllCoupon() == null || mPresenter.getAllCoupon().size() == 0) {
                couponText.setText(R.string.have_no_coupons);
            } else {
                couponText.setText(mPresenter.getAllCoupon().size() + "张优惠券可用");
            }
        } else {
            // The deduction is the gap between budget and discounted price, passed through
            // CommonUtil.df with 1; for example, a budget of 50 and a price of 42 give 8.
            deduction = CommonUtil.df(budget.money - money, 1);
            couponText.setText(getString(R.string.coupon_deduction) + deduction + getString(R.string.yuan));
        }
    }
}
