/*
 * Runs the booking screen for a private car ride, whose variant comes from the intent's "type_tag"
 * extra. Start site, end site and start time are copied from the intent into the presenter, and
 * the presenter holds the shared state from then on: sites, time, coupons and coupon index. Click
 * handlers and returned activity results both change that state. The company lookup for the start
 * coordinates fills time zone and company fields, then calls the presenter's init. Results reach
 * the screen through the ZhuanCheView callbacks here, and booking validates the form before
 * handing a JSON vehicle list to presenter.createOrder.
 */
package com.garvoza.client.zhuanche.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.SiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.PhoneUtil;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.base.view.TimeDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.ZCCarAdapter;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.ZcCarType;
import com.garvoza.client.zhuanche.model.ZhuanCheModelImpl;
import com.garvoza.client.zhuanche.presenter.ZhuanChePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Other modules open this screen through ARouter using this path, so changing it breaks every
 * caller that builds the same route string.
 */
@Route(path = "/zhuanche/ZhuanCheActivity")
public class ZhuanCheActivity extends MVPActivity<ZhuanChePresenterImpl, ZhuanCheModelImpl> implements ZhuanCheContract.ZhuanCheView {

    /**
     * These request codes select the branch in onActivityResult. Any code without its own case
     * falls to handleUnionPayResult, so a new code needs a new case.
     */
    private static final int RQ_END_SITE = 1;
    private static final int RQ_START_SITE = 2;
    private static final int RQ_READ_CONTACTS = 3;
    private static final int RQ_MEMO = 4;
    private static final int RQ_CHOICE_COUPON = 5;

    private EditText etNo;
    private EditText etPhone;
    private TextView tvTime;
    private TextView tvFrom;
    private TextView tvTo;
    private RecyclerView rvCar;
    private TextView tvRemark;
    private MultiStateView priceState;
    private TextView tvTotal;
    private TextView tvCoupon;

    private ZCCarAdapter zcCarAdapter;

    private Toolbar toolbar;
    /**
     * The raw "type_tag" extra. createOrder compares it with "rizu" and "banrizu" to decide
     * whether an end site is required.
     */
    private String mTag;
    /**
     * Set by setViews and not always equal to the tag: both "liji" and "yuyue" map to "tangzu". It
     * stays null when the tag is empty or unknown. It goes to the presenter, to the adapter for
     * the service type id, and to the site pickers for the search keyword.
     */
    private String queryStr;
    private ImageView imvNo;
    private View viewNo;
    private Button btnEnsure;

    private View rootView;

    private MultiStateView contentLayout;

    private TextView tvArea;
    private ImageView imvArea;

    /**
     * The car type whose coupon estimateSucceed describes. It is set to the first car when a
     * non-empty list arrives and replaced whenever a car count changes, and it is null before
     * that.
     */
    private CarTypeBean mCarBean;

    @BindView(R.id.rl_coupon)
    RelativeLayout rlCoupon;

    /**
     * Opens the favourites screen by route path. No result comes back to this activity.
     */
    @OnClick(R.id.like)
    void toLike() {
        ARouter.getInstance().build("/personal/FavorActivity").navigation();
    }

    @BindView(R.id.tipValue)
    TextView tvTips;

    /**
     * Parses the tip label as a float and lowers it by 1 only when it is at least 1, so this
     * button never takes it below zero. For example, 1.5 becomes 0.5, and 0.5 stays 0.5.
     */
    @OnClick(R.id.tipsSub)
    void subTips() {
        float tipMoney = Float.parseFloat(tvTips.getText().toString());
        if (tipMoney >= 1) {
            tvTips.setText(String.valueOf(tipMoney - 1));
        }
    }

    /**
     * Raises the tip by 1 with no upper limit. The label text is parsed again in createOrder.
     */
    @OnClick(R.id.tipsAdd)
    void addTips() {
        float tipMoney = Float.parseFloat(tvTips.getText().toString());
        tvTips.setText(String.valueOf(tipMoney + 1));
    }

