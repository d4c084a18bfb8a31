/*
 * Books a chauffeur ride from a map screen: the user sets start and end sites, departure time,
 * tip, coupon and passenger phone, and the fragment shows a price estimate and nearby drivers.
 * Once a start site is known, getSiteCompney fetches company data for its coordinates and stores
 * companyId in the presenter, then getPrice asks the presenter to estimate. The presenter reports
 * back through estimateBegin, estimateFail and estimateSucceed, which drive the priceState view.
 * createOrder sends the order only while priceState shows content and mBudget is set. startSite,
 * endSite, mBudget, mCoupon, yuguMoney, startTime and tipsMoney hold the shared state between
 * these paths.
 */
package com.garvoza.client.daijia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.Ader;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.PhoneUtil;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.base.view.TimeDialog;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.R2;
import com.garvoza.client.daijia.contract.MapDJContract;
import com.garvoza.client.daijia.model.MapDJModel;
import com.garvoza.client.daijia.presenter.MapDJPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

import java.util.List;

import rx.Observer;

/**
 * Acts as the presenter's view and as the retry listener of the price-state view. It hosts child
 * screens whose results come back in onActivityResult, keyed by the request codes below.
 */
public class MapWithOutDJ extends BaseFragment implements MapDJContract.MDJView, SiteFragment, MultiStateView.OnClickStateListener {

    /**
     * Request codes route results in onActivityResult. The collect codes share handling with the
     * matching site codes, so both the plain picker and the saved-site list set the same address.
     */
    private static final int RQ_END_SITE = 1;
    private static final int RQ_START_SITE = 2;
    private static final int RQ_READ_CONTACTS = 3;
    private static final int RQ_START_COLLECT = 4;
    private static final int RQ_END_COLLECT = 5;
    private static final int RQ_CHOICE_COUPON = 6;
    /**
     * Created in initPresenter and used for estimates, coupons and orders. Its companyId field is
     * written by getSiteCompney before each estimate started from there.
     */
    private MapDJPresenter presenter;
    @BindView(R2.id.start_address)
    TextView tvStart;
    @BindView(R2.id.end_address)
    TextView tvEnd;
    @BindView(R2.id.root_view)
    View rootView;
    @BindView(R2.id.choice_coupon)
    TextView tvCoupon;
    @BindView(R2.id.near_car)
    TextView tvNear;
    @BindView(R2.id.price_state)
    MultiStateView priceState;
    @BindView(R2.id.estimate_price)
    TextView tvEstimate;
    @BindView(R2.id.img_area)
    ImageView imvArea;
    @BindView(R2.id.area_text)
    TextView tvArea;
    @BindView(R2.id.et_phone_number)
    EditText etPhone;
    /**
     * Set only in estimateSucceed, so it stays null until the first estimate succeeds. createOrder
     * refuses to order while it is null.
     */
    private Budget mBudget;
    /**
     * startSite is assigned only when latitude and longitude are both nonzero. endSite may stay
     * null, and it is passed to the estimate and the order as is.
     */
    private Site startSite, endSite;
    private Coupon2 mCoupon;
    /**
     * The budget money after applying mCoupon through EMUtil.getRealMoney. It is shown as the
     * estimate and sent with the order.
     */
    private double yuguMoney;
    private MapPresenter activityPresenter;
    /**
     * Position of the chosen coupon in the presenter's coupon list, sent to the coupon screen. A
     * returned -1 resets it to 0.
     */
    private int couponIndex;
    private LoadingDialog loadingDialog;
    @BindView(R2.id.select_price)
    TextView tvTips;
    @BindView(R2.id.choice_time)
    TextView tvTime;
    //开车时间,毫秒时间,0表示现在
    private long startTime;
    //小费，单位美元
    private double tipsMoney;

