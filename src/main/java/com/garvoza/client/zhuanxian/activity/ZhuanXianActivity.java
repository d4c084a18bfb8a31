/*
 * Lets the user book on one of the lines passed in the launching intent: pick a type tab (pinche,
 * baoche or jihuo), start and end sites, a count, a time, a tip, a coupon and contacts, then
 * submit a ZxOrderRequest through the presenter. Tab changes and site picks call
 * mPresenter.estimateThePrice with mAreaId and both sites, and the presenter answers through
 * setLoadState and showCashCoupon. showCashCoupon stores the budget and coupon that chooseNum,
 * toFeeDetail and createOrder read later. currentType and mCl together decide mAreaId in
 * setTypeView, so setTypeView must run after either changes and before any estimate. initOnCreate
 * must set mCl before initViews, because setTypeView reads it.
 */
package com.garvoza.client.zhuanxian.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MemoActivity;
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
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;
import com.garvoza.client.zhuanxian.model.ZXModelImpl;
import com.garvoza.client.zhuanxian.presenter.ZXPresenterImpl;
import com.garvoza.client.zhuanxian.view.LinePickerDialog;
import com.garvoza.client.zhuanxian.view.NumberDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * <p>DES:专线首页</p>
 */
@Route(path = "/zhuanxian/ZhuanXianActivity")
public class ZhuanXianActivity extends MVPActivity<ZXPresenterImpl, ZXModelImpl>
        implements TabLayout.OnTabSelectedListener, ZhuanXianContract.ZXView, MultiStateView.OnClickStateListener {

    private static final String TAG = "ZhuanXianActivity";
    /**
     * Request codes for ChoiceSiteActivity. onActivityResult uses them to tell whether a returned
     * site is the end or the start.
     */
    private static final int RQ_END_SITE = 1;
    private static final int RQ_START_SITE = 2;
    @BindView(R.id.start_addr)
    TextView tvStartAddr;
    @BindView(R.id.start_city)
    TextView tvStartCity;
    @BindView(R.id.end_city)
    TextView tvEndCity;
    @BindView(R.id.end_addr)
    TextView tvEndAddr;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs_type)
    TabLayout mTabLayout;
    @BindView(R.id.start_place)
    TextView tvStartPlace;
    @BindView(R.id.end_place)
    TextView tvEndPlace;
    @BindView(R.id.iv_change)
    View viewChange;
    @BindView(R.id.ll_car_number)
    View viewCarNumber;
    @BindView(R.id.rl_ji)
    View viewJi;
    @BindView(R.id.total_number)
    TextView tvTotalNumber;
    @BindView(R.id.price_state)
    MultiStateView priceState;
    @BindView(R.id.ensure)
    Button btnEnsure;
    @BindView(R.id.use_number_type)
    TextView tvNumType;
    @BindView(R.id.num_imv)
    ImageView imvNum;
    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.user_phone)
    TextView tvUserPhone;
    @BindView(R.id.time_tv)
    TextView tvTime;
    @BindView(R.id.tipValue)
    TextView tvTips;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.user_to_name)
    TextView tvToName;
    @BindView(R.id.user_to_phone)
    TextView tvToPhone;
    @BindView(R.id.coupon_money)
    TextView tvCoupon;
    @BindView(R.id.total_money)
    TextView totalMoney;

    /**
     * Holds the tag of the selected tab. It drives setTypeView, the count limit, the fee-detail
     * scaling, the order type and the fallback price. initOnCreate overwrites it with the intent's
     * zxType.
     */
    private String currentType = "baoche";//现在选择的类型
    /**
     * The line now shown. initOnCreate takes it from cityLines and resetLine replaces it. It
     * supplies the per-type area IDs, the preset prices, lineId and name.
     */
    private CityLine mCl;

    /**
     * Count limit for baoche, read from the "limitAmounts" preference. It falls back to 2 when
     * that value is missing or not positive.
     */
    private int baoCheLimit;
    /**
     * Count limit for every other type, fixed at 7 in initOnCreate.
     */
    private int limitAmounts;
    private Site startSite;
    private Site endSite;
    private long mAreaId;//当前类型的区域ID
    /**
     * The selected coupon, where null means none. showCashCoupon overwrites it with whatever
     * coupon the presenter passes back.
     */
    private Coupon2 mCoupon2;
    /**
     * Per-unit price times chooseNum, before any coupon, as last computed by showCashCoupon.
     * createOrder sends it as budgetPay.
     */
    private double budgetMoney;
    /**
     * Departure time from TimeDialog. A value of 0 or less means leave now.
     */
    private long startTime;
    private ArrayList<CityLine> cityLines;
    /**
     * The last estimate from the presenter. It is null until one arrives and again after
     * resetLine, and toFeeDetail refuses to open while it is null.
     */
    private Budget mBudget;
    /**
     * Coupon position handed to ValidCouponActivity. A returned -1 clears the coupon and is stored
     * back as 0.
     */
    private int couponIndex;
    /**
     * Starts at 1 and is reset to 1 on every tab change.
     */
    private int chooseNum = 1;

    //选择联系人
    private static final int RQ_READ_CONTACTS = 3;
    /**
     * RQ_READ_CONTACTS and RQ_READ_JI_HUO both open ContactsActivity. Only the request code
     * decides whether the result fills the user's own fields or the receiver fields.
     */
    private static final int RQ_READ_JI_HUO = 4;
    private static final int RQ_MEMO = 5;
    private static final int RQ_CHOICE_COUPON = 6;

    @OnClick(R.id.tipsSub)
    void subTips() {//减tips
        float tip = Float.parseFloat(tvTips.getText().toString());
        // The minus button only lowers a tip of at least 1, so it never pushes the value below 0.
        // For example, 0.5 stays 0.5.
        if (tip >= 1) {
            tvTips.setText(String.valueOf(tip - 1));
        }

    }

    @OnClick(R.id.tipsAdd)
    void addTips() {//加tips
        float tip = Float.parseFloat(tvTips.getText().toString());
        // The plus button has no upper bound. createOrder later parses this same label as
        // payMentMoney.
        tvTips.setText(String.valueOf(tip + 1));
    }

    @OnClick(R.id.tipValue)
    void showTip() {//输入tips
        // The dialog's value replaces the label directly, without the floor that subTips keeps.
        InputTipDialog dialog = new InputTipDialog(this);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tip) {
                tvTips.setText(String.valueOf(tip));
            }
        });
        dialog.show();
    }

    @OnClick(R.id.coupon_money)
    void choiceCoupon() {//选择优惠券
        List<Coupon2> list = mPresenter.getAllCoupon();

        // With no coupons loaded, the tap does nothing.
        if (list == null || list.isEmpty()) {
            return;
        }

        Intent intent = new Intent(this, ValidCouponActivity.class);
        // The current index and the full list go over as JSON so the list screen can mark the
        // selection. The answer returns under RQ_CHOICE_COUPON.
        intent.putExtra("coupon_index", couponIndex);
        intent.putExtra("coupon_list", GsonUtil.toJson(list));
        startActivityForResult(intent, RQ_CHOICE_COUPON);
    }

    @OnClick(R.id.imv_phone)
    void toContacts() {//去通讯录
        Intent intent = new Intent(this, ContactsActivity.class);
        startActivityForResult(intent, RQ_READ_CONTACTS);
    }

    @OnClick(R.id.rl_ji)
    void jiHuo() {//选择收货人
        Intent intent = new Intent(this, ContactsActivity.class);
        startActivityForResult(intent, RQ_READ_JI_HUO);
    }

    @OnClick(R.id.start_place)
    void chooseStart() {//选择起点站
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        // The site search is seeded with the city label on that side, so after a swap it follows
        // the swapped labels. The map is turned off.
        intent.putExtra("location_city_name", tvStartCity.getText().toString());
        intent.putExtra("show_map", false);
        startActivityForResult(intent, RQ_START_SITE);
    }

    @OnClick(R.id.end_place)
    void chooseEnd() {//选择终点站
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        intent.putExtra("location_city_name", tvEndCity.getText().toString());
        intent.putExtra("show_map", false);
        startActivityForResult(intent, RQ_END_SITE);
    }

    @OnClick(R.id.start_city)
    void chooseStartCity() {//选择出发地
        // The picker gets the current start with the flag false. A pick equal to the shown city
        // and address is ignored, so nothing resets.
        LinePickerDialog dialog = new LinePickerDialog(this, cityLines);
        dialog.init(tvStartCity.getText().toString(), tvStartAddr.getText().toString(), false)
                .setOnCheckListener(new LinePickerDialog.OnChoiceCityListener() {
                    @Override
                    public void OnChoiceCity(String city, String addr) {
                        String originCity = tvStartCity.getText().toString();
                        String originAddr = tvStartAddr.getText().toString();
                        if (TextUtils.equals(city, originCity) && TextUtils.equals(addr, originAddr)) {
                            return;
                        }

                        // A new start picks the presenter's default line for it. resetLine then
                        // also shows that line's other end.
                        CityLine line = mPresenter.findDefaultLine(cityLines, city, addr);
                        ZhuanXianActivity.this.resetLine(line, city, addr);
                    }
                })
                .show();
    }

    @OnClick(R.id.end_city)
    void chooseEndCity() {//选择目的地
        LinePickerDialog dialog = new LinePickerDialog(this, cityLines);
        // The picker is seeded with the start, not the end, and the flag is true, so the choices
        // can depend on the chosen start.
        dialog.init(tvStartCity.getText().toString(), tvStartAddr.getText().toString(), true)
                .setOnCheckListener(new LinePickerDialog.OnChoiceCityListener() {
                    @Override
                    public void OnChoiceCity(String city, String addr) {
                        String originCity = tvEndCity.getText().toString();
                        String originAddr = tvEndAddr.getText().toString();
                        if (TextUtils.equals(city, originCity) && TextUtils.equals(addr, originAddr)) {
                            return;
                        }

                        //查找对应的路线
                        String startCity = tvStartCity.getText().toString();
                        String startAddr = tvStartAddr.getText().toString();
                        // findLine looks up a route from the shown start to the chosen end.
                        // Passing the current start to resetLine makes it swap the labels when the
                        // route is stored the other way round.
                        CityLine line = mPresenter.findLine(cityLines, startCity, startAddr, city, addr);
                        ZhuanXianActivity.this.resetLine(line, startCity, startAddr);
                    }
                })
                .show();
    }

    /**
     * A null line (no matching route) leaves everything as it was. Otherwise the sites and budget
     * belonged to the previous line, so they are dropped, and showCashCoupon falls back to the new
     * line's preset price. A line found at its end runs the other way, so it is shown from the
     * chosen start.
     */
    private void resetLine(CityLine line, String startCity, String startAddr) {
        if (line != null) {
            this.mCl = line;
            tvStartCity.setText(line.startCity);
            tvStartAddr.setText(line.startAddress);
            tvEndCity.setText(line.endCity);
            tvEndAddr.setText(line.endAddress);

            // The sites are cleared before any swap, so changeStartEnd moves only nulls and both
            // place labels fall back to their hints.
            startSite = null;
            endSite = null;
            mBudget = null;
            // For example, the user picks start B and the line found is stored as A to B. The
            // labels are first set to A to B, then swapped to show B to A.
            if (!TextUtils.equals(line.startCity, startCity) || !TextUtils.equals(line.startAddress, startAddr)) {
                changeStartEnd();
            }
            // setTypeView takes the new line's area ID for the current type. No new estimate is
            // requested here, so the total comes from the line's preset price until sites are
            // picked again.
            setTypeView();
            showCashCoupon(mBudget, mCoupon2);
        }
    }

    @OnClick(R.id.iv_change)
    void startEndChange() {//切换起点和终点
        // Swaps the sites and labels only. mCl, mAreaId and mBudget stay as they were, and no new
        // estimate is requested.
        changeStartEnd();
    }

    @OnClick(R.id.rl_remark)
    void toMemo() {//去备注
        Intent intent = new Intent(this, MemoActivity.class);
        intent.putExtra("memo_text", tvRemark.getText().toString());
        startActivityForResult(intent, RQ_MEMO);
    }

    @OnClick(R.id.ll_car_number)
    void chooseNum() {//选择车数或人数
        // baoche uses baoCheLimit with the zx_liang unit. Every other type, jihuo included even
        // though its count row is hidden, uses limitAmounts with zx_ren.
        String type;
        int limitCount;
        if (TextUtils.equals(currentType, "baoche")) {
            limitCount = baoCheLimit;
            type = getString(R.string.zx_liang);
        } else {
            limitCount = limitAmounts;
            type = getString(R.string.zx_ren);
        }

        NumberDialog dialog = new NumberDialog(this, limitCount, type);
        dialog.setOnNumClickListener(new NumberDialog.OnNumClickListener() {
            @Override
            public void onNumClick(int number) {
                chooseNum = number;
                tvTotalNumber.setText(String.valueOf(chooseNum));
                // Recomputes the totals from the stored budget without asking the presenter again.
                // For example, a money value of 30 with 3 chosen gives 90 before the coupon.
                showCashCoupon(mBudget, mCoupon2);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.img_wen)
    void toFeeDetail() {//费用详情
        // The fee breakdown needs an estimate, which exists only after the presenter has delivered
        // a budget.
        if (mBudget == null) {
            MToast.showToast(this, R.string.zx_no_site);
            return;
        }

        // Works on a copy so that scaling the money by the count leaves mBudget unchanged. For
        // example, a money value of 25 with 2 chosen shows 50 while mBudget keeps 25.
        Budget budget = new Budget();
        budget.startPrice = mBudget.startPrice;
        budget.travelTime = mBudget.travelTime;
        budget.money = mBudget.money;
        budget.success = mBudget.success;
        budget.mileagePrice = mBudget.mileagePrice;
        budget.travelTimePrice = mBudget.travelTimePrice;
        budget.pay_detail = mBudget.pay_detail;
        budget.mileage = mBudget.mileage;

        String title = null;
        String numStr = null;
        // Only pinche and baoche scale the money and set a title. Under jihuo the money stays per
        // unit and the title and count extras are null.
        if (TextUtils.equals(currentType, "pinche")) {
            budget.money = budget.money * chooseNum;
            title = getString(R.string.zx_person_num);
            numStr = chooseNum + getString(R.string.zx_ren);
        } else if (TextUtils.equals(currentType, "baoche")) {
            budget.money = budget.money * chooseNum;
            title = getString(R.string.zx_car);
            numStr = chooseNum + getString(R.string.zx_liang);
        }

        Intent intent = new Intent(this, FeeDetailActivity.class);
        intent.putExtra("budget", budget);
        intent.putExtra("budget_title", title);
        intent.putExtra("budget_num", numStr);
        startActivity(intent);
    }

    @OnClick(R.id.ensure)
    void createOrder() {//创建订单
        SharedPreferences sp = App.getMyPreferences();
        // The checks run in order and the first failure ends the method: the blacklist preference,
        // the start site, the end site, the jihuo receiver, the line's ID and name, then the time.
        boolean inBlackList = sp.getBoolean("memberInBlackList", false);
        if (inBlackList) {
            MToast.showToast(this, R.string.back_list);
            return;
        }

        if (startSite == null) {
            MToast.showToast(this, R.string.zx_input_start);
            return;
        }

        if (endSite == null) {
            MToast.showToast(this, R.string.zx_input_end);
            return;
        }

        String takeDeliveryName = null;
        String takeDeliveryPhone = null;

        int serviceType;
        // Maps baoche to 1 and jihuo to 2. pinche and any other type map to 0. Only jihuo fills
        // the take-delivery fields, so for the others they stay null.
        if (TextUtils.equals("baoche", currentType)) {
            serviceType = 1;
        } else if (TextUtils.equals("jihuo", currentType)) {
            serviceType = 2;
            takeDeliveryName = tvToName.getText().toString();
            takeDeliveryPhone = tvToPhone.getText().toString();

            if (TextUtils.isEmpty(takeDeliveryName) || TextUtils.isEmpty(takeDeliveryPhone)) {
                Toast.makeText(this, getString(R.string.zx_ji_gei_shui2), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (TextUtils.equals("pinche", currentType)) {
            serviceType = 0;
        } else {
            serviceType = 0;
        }

        long lineId = mCl.lineId;
        String lineName = mCl.name;
        // An invalid line only logs and returns, with no toast for the user.
        if (lineId < 0 || lineName == null) {
            LogUtil.e(TAG, "lineId,lineId.name非法");
            return;
        }

        long beginTime = 0;
        // A chosen time that has already passed is rejected. For example, a time picked for 10:00
        // but submitted at 10:05 shows server_time_error.
        if (startTime <= 0) {
            beginTime = System.currentTimeMillis();
        } else {
            if (startTime < System.currentTimeMillis()) {
                MToast.showToast(this, R.string.server_time_error);
                return;
            }
            beginTime = startTime;
        }

        String showPhone = tvUserPhone.getText().toString();
        String showName = tvUserName.getText().toString();

        ZxOrderRequest request = new ZxOrderRequest();
        request.orderType = serviceType;
        request.lineId = lineId;
        request.lineName = lineName;
        request.startAddress = startSite.name;
        request.startLat = startSite.latitude;
        request.startLng = startSite.longitude;
        request.endAddress = endSite.name;
        request.endLat = endSite.latitude;
        request.endLng = endSite.longitude;
        request.showName = showName;
        request.showPhone = showPhone;
        request.startTime = beginTime;
        // budgetPay is the pre-coupon amount from the last showCashCoupon call. The coupon goes
        // separately as couponId.
        request.budgetPay = budgetMoney;
        if (mCoupon2 == null) {
            request.couponId = null;
        } else {
            request.couponId = mCoupon2.couponId;
        }
        // The count is sent as peopleNumber whatever the type, including a baoche count.
        request.peopleNumber = chooseNum;
        request.memo = tvRemark.getText().toString();
        request.takeDeliveryName = takeDeliveryName;
        request.takeDeliveryPhone = takeDeliveryPhone;
        request.payMentMoney =Float.parseFloat(tvTips.getText().toString());

        // The presenter sends the request. On success it calls createSucceed.
        mPresenter.createOrder(request);
    }

    @OnClick(R.id.rl_time)
    void choiceTime() {//选择用车时间
        TimeDialog dialog = new TimeDialog(this);
        dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long time) {
                startTime = time;
                String timeStr;
                // A positive time is shown with the "MM月dd HH:mm" pattern. Zero or less keeps the
                // leave-now text, and createOrder then uses the current clock.
                if (time > 0) {
                    String pattern = "MM月dd HH:mm";
                    timeStr = CommonUtil.dateFormat(time, pattern);
                } else {
                    timeStr = "现在出发";
                }
                tvTime.setText(timeStr);
            }
        });
        dialog.show();
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.zx_special));

        Intent intent = getIntent();
        // zxType picks the first tab. When it is missing or unknown, setTypeView and initViews
        // fall through to the baoche layout and tab.
        currentType = intent.getStringExtra("zxType");
        // clickPosition indexes cityLines and defaults to 0.
        int clickPosition = intent.getIntExtra("clickPosition", 0);
        cityLines = intent.getParcelableArrayListExtra("cityLines");
        // A missing or empty list shows a toast and closes before any view is filled.
        if (cityLines == null || cityLines.isEmpty()) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }
        mCl = cityLines.get(clickPosition);

        tvStartCity.setText(mCl.startCity);
        tvEndCity.setText(mCl.endCity);
        tvStartAddr.setText(mCl.startAddress);
        tvEndAddr.setText(mCl.endAddress);

        limitAmounts = 7;//拼车人数上限默认7
        baoCheLimit = App.getMyPreferences().getInt("limitAmounts", 2);
        // For example, a stored 0 or -1 becomes 2.
        baoCheLimit = baoCheLimit > 0 ? baoCheLimit : 2;
        // initViews must follow the mCl assignment, since setTypeView reads mCl's area IDs. The
        // coupon query after it lets showCashCoupon show the count of available coupons.
        initViews();

        //获取可用的优惠券
        mPresenter.queryCoupons();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_zhuan_xian;
    }

    private void initViews() {
        SharedPreferences pf = App.getMyPreferences();
        // The user's own contact fields start from the "phone" and "user_name" preferences.
        // RQ_READ_CONTACTS can replace them.
        String phone = pf.getString("phone", null);
        String name = pf.getString("user_name", null);
        tvUserPhone.setText(phone);
        tvUserName.setText(name);

        // Each tab's tag is the string onTabSelected copies into currentType, so the tags must
        // match the type checks used elsewhere.
        TabLayout.Tab pinCheTab = mTabLayout.newTab()
                .setText(R.string.zx_pinche)
                .setTag("pinche");

        TabLayout.Tab baoCheTab = mTabLayout.newTab()
                .setText(R.string.zx_baoche)
                .setTag("baoche");

        TabLayout.Tab jiHuoTab = mTabLayout.newTab()
                .setText(R.string.zx_jihuo)
                .setTag("jihuo");

        //设置文案
        setTypeView();
        // Defaults to the baoche tab unless the type is pinche or jihuo.
        TabLayout.Tab select = baoCheTab;
        if (TextUtils.equals(currentType, "pinche")) {
            select = pinCheTab;
        } else if (TextUtils.equals(currentType, "jihuo")) {
            select = jiHuoTab;
        }
        //设置tab
        mTabLayout.addTab(pinCheTab);
        // Adding the first tab to an empty TabLayout selects it, so pinche is briefly selected
        // before select() moves the selection.
        mTabLayout.addTab(baoCheTab);
        mTabLayout.addTab(jiHuoTab);
        // The selection happens before this activity registers as listener, so the first tab does
        // not trigger onTabSelected or a price estimate.
        select.select();
        // Removes any listener added earlier so that only this activity handles tab changes.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(this);
        // Lets a tap on the price view's error state retry the estimate through onClickState.
        priceState.setOnClickStateListener(this);
    }

    private void setTypeView() {
        // For each type this sets which of the count row and the receiver row is visible, the
        // count icon and unit, and the hints on place labels that have no site. It also takes
        // mAreaId from mCl. Labels with a chosen site keep their text. For example, jihuo sets
        // mAreaId to mCl.jihuoAreaId.
        if (TextUtils.equals(currentType, "pinche")) {
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_person_number);
            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_ren);
            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);
            }

            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);
            }
            mAreaId = mCl.pincheAreaId;
        } else if (TextUtils.equals(currentType, "jihuo")) {
            viewCarNumber.setVisibility(View.GONE);
            viewJi.setVisibility(View.VISIBLE);

            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.zx_cong_na_ji);
            }

            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.zx_ji_dao_na);
            }
            mAreaId = mCl.jihuoAreaId;
        } else {
            viewCarNumber.setVisibility(View.VISIBLE);
            imvNum.setImageResource(R.mipmap.zx_car);
            viewJi.setVisibility(View.GONE);
            tvNumType.setText(R.string.zx_liang);

            if (startSite == null) {
                tvStartPlace.setText(null);
                tvStartPlace.setHint(R.string.where_form);
            }

            if (endSite == null) {
                tvEndPlace.setText(null);
                tvEndPlace.setHint(R.string.where_you_go);
            }
            mAreaId = mCl.baocheAreaId;
        }
    }

    private void changeStartEnd() {
        // Swaps the Site fields and the city and address labels as a pair. The place labels are
        // then refilled from the swapped sites, and an empty side gets the hint for the current
        // type.
        Site temp = startSite;
        startSite = endSite;
        endSite = temp;

        String startCity = tvStartCity.getText().toString();
        String endCity = tvEndCity.getText().toString();
        tvStartCity.setText(endCity);
        tvEndCity.setText(startCity);

        String startAddr = tvStartAddr.getText().toString();
        String endAddr = tvEndAddr.getText().toString();
        tvStartAddr.setText(endAddr);
        tvEndAddr.setText(startAddr);

        if (startSite == null) {
            tvStartPlace.setText(null);
            if (TextUtils.equals(currentType, "jihuo")) {
                tvStartPlace.setHint(R.string.zx_cong_na_ji);
            } else {
                tvStartPlace.setHint(R.string.where_form);
            }
        } else {
            tvStartPlace.setText(startSite.name);
        }

        if (endSite == null) {
            tvEndPlace.setText(null);
            if (TextUtils.equals(currentType, "jihuo")) {
                tvEndPlace.setHint(R.string.zx_ji_dao_na);
            } else {
                tvEndPlace.setHint(R.string.where_you_go);
            }
        } else {
            tvEndPlace.setText(endSite.name);
        }

        //切换动画
        RotateAnimation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Each run rotates from 0 to 180 and fillAfter holds the end frame. Repeated swaps
        // therefore always leave the icon at 180 rather than turning it back.
        animation.setDuration(400);
        animation.setFillAfter(true);
        viewChange.startAnimation(animation);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String selectType = (String) tab.getTag();
        // An empty tag is only logged, and the previous type stays in force.
        if (TextUtils.isEmpty(selectType)) {
            LogUtil.e(TAG, "tag is empty");
            return;
        }

        currentType = selectType;
        // The count goes back to 1 because each type has its own limit.
        chooseNum = 1;
        tvTotalNumber.setText(String.valueOf(chooseNum));

        //试算价格
        setTypeView();
        // setTypeView runs first so that mAreaId matches the new tab when the estimate is
        // requested. Either site may still be null here.
        mPresenter.estimateThePrice(mAreaId, startSite, endSite);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a result with no data is logged and ignored for every request
        // code.
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }

        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }

        String name;
        String phone;
        switch (requestCode) {
            case RQ_END_SITE: {
                // Both site results use the same extra key. Each one stores its side and asks for
                // a fresh estimate, even if the other side is still null.
                Site site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    endSite = site;
                    tvEndPlace.setText(endSite.name);
                    mPresenter.estimateThePrice(mAreaId, startSite, endSite);
                }
            }

            break;
            case RQ_START_SITE: {
                Site site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    startSite = site;
                    tvStartPlace.setText(startSite.name);
                    mPresenter.estimateThePrice(mAreaId, startSite, endSite);
                }
            }

            break;
            case RQ_READ_CONTACTS: {
                name = data.getStringExtra("contacts_name");
                phone = data.getStringExtra("contacts_phone");

                // A contact is applied only when both name and phone are present. Otherwise the
                // old values stay.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    tvUserPhone.setText(phone);
                    tvUserName.setText(name);
                }
            }
            break;
            case RQ_READ_JI_HUO: {
                name = data.getStringExtra("contacts_name");
                phone = data.getStringExtra("contacts_phone");

                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    tvToPhone.setText(phone);
                    tvToName.setText(name);
                }
            }
            break;
            case RQ_MEMO: {
                String memo = data.getStringExtra("memo_text");
                // The memo result replaces the remark as returned, so a missing extra clears the
                // label.
                tvRemark.setText(memo);
            }
            break;
            case RQ_CHOICE_COUPON:
                // -1 means no coupon. mCoupon2 stays null and the index is stored as 0.
                couponIndex = data.getIntExtra("coupon_index", 0);
                mCoupon2 = null;
                if (couponIndex != -1) {
                    mCoupon2 = mPresenter.getCoupon(couponIndex);
                } else {
                    couponIndex = 0;
                }
                // The presenter is told the new coupon before the totals are recomputed with the
                // current budget.
                mPresenter.setCoupon(mCoupon2);
                showCashCoupon(mBudget, mCoupon2);
                break;
        }

    }

    public void getSiteCompney(final double latitude, final double longitude) {
        SharedPreferences pf = App.getMyPreferences();
        // Looks up a company for the given coordinates, passing the stored memberCompanyId or 0.
        // It saves the returned company and offsets to preferences, then asks for a new estimate.
        Long oldCompanyId = pf.getLong("memberCompanyId", 0);
        Api.getInstance().djService.getCompany(Config.AC_KEY, latitude, longitude, oldCompanyId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(RxSchedulers.<Company>sTransformer())
                .subscribe(new Observer<Company>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Company company) {
                        if (company == null) {
                            throw new DataException("company is null", -999);
                        }

                        SharedPreferences.Editor editor = App.getPreferencesEditor();
                        editor.putLong("companyId", company.companyId);
                        editor.putString("companyName", company.companyName);
                        editor.putLong("dstOffset", company.dstOffset);
                        editor.putLong("rawOffset", company.rawOffset);
                        editor.putString("site_lng", "" + longitude);
                        editor.apply();

                        mPresenter.estimateThePrice(mAreaId, startSite, endSite);
                    }
                });
    }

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

    @Override
    public void setLoadState(int state) {
        // 1 shows loading and 2 shows error, and both disable the ensure button. 3 shows content
        // and enables it. Any other value changes nothing.
        if (state == 1) {
            priceState.setStatus(MultiStateView.STATE_LOADING);
            btnEnsure.setEnabled(false);
        } else if (state == 2) {
            priceState.setStatus(MultiStateView.STATE_ERROR);
            btnEnsure.setEnabled(false);
        } else if (state == 3) {
            priceState.setStatus(MultiStateView.STATE_CONTENT);
            btnEnsure.setEnabled(true);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showCashCoupon(Budget budget, Coupon2 coupon) {
        // Both values are stored because chooseNum, the coupon result and toFeeDetail read them
        // later.
        mBudget = budget;
        mCoupon2 = coupon;

        double cash = 0;
        if (budget != null) {
            cash = budget.money;
        } else {
            // Without a budget the price falls back to the line's preset for the type. An
            // unmatched type leaves cash at 0.
            switch (currentType) {
                case "pinche":
                    cash = mCl.pincheMoney;
                    break;
                case "baoche":
                    cash = mCl.baocheMoney;
                    break;
                case "jihuo":
                    cash = mCl.jihuoMoney;
                    break;
            }
        }

        double couponMoney = 0;
        if (coupon != null) {
            // The deduction is computed by EMUtil.subMoney from the coupon and the per-unit cash,
            // not the count-scaled amount.
            couponMoney = EMUtil.subMoney(coupon.couponType, coupon.couponDiscount, coupon.couponMoney, cash);
            String moneyStr = CommonUtil.d2s(couponMoney, "0.0");
            tvCoupon.setText("优惠券已抵扣$" + moneyStr);
        } else {
            // Without a chosen coupon, the label shows how many coupons the presenter holds, or a
            // no-coupon text.
            if (mPresenter.getAllCoupon() != null && mPresenter.getAllCoupon().size() != 0) {
                tvCoupon.setText(mPresenter.getAllCoupon().size() + "张优惠券可用");
            } else {
                tvCoupon.setText("暂无优惠券");
            }
        }

        // Worked example: cash 20 with 3 chosen gives budgetMoney 60. A coupon worth 10 shows
        // 50.00, and one worth 70 shows 0.00 because negative totals are floored.
        budgetMoney = cash * chooseNum;
        double totalCost = budgetMoney - couponMoney;
        String cost = CommonUtil.d2s(totalCost < 0 ? 0 : totalCost, "0.00");
        totalMoney.setText(cost);
    }

    @Override
    public void createSucceed() {
        // Opens the order screen with the zhuanxian service flag and closes this form, so Back
        // does not return to a submitted order.
        ARouter.getInstance()
                .build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_zhuanxian")
                .navigation();
        finish();
    }

    @Override
    public void onClickState(int viewState, View version) {
        // Only a tap in the error state retries, using the current area ID and sites.
        if (viewState == MultiStateView.STATE_ERROR) {
            mPresenter.estimateThePrice(mAreaId, startSite, endSite);
        }
    }
}
