/*
 * A fragment where the user picks a start and end site, departure time, tip, coupon and contact
 * phone, sees a price estimate, and submits an order through MapDJPresenter. A start site, from
 * the host MapActivity's presenter or from a picker, goes through a company lookup by coordinates;
 * a successful lookup stores presenter.companyId and calls getPrice, and the presenter answers
 * through estimateBegin, estimateSucceed or estimateFail, which switch priceState. The fields
 * startSite, endSite, mBudget, mCoupon, couponIndex, startTime and yuguMoney hold the current
 * booking state. createOrder reads all of them and refuses to submit until priceState shows
 * content and mBudget is set.
 */
package com.garvoza.client.daijia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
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
import com.garvoza.client.base.behavior.UnionPayBehavior;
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
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.dialog.LoadingDialog;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Implements the view callbacks MapDJPresenter calls, the start-site callback from SiteFragment,
 * the retry click of the price MultiStateView, and the payment result handler.
 */
public class MapDJ extends BaseFragment implements MapDJContract.MDJView, SiteFragment, MultiStateView.OnClickStateListener, UnionPayBehavior {
    @BindView(R2.id.tabs)
    TabLayout mTabLayout;
    @BindView(R2.id.price_state)
    MultiStateView priceState;
    @BindView(R2.id.root_view)
    View rootView;