    /**
     * The chosen area text is later used both to check the phone format and as the phone prefix in
     * createOrder.
     */
    @OnClick(R2.id.choice_area)
    void choiceArea() {
        CountryDialogFragment dialogFragment = new CountryDialogFragment();
        dialogFragment.setOnStateCodeListener(new CountryDialogFragment.OnStateCodeListener() {
            @Override
            public void getCode(String s, int flagId, String code) {
                tvArea.setText(s);
                imvArea.setImageResource(flagId);
            }
        });
        // The dialog needs a support fragment manager, so a host that is not a FragmentActivity
        // gets no dialog and the area stays unchanged.
        if (mActivity instanceof FragmentActivity) {
            dialogFragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "countryDialog");
        }
    }

    @OnClick(R2.id.choice_time)
    void choiceTime(){
        TimeDialog timeDialog = new TimeDialog(mActivity);
        timeDialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long time) {
                // A value of 0 or less means leave now, matching the check in createOrder.
                startTime = time;
                String tipsTime = time>0? CommonUtil.dateFormat(time,"MM月dd HH:mm"):"现在出发";
                tvTime.setText(tipsTime);
            }
        });
        timeDialog.show();
    }

    @OnClick(R2.id.see_price)
    void lookFee() {
        // mBudget may still be null here if no estimate has succeeded yet.
        Intent intent = new Intent(mActivity, FeeDetailActivity.class);
        intent.putExtra("budget", mBudget);
        startActivity(intent);
    }

    @OnClick(R2.id.choice_end)
    void choiceEnd() {
        Intent intent = new Intent(mActivity, ChoiceSiteActivity.class);
        // The result arrives as RQ_END_SITE and goes to showEndAddress, which re-estimates the
        // price.
        startActivityForResult(intent, RQ_END_SITE);
    }

    @OnClick(R2.id.img_contacts)
    void choiceContacts() {
        //判断权限
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                // The picked contact comes back under RQ_READ_CONTACTS and fills the phone field.
                PhoneHelper.getContacts(MapWithOutDJ.this, RQ_READ_CONTACTS);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(mActivity, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] permissions, int requestCode) {
                EMUtil.handleRationale(mActivity, rootView, R.string.tips, permissions, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Opens the login screen when not logged in and returns true so the caller stops.
     */
    private boolean toLogin() {
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return true;
        }
        return false;
    }

    @OnClick(R2.id.choice_coupon)
    void lookCoupon() {
        if (toLogin()) return;
        List<Coupon2> allCoupon = presenter.getAllCoupon();
        // With no coupons loaded, the click does nothing. The list is passed as JSON together with
        // the current index so the screen can mark the selection.
        if (allCoupon != null && !allCoupon.isEmpty()) {
            Intent intent = new Intent(mActivity, ValidCouponActivity.class);
            intent.putExtra("coupon_index", couponIndex);
            intent.putExtra("coupon_list", GsonUtil.toJson(allCoupon));
            startActivityForResult(intent, RQ_CHOICE_COUPON);
        }
    }

    @OnClick(R2.id.choice_start)
    void choiceStart() {
        Intent intent = new Intent(mActivity, ChoiceSiteActivity.class);
        startActivityForResult(intent, RQ_START_SITE);
    }

    @OnClick(R2.id.start_collect)
    void toOutCollect() {
        if (toLogin()) return;
        // Both collect buttons open the same screen, and only the request code decides whether the
        // result becomes the start or the end.
        startActivityForResult(new Intent(mActivity, UsualSiteActivity.class), RQ_START_COLLECT);
    }

    @OnClick(R2.id.end_collect)
    void toEndCollect() {
        if (toLogin()) return;
        startActivityForResult(new Intent(mActivity, UsualSiteActivity.class), RQ_END_COLLECT);
    }

    @OnClick(R2.id.img_tips)
    void showTip() {

        InputTipDialog tipDialog = new InputTipDialog(mActivity);
        tipDialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tip) {
                // The float is shown with String.valueOf, so a tip of 5 reads as 小费$5.0. It is
                // then kept as a double for the order.
                String tipsString = "小费$" + String.valueOf(tip);
                tipsMoney = tip;
                tvTips.setText(tipsString);
            }
        });
        tipDialog.show();

    }

    @OnClick(R2.id.tv_btn_call_driver)
    void createOrder() {
        // The checks run in order: login, finished estimate, blacklist flag, budget present, valid
        // departure time, valid phone. Any failure shows a toast and sends nothing.
        if (toLogin()) return;
        // 10001: price estimate shown
        if (priceState.getCurrentState() != MultiStateView.STATE_CONTENT) {
            MToast.showToast(mActivity, "价格预估中...");
            return;
        }
        if (App.getMyPreferences().getBoolean("memberInBlackList", false)) {
            MToast.showToast(mActivity, R.string.back_list);
            return;
        }

        if (mBudget == null) {
            MToast.showToast(mActivity, R.string.base_net_error);
            return;
        }

        // This local shadows the field. A field value of 0 becomes the current time, and a future
        // time is sent unchanged. A past time, for example one picked before the dialog was left
        // open, is rejected.
        long startTime = 0;
        if (this.startTime<=0){
            startTime = System.currentTimeMillis();
        }else {
            if (this.startTime<System.currentTimeMillis()){
                MToast.showToast(mActivity, R.string.server_time_error);
                return;
            }else {
                startTime = this.startTime;
            }
        }

        // 0 is sent when no coupon is applied.
        long couponId = 0;
        if (mCoupon != null) {
            couponId = mCoupon.couponId;
        }
        // An empty phone is sent as an empty string. Otherwise the area text and number are joined
        // with a hyphen, the same format initOnCreateView splits when restoring the saved phone.
        String phone = etPhone.getText().toString();
        if (!TextUtils.isEmpty(phone)){
            if (!PhoneUtil.checkFormat(tvArea.getText().toString(),phone)){
                MToast.showToast(mActivity, "号码格式错误或为空");
                return;
            }
            phone = tvArea.getText().toString() + "-" + phone;
        }
        presenter.createOrder(startSite, endSite,startTime, mBudget.money, couponId, phone, tipsMoney, yuguMoney);
    }

    @Override
    protected void initOnCreateView(ViewGroup mContainer, View mRootView, Bundle savedInstanceState) {
        // The presenter needs the activity before onSwitch starts any requests. The price view
        // starts in loading until an estimate arrives.
        presenter.setActivity(mActivity);
        priceState.setOnClickStateListener(this);
        priceState.setStatus(MultiStateView.STATE_LOADING);
        // Only a MapActivity host supplies the location presenter. Without it onSwitch skips
        // locating, so no start site or estimate is produced.
        if (mActivity != null && mActivity instanceof MapActivity) {
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }
        onSwitch();

        String last = App.getMyPreferences().getString("phone", "");
        // A saved phone of exactly two hyphen-separated parts restores the area, flag and number.
        // Any other shape, including an empty value, leaves the field blank.
        String[] split = last.split("-");
        if (split.length == 2) {
            imvArea.setImageResource(CountryDialogFragment.getFlagByCode(split[0]));
            tvArea.setText(split[0]);
            etPhone.setText(split[1]);
        } else {
            etPhone.setText("");
        }
    }

    /**
     * Runs on creation, each time the fragment is shown again, and on retry when no start site
     * exists. It sets loading and asks the activity to locate the user, which leads to
     * showStartAddress. The event query always runs.
     */
    private void onSwitch() {
        if (!EMUtil.isLogin()) {
            tvCoupon.setText(Html.fromHtml("<u>" + getString(R.string.coupon_tips2) + "</u>"));
        }
        if (activityPresenter != null) {
            estimateBegin();
            activityPresenter.locateMe(mActivity);
        }
        presenter.queryEvent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_fragment_whiteout_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new MapDJPresenter();
        presenter.setMV(new MapDJModel(), this);
        return presenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again repeats locating and the estimate, so the price reflects the
        // current position.
        if (!hidden) {
            onSwitch();
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    public void showDriver(List<Driver> drivers) {
        // The spans cover from index 2 up to length minus 3, which is the count between the two
        // fixed parts. For 12 drivers the text 附近12名司机 has length 7, so indices 2 to 4 cover "12",
        // colored and sized at 16 dip.
        String tips = "附近|echo|名司机";
        int driverSize = drivers == null ? 0 : drivers.size();
        tips = tips.replace("|echo|", String.valueOf(driverSize));
        SpannableString str = new SpannableString(tips);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#5dccc5")), 2, str.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(16, true), 2, str.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNear.setText(str);
    }

    @Override
    public void estimateBegin() {
        priceState.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void estimateFail() {
        priceState.setStatus(MultiStateView.STATE_ERROR);

    }

    /**
     * Also called from the coupon result with the current budget, to recompute the price after a
     * coupon change. The coupon label shows a login prompt when logged out, otherwise the coupon
     * text or the count of available coupons.
     */
    @Override
    public void estimateSucceed(Budget budget, Coupon2 coupon) {
        mCoupon = coupon;
        priceState.setStatus(MultiStateView.STATE_CONTENT);
        yuguMoney = (EMUtil.getRealMoney(budget.money, mCoupon));
        tvEstimate.setText("$" + CommonUtil.d2s(yuguMoney));
        mBudget = budget;
        if (!EMUtil.isLogin()) {
            tvCoupon.setText(Html.fromHtml("<u>" + getString(R.string.coupon_tips2) + "</u>"));
        } else {
            if (mCoupon == null) {
                if (presenter.getAllCoupon() == null || presenter.getAllCoupon().size() == 0) {
                    tvCoupon.setText(R.string.have_no_coupons);
                } else {
                    tvCoupon.setText(presenter.getAllCoupon().size() + "张优惠券可用");
                }
            } else {
                tvCoupon.setText(EMUtil.getCouponText(mActivity,mCoupon));
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused. It is never shown over a finishing activity.
        if (mActivity == null || mActivity.isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        if (!loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if ((mActivity == null || !mActivity.isFinishing()) && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void unfinishedOrder() {
        // Not cancelable, so the only way out is the yes button, which leads to the order screen.
        new MsgDialog.Builder(mActivity)
                .setTitle(R.string.tips3)
                .setMessage(R.string.dj_unfinished_order)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        toOrder();
                    }
                })
                .create().setCancelable(false).show();
    }

    @Override
    public void toOrder() {
        // Refreshes the estimate before leaving, then opens the order route with the service flag
        // for this ride type.
        getPrice();
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_daijia").navigation();
    }

    @Override
    public void noMoreCoupon() {
        // Disabling the label stops lookCoupon from being triggered.
        tvCoupon.setEnabled(false);
        tvCoupon.setText("暂无优惠券");
    }

    @Override
    public void showEvents(List<Event> events) {
        new Ader(this, "daijia", events).show();
    }

    @Override
    public void showStartAddress(Site site) {
        // A zero latitude or longitude counts as a failed location, and startSite keeps its old
        // value. For a valid site the label uses the name, then the address, then a generic label.
        // The nearby-driver query and the company lookup, which ends in an estimate, follow.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvStart.setText(R.string.site_fail);
        } else {
            startSite = site;
            if (!TextUtils.isEmpty(site.name)) {
                tvStart.setText(site.name);
            } else if (!TextUtils.isEmpty(site.address)) {
                tvStart.setText(site.address);
            } else {
                tvStart.setText(R.string.current_site);
            }
            presenter.queryNearDrivers(site.latitude, site.longitude);
            getSiteCompney(startSite.latitude, startSite.longitude);
        }
    }

    @Override
    public void onClickState(int state, View view) {
        // 10004: estimate failed, retry on click
        if (state == MultiStateView.STATE_ERROR) {
            // Without a start site, the whole locate flow must run again. Otherwise only the
            // estimate is repeated.
            if (startSite == null) {
                onSwitch();
            } else {
                getPrice();
            }
        }
    }

    private void getPrice() {
        // An estimate needs a start site, but endSite may be null.
        if (startSite == null) {
            MToast.showToast(mActivity, R.string.dj_invalid_start);
            return;
        }
        presenter.estimateThePrice(startSite, endSite);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or OK with null data, returns early, so the
        // request-code cases below can read data directly.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data == null) return;
                // 执行正常逻辑
                break;
            default:
                return;
        }
        switch (requestCode) {
            case RQ_END_SITE:
            case RQ_END_COLLECT:
                Site site = data.getParcelableExtra("this is site flag");
                showEndAddress(site);
                break;
            // A new start needs a new company lookup, which then estimates. An end change
            // estimates directly in showEndAddress.
            case RQ_START_SITE:
            case RQ_START_COLLECT:
                site = data.getParcelableExtra("this is site flag");
                setstartAddress(site);
                getSiteCompney(site.latitude, site.longitude);//签约切换的站点的参数里获取companyid
                break;
            case RQ_READ_CONTACTS:
                PhoneHelper.UserPhone userPhone = PhoneHelper.
                        handleResult(mActivity, resultCode, data);
                if (userPhone == null) {
                    MToast.showToast(mActivity, R.string.phone_fail);
                } else {
                    etPhone.setText(userPhone.phoneNo);
                }
                break;
            case RQ_CHOICE_COUPON:
                couponIndex = data.getIntExtra("coupon_index", 0);
                Coupon2 coupon = null;
                // -1 means no coupon was chosen. The coupon becomes null and the index returns to
                // 0, then the price is recomputed from the existing budget.
                if (couponIndex != -1) {
                    coupon = presenter.getCoupon(couponIndex);
                } else {
                    couponIndex = 0;
                }
                presenter.setCoupon(coupon);
                estimateSucceed(mBudget, coupon);
                break;
        }
    }

    /**
     * Sets the price view to loading, then queries the company for the coordinates, sending the
     * saved member company id, which defaults to 0. A failure sets the error state, whose click
     * retries through onClickState.
     */
    public void getSiteCompney(final double latitude, final double longitude) {     //拿到开始坐标后请求公司信息
        estimateBegin();
        Long companyId = App.getMyPreferences().getLong("memberCompanyId", 0L);
        Api.getInstance()
                .djService
                .getCompany(Config.AC_KEY, latitude, longitude, companyId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .compose(RxSchedulers.<Company>sTransformer())
                .subscribe(new Observer<Company>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        estimateFail();
                    }

                    @Override
                    public void onNext(Company company) {
                        // A null company raises a DataException instead of going on to the
                        // estimate.
                        if (company == null) throw new DataException("company is null", -999);
                        SharedPreferences.Editor mEditor = App.getPreferencesEditor();
                        // companyId must be in the presenter before getPrice, so the estimate uses
                        // the company for these coordinates. The offsets and longitude are saved
                        // to preferences, the longitude as a string.
                        presenter.companyId = company.companyId;
                        mEditor.putLong("dstOffset", company.dstOffset);
                        mEditor.putLong("rawOffset", company.rawOffset);
                        mEditor.putString("site_lng", longitude + "");
                        mEditor.apply();
                        getPrice();
                    }
                });
    }

    private void showEndAddress(Site site) {
        // An invalid site is ignored, so the previous end and price stay as they were.
        if (site == null || site.latitude == 0 || site.longitude == 0) return;
        endSite = site;
        if (!TextUtils.isEmpty(site.name)) {
            tvEnd.setText(site.name);
        } else {
            tvEnd.setText(site.address);
        }
        getPrice();
    }

    /**
     * Unlike showStartAddress, this does not query drivers or estimate. Its caller in
     * onActivityResult starts the company lookup that leads to the estimate.
     */
    private void setstartAddress(Site site) {
        if (site == null || site.latitude == 0 || site.longitude == 0) return;
        startSite = site;
        if (!TextUtils.isEmpty(site.name)) {
            tvStart.setText(site.name);
        } else {
            tvStart.setText(site.address);
        }
    }

}