    /**
     * The dialog's value replaces the label directly. From then on the +/- buttons step from that
     * value.
     */
    @OnClick(R.id.tipValue)
    void showTip() {
        InputTipDialog dialog = new InputTipDialog(this);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float money) {
                tvTips.setText(String.valueOf(money));
            }
        });
        dialog.show();
    }

    @BindView(R.id.numValue)
    TextView tvNum;

    /**
     * Lowers the passenger count by 1 only from 2 or more, so it stops at 1: 2 becomes 1, and 1
     * stays 1.
     */
    @OnClick(R.id.numSub)
    void sbuNum() {
        int num = Integer.parseInt(tvNum.getText().toString());
        if (num >= 2) {
            tvNum.setText(String.valueOf(num - 1));
        }
    }

    /**
     * Raises the passenger count with no upper bound. createOrder sends the label text as it
     * stands.
     */
    @OnClick(R.id.numAdd)
    void addNum() {
        int num = Integer.parseInt(tvNum.getText().toString());
        tvNum.setText(String.valueOf(num + 1));
    }

    /**
     * The order of calls matters. initData fills the presenter's sites and time before setViewData
     * and setViews read them, and setViews sets queryStr before it is passed to the presenter. The
     * content area stays in loading until showAllCar or initFail changes it. With no start site,
     * no company lookup starts here; picking one later through RQ_START_SITE starts it.
     */
    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        initData();
        //先绑定视图
        bindView();
        //设置初始化数据
        setViewData();
        mTag = getIntent().getStringExtra("type_tag");
        //根据Tag设置视图
        setViews(mTag);
        contentLayout.setStatus(MultiStateView.STATE_LOADING);
        mPresenter.setQueryStr(queryStr);
        if (mPresenter.fromSite != null) {
            getSiteCompney(mPresenter.fromSite.latitude,
                    mPresenter.fromSite.longitude);
        }
    }

    /**
     * A missing "start_time" extra yields 0, which the rest of the screen treats as leaving now.
     */
    private void initData() {
        Intent intent = getIntent();
        Site fromSite = intent.getParcelableExtra("start_site");
        Site toSite = intent.getParcelableExtra("end_site");
        long time = intent.getLongExtra("start_time", 0);
        mPresenter.fromSite = fromSite;
        mPresenter.toSite = toSite;
        mPresenter.startTime = time;
    }

    private void bindView() {

        etPhone = (EditText) findViewById(R.id.et_phone);
        contentLayout = (MultiStateView) findViewById(R.id.contentLayout);
        etNo = (EditText) findViewById(R.id.et_no);
        tvTime = (TextView) findViewById(R.id.time_tv);
        tvFrom = (TextView) findViewById(R.id.start_place);
        tvTo = (TextView) findViewById(R.id.end_place);
        rvCar = (RecyclerView) findViewById(R.id.rv_car);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        priceState = (MultiStateView) findViewById(R.id.price_state);
        tvTotal = (TextView) findViewById(R.id.total_money);
        tvCoupon = (TextView) findViewById(R.id.coupon_txt);
        rootView = findViewById(R.id.root_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imvNo = (ImageView) findViewById(R.id.iv_no);
        viewNo = findViewById(R.id.rl_no);
        btnEnsure = (Button) findViewById(R.id.ensure);
        tvArea = (TextView) findViewById(R.id.area_code);
        imvArea = (ImageView) findViewById(R.id.imv_area);

        //时间选择
        findViewById(R.id.rl_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeDialog dialog = new TimeDialog(ZhuanCheActivity.this);
                dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long date) {
                        // The presenter's time is stored before the comparison, so it always
                        // updates. Price is queried again only when the label text changes. The
                        // initial label "现在" differs from "现在出发", so picking now for the first
                        // time still triggers a query.
                        mPresenter.startTime = date;
                        String time;
                        if (date > 0) {
                            time = CommonUtil.dateFormat(date, "MM月dd HH:mm");
                        } else {
                            time = "现在出发";
                        }
                        if (!TextUtils.equals(time, tvTime.getText().toString())) {
                            tvTime.setText(time);
                            mPresenter.queryPrice();
                        }
                    }
                });
                dialog.show();
            }
        });
        //起点选择
        findViewById(R.id.start_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhuanCheActivity.this, SiteActivity.class);
                // For "jiezhan" and "jieji" the start picker gets a search keyword. For "songzhan"
                // and "songji" it is the end picker (below) that gets one, and other types pass no
                // keyword.
                if (TextUtils.equals(queryStr, "jiezhan")) {
                    intent.putExtra("search_keyword", "train_station");
                } else if (TextUtils.equals(queryStr, "jieji")) {
                    intent.putExtra("search_keyword", "airport");
                }
                startActivityForResult(intent, RQ_START_SITE);
            }
        });
        //终点选择
        findViewById(R.id.end_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhuanCheActivity.this, SiteActivity.class);
                if (TextUtils.equals(queryStr, "songzhan")) {
                    intent.putExtra("search_keyword", "train_station");
                } else if (TextUtils.equals(queryStr, "songji")) {
                    intent.putExtra("search_keyword", "airport");
                }
                startActivityForResult(intent, RQ_END_SITE);
            }
        });
        //重试
        contentLayout.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int status, View v) {
                // A tap on the error state reruns presenter init with the company fields already
                // stored. It does not repeat the company lookup.
                if (status == MultiStateView.STATE_ERROR) {
                    mPresenter.init(ZhuanCheActivity.this);
                }
            }
        });
        //读取通讯录
        findViewById(R.id.iv_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for READ_CONTACTS with request code 1. When granted, the contact picker's
                // result comes back under RQ_READ_CONTACTS.
                requestPermission(new PermissionUtil.PermissionCallBack() {

                    @Override
                    public void onGranted(int requestCode) {
                        PhoneHelper.getContacts(ZhuanCheActivity.this, RQ_READ_CONTACTS);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        EMUtil.handleDenied(ZhuanCheActivity.this, rootView, R.string.tips2);
                    }

                    @Override
                    public void showRationale(String[] permissions, int requestCode) {
                        EMUtil.handleRationale(ZhuanCheActivity.this, rootView, R.string.tips, permissions, requestCode);
                    }
                }, 1, Manifest.permission.READ_CONTACTS);
            }
        });
        //添加备注
        findViewById(R.id.rl_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhuanCheActivity.this, MemoActivity.class);
                // The current remark is passed in so the memo screen can edit it. The edited text
                // returns as "memo_text".
                intent.putExtra("memo_text", tvRemark.getText().toString());
                startActivityForResult(intent, RQ_MEMO);
            }
        });
        //重新预估价格
        priceState.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int status, View v) {
                // Retries the price estimate only from the error state.
                if (status == MultiStateView.STATE_ERROR) {
                    mPresenter.queryPrice();
                }
            }
        });
        //确定预订
        findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login without a result callback. The
                // order is not resumed afterwards, so the button must be tapped again.
                if (!EMUtil.isLogin()) {
                    Intent intent = new Intent(ZhuanCheActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    createOrder();
                }
            }
        });

        rlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no coupons the tap does nothing. Otherwise the current index and the JSON
                // list go to the picker, which returns an index under RQ_CHOICE_COUPON.
                if (mPresenter.mCoupon2s == null || mPresenter.mCoupon2s.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(ZhuanCheActivity.this, ValidCouponActivity.class);
                intent.putExtra("coupon_index", mPresenter.couponIndex);
                intent.putExtra("coupon_list", GsonUtil.toJson(mPresenter.mCoupon2s));
                startActivityForResult(intent, RQ_CHOICE_COUPON);

            }
        });

        findViewById(R.id.view_di_qu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CountryDialogFragment dialogFragment = new CountryDialogFragment();
                dialogFragment.setOnStateCodeListener(new CountryDialogFragment.OnStateCodeListener() {
                    @Override
                    public void getCode(String areaCode, int flag, String countryTag) {
                        // The area code text picked here is used later in phone validation and in
                        // the "code-number" string built by createOrder.
                        tvArea.setText(areaCode);
                        imvArea.setImageResource(flag);
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "countryDialog");
            }
        });
    }

    /**
     * Fills the flight or train number from "ban_ci" and restores the saved phone.
     */
    private void setViewData() {

        String num = getIntent().getStringExtra("ban_ci");
        if (!TextUtils.isEmpty(num)) {
            etNo.setText(num);
        }
        SharedPreferences sp = App.getMyPreferences();
        String phone = sp.getString("phone", null);
        String countryTag = sp.getString("country_tag", "canada");
        if (!TextUtils.isEmpty(phone)) {
            // The saved phone has the form "code-number", and only the part after the first '-'
            // fills the field: "1-234" shows "234". With no '-', indexOf gives -1, +1 gives 0, and
            // the whole string is used.
            etPhone.setText(phone.substring(phone.indexOf("-") + 1, phone.length()));
            // The area code and flag come from "country_tag", default "canada", and are applied
            // only when a phone was saved.
            tvArea.setText(CountryDialogFragment.getCountryCode(countryTag));
            imvArea.setImageResource(CountryDialogFragment.getFlag(countryTag));
        }
        if (mPresenter.fromSite != null) {
            tvFrom.setText(mPresenter.fromSite.name);
        }
    }

    /**
     * An empty tag returns before the time and end-site labels are set, leaving queryStr null. An
     * unknown tag skips the switch and still sets the labels.
     */
    private void setViews(String mTag) {
        if (TextUtils.isEmpty(mTag)) {
            return;
        }
        String hint = "您要去哪里";
        switch (mTag) {
            case "rizu":
                setToolbar(toolbar, getString(R.string.zc_ri_zu));
                queryStr = "rizu";
                // The number row is hidden for "rizu", "banrizu", "liji" and "yuyue". The four
                // station and airport tags keep it and get a train or plane icon with a matching
                // hint.
                viewNo.setVisibility(View.GONE);
                // The optional-hint suffix is added only for "rizu" and "banrizu", matching
                // createOrder, where only these two skip the end-site check.
                hint = hint + "(选填)";
                break;
            case "banrizu":
                setToolbar(toolbar, getString(R.string.zc_ban_ri));
                queryStr = "banrizu";
                viewNo.setVisibility(View.GONE);
                hint = hint + "(选填)";
                break;
            case "liji":
                setToolbar(toolbar, getString(R.string.zc_li_ji));
                queryStr = "tangzu";
                viewNo.setVisibility(View.GONE);
                break;
            case "yuyue":
                setToolbar(toolbar, getString(R.string.zc_yu_yue));
                viewNo.setVisibility(View.GONE);
                btnEnsure.setText(R.string.zc_yu_yue);
                queryStr = "tangzu";
                break;
            case "jiezhan":
                setToolbar(toolbar, getString(R.string.zc_jie_zhan));
                queryStr = "jiezhan";
                imvNo.setImageResource(R.mipmap.zc_train);
                etNo.setHint(R.string.zc_checi);
                break;
            case "songzhan":
                setToolbar(toolbar, getString(R.string.zc_song_zhan));
                queryStr = "songzhan";
                imvNo.setImageResource(R.mipmap.zc_train);
                etNo.setHint(R.string.zc_checi);
                break;
            case "jieji":
                setToolbar(toolbar, getString(R.string.zc_jie_ji));
                queryStr = "jieji";
                imvNo.setImageResource(R.mipmap.zc_plane);
                etNo.setHint(R.string.zc_hangban);
                break;
            case "songji":
                setToolbar(toolbar, getString(R.string.zc_song_ji));
                queryStr = "songji";
                imvNo.setImageResource(R.mipmap.zc_plane);
                etNo.setHint(R.string.zc_hangban);
                break;
        }
        // A value of 0 or less shows "现在" rather than a formatted date.
        if (mPresenter.startTime <= 0) {
            tvTime.setText("现在");
        } else {
            String time = CommonUtil.dateFormat(mPresenter.startTime, "MM月dd HH:mm");
            tvTime.setText(time);
        }
        tvTo.setHint(hint);
        if (mPresenter.toSite != null) {
            tvTo.setText(mPresenter.toSite.name);
        } else {
            tvTo.setText(null);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_zhuan_che;
    }

    /**
     * Runs the checks in order, and the first one that fails shows a toast and stops: price
     * estimated, end site (except "rizu"/"banrizu"), phone format, blacklist flag, adapter
     * present, start site, phone not empty, at least one car chosen. After that it builds the
     * order parameters.
     */
    private void createOrder() {
        //检查价格是否预估完成
        if (priceState.getCurrentState() != MultiStateView.STATE_CONTENT) {
            MToast.showToast(this, "价格预估中...");
            return;
        }
        //日租、半日租以外必须填写终点
        if (!TextUtils.equals(mTag, "rizu") && !TextUtils.equals(mTag, "banrizu")) {
            if (mPresenter.toSite == null) {
                MToast.showToast(this, "请填写终点");
                return;
            }
        }
        //检查电话格式
        final String phoneStr = etPhone.getText().toString();
        String code = tvArea.getText().toString();

        if (!PhoneUtil.checkFormat(code, phoneStr)) {
            MToast.showToast(this, "号码格式错误或为空");
            return;
        }
        //判断用户是否在黑名单里面
        if (App.getMyPreferences().getBoolean("memberInBlackList", false)) {
            MToast.showToast(this, R.string.back_list);
            return;
        }
        //检查车型适配器
        if (zcCarAdapter == null) {
            MToast.showToast(this, R.string.data_error);
            return;
        }
        //检查上车点
        if (mPresenter.fromSite == null) {
            MToast.showToast(this, R.string.zc_input_start);
            return;
        }
        //检查电话
        if (TextUtils.isEmpty(phoneStr)) {
            MToast.showToast(this, R.string.input_phone_number);
            return;
        }
        //检查是否选择车型
        int carNum = zcCarAdapter.getCarCount();
        if (carNum <= 0) {
            MToast.showToast(this, R.string.zc_choose_car);
            return;
        }

        // The adapter maps queryStr to the service type id sent with the order.
        long serviceTypeId = zcCarAdapter.queryServiceTypeId(queryStr); //获得服务类型id
        String airportNum = null;
        String trainNum = null;
        // Only "songji"/"jieji" send the number field as a flight number, and only
        // "songzhan"/"jiezhan" as a train number. Other types send both as null.
        if ("songji".equals(queryStr) || "jieji".equals(queryStr)) {
            airportNum = etNo.getText().toString();
        } else if ("songzhan".equals(queryStr) || "jiezhan".equals(queryStr)) {
            trainNum = etNo.getText().toString();
        }
        // A stored time of 0 or less means leave now, so the current clock time is sent instead.
        long startTime = mPresenter.startTime <= 0 ? System.currentTimeMillis() : mPresenter.startTime;
        double subMoney = zcCarAdapter.getsubMoney();//优惠价格(总的优惠减免金额)
        List<ZcCarType> zcCars = new ArrayList<>();
        String tempMileage = null;
        String time = null;
        // Only car types with a count above 0 are sent. time and tempMileage are overwritten on
        // each match, so they hold the values of the last chosen type in adapter order.
        for (CarTypeBean carTypeBean : zcCarAdapter.getAllCar()) {
            if (carTypeBean.carNumber > 0) {
                ZcCarType zcCarType = new ZcCarType();
                zcCarType.carTypeId = carTypeBean.typeId;
                zcCarType.number = carTypeBean.carNumber;
                zcCarType.couponIds = carTypeBean.couponId;
                zcCarType.areaId = carTypeBean.newAreaId;
                zcCarType.budgetPay = carTypeBean.money;
                zcCarType.startPrice = carTypeBean.startPrice;
                zcCarType.mileagePrice = carTypeBean.mileagePrice;
                zcCarType.travelTimePrice = carTypeBean.travelTimePrice;
                zcCarType.employIds = carTypeBean.employIds;
                // The coupon amount for each type comes from EMUtil.subMoney, using that type's
                // coupon type, discount, amount and estimated money.
                zcCarType.couponMoney = EMUtil.subMoney(carTypeBean.couponType, carTypeBean.couponDiscount, carTypeBean.couponMoney, carTypeBean.money);
                zcCarType.meterBilling = carTypeBean.meterBilling;
                time = carTypeBean.time + "";
                tempMileage = carTypeBean.mileage + "";

                zcCars.add(zcCarType);
            }
        }
        String vehicleTypeParam = GsonUtil.toJson(zcCars);
        // Rebuilt in the same "code-number" form that setViewData splits when it restores the
        // saved phone.
        String phone = tvArea.getText().toString() + "-" + etPhone.getText().toString();

        // An empty tip label sends 0. Otherwise the text is parsed as a float and widened to
        // double.
        String tempTip = tvTips.getText().toString();
        double tip = 0;
        if (!TextUtils.isEmpty(tempTip)) {
            tip = Float.parseFloat(tempTip);
        }
        String memberPassengerCountStr = tvNum.getText().toString();

        mPresenter.createOrder(mPresenter.fromSite, mPresenter.toSite, phone, startTime, tvRemark.getText().toString(),
                airportNum, trainNum, serviceTypeId, vehicleTypeParam, subMoney, tip, memberPassengerCountStr, time, tempMileage);
    }

    @Override
    public void showMsg(String s) {
        MToast.showToast(this, s);
    }

    /**
     * A null list gives the error state and an empty list the empty state. Otherwise the content
     * shows and the first car becomes mCarBean.
     */
    @Override
    public void showAllCar(final List<CarTypeBean> carList) {
        //初始化预估状态
        if (carList == null) {
            contentLayout.setStatus(MultiStateView.STATE_ERROR);
        } else if (carList.isEmpty()) {
            contentLayout.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            contentLayout.setStatus(MultiStateView.STATE_CONTENT);
            mCarBean = carList.get(0);
        }

        // A new adapter is built on every call, null or empty list included. So the null-adapter
        // check in createOrder only fails before the first call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCar.setLayoutManager(layoutManager);
        zcCarAdapter = new ZCCarAdapter(this);
        zcCarAdapter.setData(carList);
        rvCar.setAdapter(zcCarAdapter);
        // When a car count changes, the listener makes that car mCarBean, applies the presenter's
        // coupon to it, and recomputes the totals on screen.
        zcCarAdapter.setOnNumberChangeListener(new ZCCarAdapter.OnNumberChangeListener() {
            @Override
            public void onNumberChange(CarTypeBean carTypeBean) {

                if (carTypeBean != null) {
                    mCarBean = carTypeBean;
                    mPresenter.setCoupon2Car(carTypeBean);
                    estimateSucceed();
                }

            }
        });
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
     * Marks the price as loaded before the adapter check, so the price area shows content even
     * when no adapter exists yet.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void estimateSucceed() {
        priceState.setStatus(MultiStateView.STATE_CONTENT);
        if (zcCarAdapter == null) {
            return;
        }
        double realMon = zcCarAdapter.getTotalMoney();
        double subMon = zcCarAdapter.getsubMoney();
        rlCoupon.setClickable(true);
        // A positive discount shows the discounted total and describes mCarBean's coupon: type 0
        // shows the discount, type 1 the amount. Any other type leaves the coupon text unchanged.
        if (subMon > 0) {
            tvTotal.setText("优惠后约$" + CommonUtil.d2s(realMon));
            rlCoupon.setVisibility(View.VISIBLE);

            if (mCarBean.couponType == 0) {
                tvCoupon.setText("已选择一张" + mCarBean.couponDiscount + "折优惠券");
            } else if (mCarBean.couponType == 1) {
                tvCoupon.setText("已选择一张" + mCarBean.couponMoney + "元优惠券");
            }
        } else {
            // With no discount, the coupon row is hidden when no coupons exist. Otherwise it shows
            // the count, for example "3张优惠券可用".
            tvTotal.setText("约$" + CommonUtil.d2s(realMon));
            if (mPresenter.mCoupon2s == null || mPresenter.mCoupon2s.size() == 0) {
                rlCoupon.setVisibility(View.GONE);
                rlCoupon.setClickable(false);
            } else {
                rlCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText(mPresenter.mCoupon2s.size() + "张优惠券可用");
            }
        }
    }

    /**
     * Shows the retry state. A tap on it reruns presenter init through the listener in bindView.
     */
    @Override
    public void initFail() {
        contentLayout.setStatus(MultiStateView.STATE_ERROR);
    }

    /**
     * Opens the order screen with the service flag and finishes this one, so back does not return
     * to the booking form.
     */
    @Override
    public void toOrder() {
        ARouter.getInstance().build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_zhuanche").navigation();
        finish();
    }

    /**
     * Null until showAllCar has run once.
     */
    @Override
    public ZCCarAdapter getCarAdapter() {
        return zcCarAdapter;
    }

    @Override
    public void noMoreCoupon() {

    }

    @Override
    public void searchResult(Site site, int i) {

    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data is ignored for every request code, payment results
        // included.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case RQ_START_SITE:
                Site site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    mPresenter.fromSite = site;
                    tvFrom.setText(site.name);

                    // The price area shows loading before the company lookup. The company depends
                    // on the new coordinates, so the presenter is initialised again from its
                    // result.
                    estimateBegin();

                    getSiteCompney(site.latitude, site.longitude);
                }
                break;
            case RQ_END_SITE:
                site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    mPresenter.toSite = site;
                    tvTo.setText(site.name);
                    // A new end site needs only a price query, because the company depends on the
                    // start coordinates.
                    mPresenter.queryPrice();
                }
                break;
            case RQ_READ_CONTACTS:
                // A null contact result shows a toast and returns without touching the phone
                // field.
                PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(this, resultCode, data);
                if (userPhone == null) {
                    MToast.showToast(this, R.string.phone_fail);
                    return;
                }
                etPhone.setText(userPhone.phoneNo);
                break;
            case RQ_MEMO:
                String memo = data.getStringExtra("memo_text");
                tvRemark.setText(memo);
                break;
            case RQ_CHOICE_COUPON://用户选择的优惠卷索引
                // A missing extra defaults to index 0. An index of -1 leaves coupon2 null, so no
                // coupon is applied, and stores 0 as the index for the next picker launch.
                int couponIndex = data.getIntExtra("coupon_index", 0);
                Coupon2 coupon2 = null;
                if (couponIndex != -1) {
                    coupon2 = mPresenter.getCoupon(couponIndex);
                } else {
                    couponIndex = 0;
                }
                mPresenter.couponIndex = couponIndex;
                mPresenter.setCoupon(coupon2);
                // The chosen coupon is applied to mCarBean, the car that last changed or the first
                // loaded, and then the totals are redrawn.
                mPresenter.setCoupon2Car(mCarBean);
                estimateSucceed();
                break;
            default:
                // Results not matched above are treated as payment results and checked for
                // "pay_result".
                handleUnionPayResult(data);
        }

    }

    /**
     * Looks up the company for the given coordinates using the stored member company id (default
     * 0). On success it saves the offsets, time zone and longitude to preferences, copies time
     * zone and company fields into the presenter, then calls presenter init.
     */
    public void getSiteCompney(double site_lat, final double site_lng) {
        SharedPreferences sp = App.getMyPreferences();
        Long memberCompanyId = sp.getLong("memberCompanyId", 0);
        Api.getInstance().djService.getCompany(Config.AC_KEY, site_lat, site_lng, memberCompanyId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(RxSchedulers.<Company>sTransformer())
                .subscribe(new Observer<Company>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, a null company included, shows the retry state through
                        // initFail.
                        initFail();
                    }

                    @Override
                    public void onNext(Company datas) {
                        if (datas == null) {
                            // RxJava 1 routes an exception thrown in onNext to onError, so a null
                            // company is handled like any other failure.
                            throw new DataException("company is null", -999);
                        }
                        SharedPreferences.Editor edit = App.getPreferencesEditor();
                        edit.putLong("dstOffset", datas.dstOffset);
                        edit.putLong("rawOffset", datas.rawOffset);
                        edit.putString("time_zone", datas.timeZoneId);
                        mPresenter.timeZone = datas.timeZoneId;
                        mPresenter.companyId = datas.companyId;
                        mPresenter.companyName = datas.companyName;
                        // Only the longitude is written to preferences here. The latitude is not
                        // stored.
                        edit.putString("site_lng", site_lng + "");
                        edit.apply();
                        mPresenter.init(ZhuanCheActivity.this);
                    }
                });
    }

    /**
     * Compares "pay_result" without regard to case. "success" opens the order screen, "fail" and
     * "cancel" show toasts, and any other value does nothing.
     */
    private void handleUnionPayResult(Intent data) {
        if (data != null && data.getExtras() != null) {
            String resultStr = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(resultStr)) {
                MToast.showToast(this, R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(resultStr)) {
                MToast.showToast(this, R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(resultStr)) {
                toOrder();
            }
        }
    }
}