    @BindView(R2.id.estimate_price)
    TextView tvEstimate;
    @BindView(R2.id.tv_out_set_place)
    TextView tvStart;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.tipValue)
    TextView tvTips;
    @BindView(R2.id.tv_coupon)
    TextView tvCoupon;

    /**
     * Shown only while the TYPE_BIE_REN tab is selected and hidden for TYPE_ZI_JI.
     */
    @BindView(R2.id.view_phone)
    View viewPhone;
    @BindView(R2.id.imv_area)
    ImageView imvArea;

    @BindView(R2.id.time_tv)
    TextView tvTime;
    @BindView(R2.id.area_code)
    TextView tvArea;


    @BindView(R2.id.tv_to_place)
    TextView tvEnd;

    /**
     * presenter is created in initPresenter; activityPresenter is set only when the host is a
     * MapActivity, so every use of it is null-checked.
     */
    private MapDJPresenter presenter;
    private MapPresenter activityPresenter;
    private LoadingDialog loadingDialog;
    /**
     * The budget from the last successful estimate. It is null until estimateSucceed runs, so
     * createOrder refuses to submit while it is null.
     */
    private Budget mBudget;

    private static final String TAG = "MapDJ";
    /**
     * Request codes that onActivityResult switches on; the start pair (2 and 4) shares one branch
     * and the end pair (1 and 5) shares another.
     */
    private static final int RQ_START_SITE = 2, RQ_END_SITE = 1, RQ_READ_CONTACTS = 3, RQ_START_COLLECT = 4, RQ_END_COLLECT = 5, RQ_CHOICE_COUPON = 6;
    /**
     * Tag values stored on the two tabs and read back in the tab listener to decide whether the
     * phone row is visible.
     */
    private static final String TYPE_ZI_JI = "wei_zi_ji", TYPE_BIE_REN = "wei_bie_ren";

    /**
     * Estimated price after the coupon is applied by EMUtil.getRealMoney; it is displayed and also
     * sent with the order next to the raw budget money.
     */
    private double yuguMoney;
    private String currentType = TYPE_ZI_JI;
    private Site startSite, endSite;
    private Coupon2 mCoupon;
    /**
     * Coupon position handed to ValidCouponActivity; a returned -1 means no coupon and is stored
     * here as 0.
     */
    private int couponIndex;
    /**
     * Chosen departure time in milliseconds; 0 or less means leave now.
     */
    private long startTime;

    @OnClick(R2.id.view_di_qu)
    void choiceArea() {
        CountryDialogFragment dialog = new CountryDialogFragment();
        dialog.setOnStateCodeListener(new CountryDialogFragment.OnStateCodeListener() {
            @Override
            public void getCode(String name, int id, String code) {
                // The chosen name becomes the area prefix that createOrder validates and joins to
                // the phone number.
                tvArea.setText(name);
                imvArea.setImageResource(id);
            }
        });
        // The dialog needs a support FragmentManager, so on any other host nothing is shown.
        if (mActivity instanceof FragmentActivity)
            dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "countryDialog");
    }

    @OnClick(R2.id.rl_time)
    void choiceTime() {
        TimeDialog dialog = new TimeDialog(mActivity);
        dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long result) {
                startTime = result;
                // Any result of 0 or less shows a fixed leave-now label; a positive result is
                // formatted as month, day and time.
                String txt = result > 0 ? CommonUtil.dateFormat(result, "MM月dd HH:mm") : "现在出发";
                tvTime.setText(txt);
            }
        });
        dialog.show();
    }
    @OnClick(R2.id.tipsSub)
    void subTips(){
        float tips=Float.parseFloat(tvTips.getText().toString());
        // Decrements only when at least 1 remains, so the tip never goes negative: 3.0 becomes
        // 2.0, while 0.5 stays 0.5.
        if(tips>=1){
            tvTips.setText(String.valueOf(tips-1));
        }
    }
    @OnClick(R2.id.tipsAdd)
    void addTips(){
        float tips=Float.parseFloat(tvTips.getText().toString());
        tvTips.setText(String.valueOf(tips+1));
    }
    @OnClick(R2.id.tipValue)
    void showTip() {
        InputTipDialog dialog = new InputTipDialog(mActivity);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float money) {
                // Stored as the float's text, so 5 shows as "5.0", which the add, subtract and
                // order steps parse back with Float.parseFloat.
                tvTips.setText(String.valueOf(money));
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.price_container)
    void lookFee() {
        Intent intent = new Intent(mActivity, FeeDetailActivity.class);
        // mBudget may still be null here if no estimate has succeeded yet.
        intent.putExtra("budget", mBudget);
        startActivity(intent);

    }


    @OnClick(R2.id.to_end)
    void choiceEnd() {
        startActivityForResult(new Intent(mActivity, ChoiceSiteActivity.class), RQ_END_SITE);
    }

    @OnClick(R2.id.iv_contacts)
    void choiceContacts() {
        // Asks for READ_CONTACTS with request code 1; once it is granted, the contact picker opens
        // with RQ_READ_CONTACTS and its result is handled in onActivityResult.
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                PhoneHelper.getContacts(MapDJ.this, RQ_READ_CONTACTS);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(mActivity, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] deniedPermissions, int requestCode) {
                EMUtil.handleRationale(mActivity, rootView, R.string.tips, deniedPermissions, requestCode);
            }
        }, 1, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Returns true after launching the login screen, so each caller returns at once instead of
     * continuing as a guest.
     */
    private boolean toLogin() {
        if (!EMUtil.isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @OnClick(R2.id.tv_coupon)
    void lookCoupon() {
        if (toLogin()) return;
        List<Coupon2> coupons = presenter.getAllCoupon();
        // An absent or empty list opens nothing. Otherwise the list travels as JSON together with
        // the current index, so the picker can mark the chosen coupon.
        if (coupons == null || coupons.isEmpty()) return;
        Intent intent = new Intent(mActivity, ValidCouponActivity.class);
        intent.putExtra("coupon_index", couponIndex);
        intent.putExtra("coupon_list", GsonUtil.toJson(coupons));
        startActivityForResult(intent, RQ_CHOICE_COUPON);
    }

    @OnClick(R2.id.to_start)
    void choiceStart() {
        startActivityForResult(new Intent(mActivity, ChoiceSiteActivity.class), RQ_START_SITE);
    }

    @OnClick(R2.id.rl_collect_out_set_place)
    void toOutCollect() {
        if (toLogin()) return;
        // Saved-site pickers reuse the same result handling as the search pickers through the
        // paired request codes.
        startActivityForResult(new Intent(mActivity, UsualSiteActivity.class), RQ_START_COLLECT);
    }

    @OnClick(R2.id.rl_collect_to_place)
    void toEndCollect() {
        if (toLogin()) return;
        startActivityForResult(new Intent(mActivity, UsualSiteActivity.class), RQ_END_COLLECT);
    }

    @OnClick(R2.id.ensure)
    void createOrder() {
        if (toLogin()) return;

        // 10001: price estimate shown
        if (priceState.getCurrentState() != MultiStateView.STATE_CONTENT) {
            MToast.showToast(mActivity, "价格预估中...");
            return;
        }

        SharedPreferences prefs = App.getMyPreferences();
        // A member flagged as blacklisted in preferences is stopped before any order data is
        // checked.
        if (prefs.getBoolean("memberInBlackList", false)) {
            MToast.showToast(mActivity, R.string.back_list);
            return;
        }

        if (mBudget == null) {
            MToast.showToast(mActivity, R.string.base_net_error);
            return;
        }


        long time;
        // With startTime 0 the order uses the current clock. A chosen time that is already past is
        // rejected, and a future time is sent unchanged.
        if (startTime <= 0L) {
            time = System.currentTimeMillis();
        } else if (startTime < System.currentTimeMillis()) {
            MToast.showToast(mActivity, R.string.server_time_error);
            return;
        } else {
            time = startTime;
        }

        long couponId = 0L;
        // 0 is sent when no coupon is applied.
        if (mCoupon != null) couponId = mCoupon.couponId;


        String phone = etPhone.getText().toString();
        if (phone.isEmpty()) {
            MToast.showToast(mActivity, R.string.dj_phone_empty);
            return;
        }
        if (!PhoneUtil.checkFormat(tvArea.getText().toString(), phone)) {
            MToast.showToast(mActivity, "号码格式错误或为空");
            return;
        }
        // Joins area and number with a dash, for example area "A" and number "123" give "A-123",
        // the same form initOnCreateView splits when it prefills the fields.
        String fullPhone = tvArea.getText().toString() + "-" + phone;
        String tips=tvTips.getText().toString();
        float serviceTips=0;
        // An empty tip field counts as a tip of 0.
        if(!TextUtils.isEmpty(tips)){
            serviceTips=Float.parseFloat(tips);
        }

        // Sends the raw budget money and the coupon-adjusted yuguMoney side by side.
        presenter.createOrder(startSite, endSite, time, mBudget.money, couponId, fullPhone,serviceTips,yuguMoney);
    }

    @OnClick(R2.id.imv_location)
    void location() {
        if (activityPresenter != null) {
            activityPresenter.locateMe(mActivity);
        }
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View inflate, Bundle savedInstanceState) {
        presenter.setActivity(mActivity);



        priceState.setOnClickStateListener(this);
        // The price area starts in loading state and stays there until an estimate callback
        // changes it.
        priceState.setStatus(MultiStateView.STATE_LOADING);

        // The instanceof check alone already excludes null.
        if (mActivity != null && mActivity instanceof MapActivity) {
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }


        // The tabs are built before onSwitch so that the tab listener is in place before the start
        // address and price are loaded.
        setDetailTypes();
        onSwitch();

        // Prefilled from the saved "phone" preference ("area-number"), or empty when there is none.
        String[] phone = App.getMyPreferences().getString("phone", "").split("-");
        // A value without a dash leaves the area unchanged and puts the whole string in the phone
        // field. With more than one dash, for example "x-y-z", the area also stays unchanged and
        // only "z" is used.
        if (phone.length == 2) tvArea.setText(phone[0]);
        etPhone.setText(phone[phone.length - 1]);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dj_fragment_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new MapDJPresenter();
        // Links the model and this view into the presenter that every estimate and order call goes
        // through.
        presenter.setMV(new MapDJModel(), this);
        return presenter;
    }

    @Override
    public void showStartAddress(Site site) {
        // A site with zero latitude or longitude counts as a failed location, and the previous
        // startSite is kept.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvStart.setText(R.string.site_fail);
            return;
        }

        startSite = site;
        if (!TextUtils.isEmpty(site.name)) {
            tvStart.setText(site.name);
        } else if (!TextUtils.isEmpty(site.address)) {
            tvStart.setText(site.address);
        } else {
            tvStart.setText(R.string.current_site);
        }

        // Two requests start from one site: nearby drivers for the map, and the company lookup
        // whose success triggers the price estimate.
        presenter.queryNearDrivers(site.latitude, site.longitude);

        getSiteCompney(startSite.latitude, startSite.longitude);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the start site, price and events are
        // refreshed.
        if (!hidden) {
            onSwitch();
        }
    }

    private void onSwitch() {
        // Logged-out users see an underlined coupon prompt instead of a coupon count.
        if (!EMUtil.isLogin())
            tvCoupon.setText(Html.fromHtml("<u>" + getString(R.string.coupon_tips2) + "</u>"));
        if (activityPresenter != null) {
            activityPresenter.setWindowStatus(MultiStateView.STATE_LOADING);
            Site site = activityPresenter.getStartSite();
            // A start site the host already knows is reused; otherwise the price shows loading and
            // a new location fix is requested.
            if (site != null) {
                showStartAddress(site);
            } else {
                estimateBegin();
                activityPresenter.locateMe(mActivity);
            }
        }
        // The event list comes back through showEvents.
        presenter.queryEvent();

        
    }

    private void setDetailTypes() {
        // Clearing the old tabs and listeners first keeps a repeated call from adding duplicate
        // tabs or stacked listeners.
        mTabLayout.removeAllTabs();
        mTabLayout.clearOnTabSelectedListeners();

        TabLayout.Tab tab1 = mTabLayout.newTab()
                .setText(R.string.dj_wei_zi_ji)
                .setTag(TYPE_ZI_JI);
        mTabLayout.addTab(tab1);


        TabLayout.Tab tab2 = mTabLayout.newTab()
                .setText(R.string.dj_wei_bie_ren)
                .setTag(TYPE_BIE_REN);
        mTabLayout.addTab(tab2);



        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tag = (String) tab.getTag();
                currentType = tag;
                if (TextUtils.equals(tag, TYPE_ZI_JI)) {
                    viewPhone.setVisibility(View.GONE);
                } else if (TextUtils.equals(tag, TYPE_BIE_REN)) {
                    viewPhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showDriver(List<Driver> list) {
        if (activityPresenter != null) {
            // Drivers are handed to the host map together with the service key it uses to draw
            // them.
            activityPresenter.showDrivers(list, "service_daijia");
        }
    }

    @Override
    public void estimateBegin() {
        priceState.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void estimateFail() {
        priceState.setStatus(MultiStateView.STATE_ERROR);
    }

    @Override
    public void estimateSucceed(Budget budget, Coupon2 coupon2) {
        // The coupon is stored before the discounted price is computed, because getRealMoney reads
        // mCoupon.
        mCoupon = coupon2;
        priceState.setStatus(MultiStateView.STATE_CONTENT);
        yuguMoney = EMUtil.getRealMoney(budget.money, mCoupon);
        tvEstimate.setText(CommonUtil.d2s(yuguMoney, "0.00"));

        mBudget = budget;

        if (!EMUtil.isLogin()) {
            tvCoupon.setText(Html.fromHtml("<u>" + getString(R.string.coupon_tips2) + "</u>"));
        } else {
            if (mCoupon == null) {
                // Without a chosen coupon, the label shows either a no-coupons message or the
                // count of available coupons from the presenter.
                if (presenter.getAllCoupon() == null || presenter.getAllCoupon().size() == 0) {
                    tvCoupon.setText(R.string.have_no_coupons);
                } else {
                    tvCoupon.setText(presenter.getAllCoupon().size() + "张优惠券可用");
                }
            } else {
                tvCoupon.setText(EMUtil.getCouponText(mActivity, mCoupon));
            }
        }
    }

    @Override
    public void showLoading() {
        // Skipped once the activity is finishing, and an existing dialog is reused rather than
        // stacked.
        if (mActivity == null || mActivity.isFinishing()) return;

        if (loadingDialog == null) loadingDialog = new LoadingDialog(mActivity);
        if (!loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Dismisses only while the activity is absent or not finishing.
        if (loadingDialog != null && (mActivity == null || !mActivity.isFinishing())) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void unfinishedOrder() {
        // The dialog cannot be cancelled, so its single positive button is the only way out, and
        // it leads to toOrder.
        new MsgDialog.Builder(mActivity)
                .setTitle(R.string.tips3)
                .setMessage(R.string.dj_unfinished_order)
                .setPositiveButton(R.string.yes, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        toOrder();
                    }
                })
                .create()
                .setCancelable(false)
                .show();
    }

    @Override
    public void toOrder() {
        // A fresh estimate request is started before ARouter opens the order screen for this
        // service.
        getPrice();
        ARouter.getInstance().build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_daijia")
                .navigation();

    }

    @Override
    public void showEvents(List<Event> list) {
        new Ader(this, "daijia", list).show();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    public void onClickState(int status, View state) {
        // 10004: estimate failed, retry on click
        if (status == MultiStateView.STATE_ERROR) {
            // On a failed estimate, retry reloads the whole start flow when no start site is
            // known; otherwise it only asks for the price again.
            if (startSite == null) onSwitch();
            else {
                getPrice();
            }
        }
    }

    private void getPrice() {
        // A start site is required; endSite may still be null when the estimate is requested.
        if (startSite == null) {
            MToast.showToast(mActivity, R.string.dj_invalid_start);
            return;
        }

        presenter.estimateThePrice(startSite, endSite);
    }

    @Override
    public void noMoreCoupon() {
        // Disabling the label also stops lookCoupon from opening the picker.
        tvCoupon.setEnabled(false);
        tvCoupon.setText("暂无优惠券");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, or that carry no data, are logged and ignored.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }
        switch (requestCode) {
            case RQ_START_COLLECT:
            case RQ_START_SITE:
                // A picked start site moves the map and starts a company lookup; startSite itself
                // changes only in showStartAddress.
                Site site = data.getParcelableExtra("this is site flag");
                if (activityPresenter != null) {
                    activityPresenter.updateMapStatus(site.latitude, site.longitude);
                }
                getSiteCompney(site.latitude, site.longitude);
                break;

            case RQ_END_COLLECT:
            case RQ_END_SITE:
                Site endSite = data.getParcelableExtra("this is site flag");
                // Stores the end site and asks for a new price when the site is valid.
                showEndAddress(endSite);
                break;

            case RQ_READ_CONTACTS:
                PhoneHelper.UserPhone phone = PhoneHelper.handleResult(mActivity, resultCode, data);
                if (phone == null) {
                    MToast.showToast(mActivity, R.string.phone_fail);
                    return;
                }
                // Fills only the number, so the area prefix the user chose stays unchanged.
                etPhone.setText(phone.phoneNo);
                break;

            case RQ_CHOICE_COUPON:
                int index = data.getIntExtra("coupon_index", 0);
                Coupon2 coupon = null;
                // An index of -1 clears the coupon and saves 0 as the next starting index; any
                // other index selects that coupon from the presenter.
                if (index != -1) {
                    coupon = presenter.getCoupon(index);
                } else {
                    index = 0;
                }
                couponIndex = index;
                presenter.setCoupon(coupon);
                // Redraws the price with the existing budget and the new coupon without a new
                // network request.
                estimateSucceed(mBudget, coupon);
                break;
            default:

                break;
        }
    }

    /**
     * Looks up the company for a position using the stored memberCompanyId, or 0 when none is
     * stored. Only a successful reply sets presenter.companyId, saves the offsets and longitude,
     * and requests a price; an error ends the estimate as failed.
     */
    public void getSiteCompney(double latitude, final double longitude) {
        SharedPreferences prefs = App.getMyPreferences();
        // Falls back to 0 when no member company is stored.
        Long id = prefs.getLong("memberCompanyId", 0L);
        Api.getInstance().djService.getCompany(Config.AC_KEY, latitude, longitude, id).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(RxSchedulers.<Company>sTransformer())
                .subscribe(new Observer<Company>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both network errors and a null company end here, which puts the price
                        // area into its retry state.
                        estimateFail();
                    }

                    @Override
                    public void onNext(Company company) {
                        // Throwing inside onNext hands the error to onError, so a null company
                        // sends no price request and the price offers a retry.
                        if (company == null)
                            throw new DataException("company is null", -999);
                        SharedPreferences.Editor editor = App.getPreferencesEditor();
                        presenter.companyId = company.companyId;
                        editor.putLong("dstOffset", company.dstOffset);
                        editor.putLong("rawOffset", company.rawOffset);
                        // The longitude is saved as text under "site_lng", next to the two
                        // offsets.
                        editor.putString("site_lng", "" + longitude);
                        editor.apply();
                        getPrice();
                    }
                });
    }

    private void showEndAddress(Site site) {
        // An invalid end site is ignored: endSite keeps its previous value and no estimate is
        // requested.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
        } else {
            endSite = site;
            if (!TextUtils.isEmpty(site.name)) {
                tvEnd.setText(site.name);
            } else {
                // Falls back to the address when the name is empty, with no further default,
                // unlike the start label.
                tvEnd.setText(site.address);

            }
            getPrice();
        }
    }

    @Override
    public void handleUnionPayResult(String result) {
        // Results are compared without regard to case; any value other than fail, cancel or
        // success does nothing.
        if ("fail".equalsIgnoreCase(result)) {
            MToast.showToast(mActivity, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(result)) {
            MToast.showToast(mActivity, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(result)) {
            // A successful payment opens the same order screen, with the same service key, that
            // toOrder uses.
            ARouter.getInstance().build("/base/OrderActivity")
                    .withString("this_is_service_flag", "service_daijia")
                    .navigation();
        }
    }
}
