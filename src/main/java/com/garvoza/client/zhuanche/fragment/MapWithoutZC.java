/*
 * Lets the user set up and place a car order on one screen. Tabs pick a service mode, and the user
 * picks start and end sites, time, phone, passenger count, tip, remark and coupon.
 * initOnCreateView binds the views, fills the saved phone and builds the tabs. It then looks up
 * the company for the saved coordinates, which leads to ZhuanChePresenterImpl.init. The presenter
 * reports back through the view callbacks (showAllCar, estimateBegin/Fail/Succeed, initFail,
 * toOrder). The fragment and presenter share state through presenter fields: fromSite, toSite,
 * tempSite, startTime, couponIndex and mCoupon2s. createOrder validates the form and hands
 * everything to the presenter, and a successful payment result ends in toOrder.
 */
package com.garvoza.client.zhuanche.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.SiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.behavior.UnionPayBehavior;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.util.PhoneUtil;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.base.view.InputTipDialog;
import com.garvoza.client.base.view.TimeDialog;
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
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.adapter.ZCCarAdapter;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.ZcCarType;
import com.garvoza.client.zhuanche.model.ZhuanCheModelImpl;
import com.garvoza.client.zhuanche.presenter.ZhuanChePresenterImpl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view, receives airport and station picks through searchResult, and
 * receives payment results through handleUnionPayResult.
 */
public class MapWithoutZC extends BaseFragment implements ZhuanCheContract.ZhuanCheView, SiteFragment, UnionPayBehavior {
    private TabLayout mTabLayout;
    private EditText etNo;
    private TextView tvFrom;
    private TextView tvTime;
    private RecyclerView rvCar;
    private TextView tvTo;
    private TextView tvTotal;
    private TextView tvCoupon;
    private Button btnEnsure;
    private TextView tvArea;
    private TextView tvRemark;
    private ImageView imvArea;
    private View viewNo;
    private View timeView;

    private LoadingDialog loadingDialog;
    private MultiStateView priceState;
    private MultiStateView contentLayout;
    private EditText etPhone;
    /**
     * Bound by annotation rather than in bindView, but bindView sets its click listener, so it
     * must already be bound when initOnCreateView runs.
     */
    @BindView(R2.id.rl_coupon)
    RelativeLayout rlCoupon;
    /**
     * Service-mode key chosen in setViews (banrizu, rizu, tangzu, jieji, songji, jiezhan,
     * songzhan). It is passed to the presenter and the site pickers, and createOrder reads it. A
     * tab text that setViews does not match leaves the previous value.
     */
    private String queryStr;
    private ImageView imvNo;

    private ZhuanChePresenterImpl mPresenter;
    private ZCCarAdapter zcCarAdapter;
    /**
     * Car type whose coupon is described in estimateSucceed. It starts as the first entry from
     * showAllCar and then follows the last type whose count changed.
     */
    private CarTypeBean mCarBean;
    /**
     * Text of the selected tab. It stays null until setViews first runs, and searchResult ignores
     * picks while it is null.
     */
    private String currentTag;
    private View rootView;
    /**
     * Passenger count, kept as text and parsed with Integer.parseInt on every button press and in
     * createOrder.
     */
    @BindView(R2.id.numValue)
    TextView tvNum;
    /**
     * Tip amount, kept as text and parsed as a float by the buttons and by createOrder.
     */
    @BindView(R2.id.tipValue)
    TextView tvTips;

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_fragment_whitout_map;
    }

    /**
     * Wires the model and this view into the presenter. mPresenter must exist before setViewData
     * and setViews, because both read and write its fields.
     */
    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new ZhuanChePresenterImpl();
        mPresenter.setMV(new ZhuanCheModelImpl(), this);
        return mPresenter;
    }

    /**
     * Request codes matched in onActivityResult. Any code not listed there falls through to the
     * payment-result handler.
     */
    private static final int RQ_START_SITE = 2;
    private static final int RQ_END_SITE = 1;
    private static final int RQ_READ_CONTACTS = 3;
    private static final int RQ_MEMO = 4;
    private static final int RQ_CHOICE_COUPON = 5;
    private static final int RQ_LIKE_STR = 6;

    /**
     * Opens the favourites screen by its router path, with no extras.
     */
    @OnClick(R2.id.like)
    void toLike() {
        ARouter.getInstance().build("/personal/FavorActivity")
                .navigation();
    }

    /**
     * Lowers the tip by one only when the result stays at zero or above: 2.5 becomes 1.5, while
     * 0.5 stays 0.5. A non-numeric text would make parseFloat throw.
     */
    @OnClick(R2.id.tipsSub)
    void subTips() {
        float start = Float.parseFloat(tvTips.getText().toString());
        if (start >= 1) {
            tvTips.setText(String.valueOf(start - 1));
        }
    }

    /**
     * Raises the tip by one with no upper bound.
     */
    @OnClick(R2.id.tipsAdd)
    void addTips() {
        float start = Float.parseFloat(tvTips.getText().toString());
        tvTips.setText(String.valueOf(start + 1));
    }

    /**
     * Replaces the tip with the value typed into the dialog, whatever its size.
     */
    @OnClick(R2.id.tipValue)
    void showTip() {
        InputTipDialog dialog = new InputTipDialog(mActivity);
        dialog.setOnInputTipListener(new InputTipDialog.OnInputTipListener() {
            @Override
            public void onInputTip(float tip) {
                tvTips.setText(String.valueOf(tip));
            }
        });
        dialog.show();
    }

    /**
     * Keeps the passenger count at one or more: 3 becomes 2, and 1 stays 1.
     */
    @OnClick(R2.id.numSub)
    void sbuNum() {
        int num = Integer.parseInt(tvNum.getText().toString());
        if (num >= 2) {
            tvNum.setText(String.valueOf(num - 1));
        }
    }

    /**
     * Raises the passenger count by one with no upper bound.
     */
    @OnClick(R2.id.numAdd)
    void addNum() {
        int num = Integer.parseInt(tvNum.getText().toString());
        tvNum.setText(String.valueOf(num + 1));
    }

    @Override
    protected void initOnCreateView(ViewGroup rootView, View contentView, Bundle savedInstanceState) {
        bindView(contentView);
        setViewData();
        setTab(R.string.zc_li_ji, R.string.zc_yu_yue,
                R.string.zc_jie_ji, R.string.zc_song_ji,
                R.string.zc_jie_zhan, R.string.zc_song_zhan, R.string.zc_ban_ri, R.string.zc_ri_zu);
        //加载中
        contentLayout.setStatus(MultiStateView.STATE_LOADING);
        //MapActivity
        if (mActivity != null && mActivity instanceof MapActivity) {
            // The host presenter is only available inside MapActivity. In any other host it stays
            // null and onSwitch does nothing.
            activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
        }
        SharedPreferences preferences = App.getMyPreferences();
        // Saved coordinates are stored as floats and widened to double. If none are saved, the
        // lookup is made at 0,0.
        double lat = preferences.getFloat("lat", 0.0f);
        double lng = preferences.getFloat("lng", 0.0f);
        getSiteCompney(lat, lng);
        onSwitch();
    }


    /**
     * Host activity's presenter, used only to request a fresh location.
     */
    private MapPresenter activityPresenter;

    /**
     * Puts the price area into its loading state and asks the host to locate the device. It only
     * does this when hosted in MapActivity.
     */
    private void onSwitch() {
        if (activityPresenter != null) {
            estimateBegin();
            activityPresenter.locateMe(mActivity);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onSwitch();
        }
    }

    /**
     * Rebuilds the tabs from string resources. Clearing listeners first stops them from stacking
     * if this runs again. Because the listener is attached after the tabs are added, the automatic
     * selection of the first tab does not reach it, so setViews is called for that tab at the end.
     */
    private void setTab(int... strs) {
        mTabLayout.removeAllTabs();
        for (int i = 0; i < strs.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setText(getString(strs[i]));
            mTabLayout.addTab(tab);
        }
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换Tab回到初始化状态
                estimateBegin();
                // Passes the tab's text, and setViews returns at once if it is empty.
                setViews(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setViews(getString(strs[0]));
    }

    /**
     * The saved phone has the form area-number, and only the part after the first hyphen is shown:
     * "1-5551234" shows "5551234". Without a hyphen, indexOf gives -1, so the whole string is
     * shown. The area code and flag come from the saved country tag, which defaults to "canada",
     * and are only set when a phone is saved.
     */
    private void setViewData() {
        SharedPreferences preferences = App.getMyPreferences();
        String phone = preferences.getString("phone", null);
        String tag = preferences.getString("country_tag", "canada");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone.substring(phone.indexOf("-") + 1, phone.length()));
            tvArea.setText(CountryDialogFragment.getCountryCode(tag));
            imvArea.setImageResource(CountryDialogFragment.getFlag(tag));
        }
        if (mPresenter.fromSite != null) {
            tvFrom.setText(mPresenter.fromSite.name);
        }
    }

    /**
     * 对界面的一些显示进行设置
     *
     * @param tabName tab的名字
     */
    private void setViews(CharSequence tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        // Set before anything else, because the flags below and later searchResult calls compare
        // against it.
        currentTag = tabName.toString();
        timeView.setVisibility(View.VISIBLE);
        viewNo.setVisibility(View.VISIBLE);
        tvTo.setHint(R.string.zc_end_hint);
        // Matches by comparing the tab text with the localized resource strings, so the tab labels
        // and these resources must stay identical.
        if (TextUtils.equals(tabName, getString(R.string.zc_ban_ri))) {
            queryStr = "banrizu";
            viewNo.setVisibility(View.GONE);
            tvTo.setHint(new StringBuilder().append("您要去哪里").append("(选填)").toString());
        } else if (TextUtils.equals(tabName, getString(R.string.zc_ri_zu))) {
            queryStr = "rizu";
            viewNo.setVisibility(View.GONE);
            tvTo.setHint(new StringBuilder().append("您要去哪里").append("(选填)").toString());
        } else if (TextUtils.equals(tabName, getString(R.string.zc_li_ji))) {
            queryStr = "tangzu";
            timeView.setVisibility(View.GONE);
            viewNo.setVisibility(View.GONE);
        } else if (TextUtils.equals(tabName, getString(R.string.zc_yu_yue))) {
            viewNo.setVisibility(View.GONE);
            // Only this tab changes the confirm button's text, and no other branch sets it back.
            btnEnsure.setText(R.string.zc_yu_yue);
            queryStr = "tangzu";
        } else if (TextUtils.equals(tabName, getString(R.string.zc_jie_ji))) {
            queryStr = "jieji";
            imvNo.setImageResource(R.mipmap.zc_plane);
            etNo.setHint(R.string.zc_hangban);
            mPresenter.queryAirport();
        } else if (TextUtils.equals(tabName, getString(R.string.zc_song_ji))) {
            queryStr = "songji";
            imvNo.setImageResource(R.mipmap.zc_plane);
            etNo.setHint(R.string.zc_hangban);
            mPresenter.queryAirport();
        } else if (TextUtils.equals(tabName, getString(R.string.zc_jie_zhan))) {
            queryStr = "jiezhan";
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            mPresenter.queryTrainStation();
        } else if (TextUtils.equals(tabName, getString(R.string.zc_song_zhan))) {
            queryStr = "songzhan";
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            mPresenter.queryTrainStation();
        }
        // A start time of zero or less means leave now, and is shown with the fixed label.
        if (mPresenter.startTime <= 0) {
            tvTime.setText("现在");
        } else {
            tvTime.setText(CommonUtil.dateFormat(mPresenter.startTime, "MM月dd HH:mm"));
        }

        // Given to the presenter before any price query below, so the query uses the new mode.
        mPresenter.setQueryStr(queryStr);
        boolean isJi = TextUtils.equals(currentTag, getString(R.string.zc_jie_ji));
        boolean isSongJi = TextUtils.equals(currentTag, getString(R.string.zc_song_ji));
        boolean isZhan = TextUtils.equals(currentTag, getString(R.string.zc_jie_zhan));
        boolean isSongZhan = TextUtils.equals(currentTag, getString(R.string.zc_song_zhan));
        //自动将选择的地址显示出来
        if (!isJi && !isZhan && mPresenter.fromSite != null) {
            tvFrom.setText(mPresenter.fromSite.name);
        }
        // Likewise, on the songji and songzhan tabs the destination comes from searchResult.
        if (!isSongZhan && !isSongJi && mPresenter.toSite != null) {
            tvTo.setText(mPresenter.toSite.name);
        }
        //不是送机和接机以及车站
        if (!isJi && !isSongJi && !isZhan && !isSongZhan) {
            //选择立即显示为现在
            if (TextUtils.equals(tabName, getString(R.string.zc_li_ji))) {
                // The immediate tab always resets the start time, even if a time was picked on
                // another tab.
                mPresenter.startTime = 0;
                tvTime.setText("现在");
            }
            //切换成非送机、接机、车站的形式要把以上形式留下的坐标赋值给from
            if (mPresenter.tempSite != null) {
                mPresenter.fromSite = mPresenter.tempSite;
                mPresenter.toSite = null;
                tvFrom.setText(mPresenter.fromSite.name);
                tvTo.setText(null);
            }
            // Only these tabs query the price here. Airport and station tabs query it in
            // searchResult once both ends are known.
            mPresenter.queryPrice();//非送机、接机、车站需要设置这个
        }
    }

    @SuppressWarnings("deprecation")
    private void bindView(View contentView) {
        mTabLayout = (TabLayout) contentView.findViewById(R.id.zc_tab);
        etPhone = (EditText) contentView.findViewById(R.id.et_phone);
        contentLayout = (MultiStateView) contentView.findViewById(R.id.contentLayout);
        etNo = (EditText) contentView.findViewById(R.id.et_no);
        tvTime = (TextView) contentView.findViewById(R.id.time_tv);
        tvFrom = (TextView) contentView.findViewById(R.id.start_place);
        tvTo = (TextView) contentView.findViewById(R.id.end_place);
        rvCar = (RecyclerView) contentView.findViewById(R.id.rv_car);
        tvRemark = (TextView) contentView.findViewById(R.id.tv_remark);
        priceState = (MultiStateView) contentView.findViewById(R.id.price_state);
        tvTotal = (TextView) contentView.findViewById(R.id.total_money);
        tvCoupon = (TextView) contentView.findViewById(R.id.coupon_txt);
        rootView = contentView.findViewById(R.id.root_view);
        imvNo = (ImageView) contentView.findViewById(R.id.iv_no);
        viewNo = contentView.findViewById(R.id.rl_no);
        btnEnsure = (Button) contentView.findViewById(R.id.ensure);
        tvArea = (TextView) contentView.findViewById(R.id.area_code);
        imvArea = (ImageView) contentView.findViewById(R.id.imv_area);

        timeView = contentView.findViewById(R.id.rl_time);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeDialog dialog = new TimeDialog(mActivity);
                dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long time) {
                        // The start time is stored even when the label does not change. The price
                        // is queried again only when the label text changes, so picking the same
                        // minute twice does not re-query. Since "现在出发" differs from setViews'
                        // "现在", choosing the immediate option right after a tab switch does
                        // re-query.
                        mPresenter.startTime = time;
                        String date;
                        if (time > 0) {
                            date = CommonUtil.dateFormat(time, "MM月dd HH:mm");
                        } else {
                            date = "现在出发";
                        }
                        if (!TextUtils.equals(date, tvTime.getText().toString())) {
                            tvTime.setText(date);
                            mPresenter.queryPrice();
                        }
                    }
                });
                dialog.show();
            }
        });
        contentView.findViewById(R.id.start_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a site requires login. Otherwise the login screen opens and no site
                // picker starts.
                if (!EMUtil.isLogin()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, SiteActivity.class);
                    // Only the jiezhan and jieji modes send a search keyword for the start picker.
                    // Other modes open it without one.
                    if (TextUtils.equals(queryStr, "jiezhan")) {
                        intent.putExtra("search_keyword", "train_station");
                    } else if (TextUtils.equals(queryStr, "jieji")) {
                        intent.putExtra("search_keyword", "airport");
                    }
                    startActivityForResult(intent, RQ_START_SITE);
                }
            }
        });
        contentView.findViewById(R.id.end_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EMUtil.isLogin()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, SiteActivity.class);
                    // The end picker gets a keyword only in the songzhan and songji modes.
                    if (TextUtils.equals(queryStr, "songzhan")) {
                        intent.putExtra("search_keyword", "train_station");
                    } else if (TextUtils.equals(queryStr, "songji")) {
                        intent.putExtra("search_keyword", "airport");
                    }
                    startActivityForResult(intent, RQ_END_SITE);
                }
            }
        });
        contentLayout.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int state, View v) {
                //重试
                if (state == MultiStateView.STATE_ERROR) {
                    // Retrying after a content error runs presenter init again, but not the
                    // company lookup.
                    mPresenter.init(mActivity);
                }
            }
        });

        contentView.findViewById(R.id.iv_contacts)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //申请权限
                        requestPermission(new PermissionUtil.PermissionCallBack() {
                            @Override
                            public void onGranted(int requestCode) {
                                //获取联系人
                                PhoneHelper.getContacts(MapWithoutZC.this, RQ_READ_CONTACTS);
                            }

                            @Override
                            public void onDenied(int requestCode) {
                                EMUtil.handleDenied(mActivity, rootView, R.string.tips2);
                            }

                            @Override
                            public void showRationale(String[] permissions, int requestCode) {
                                EMUtil.handleRationale(mActivity, rootView, R.string.tips, permissions, requestCode);
                            }
                        }, 1, "android.permission.READ_CONTACTS");
                    }
                });
        contentView.findViewById(R.id.rl_remark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MemoActivity.class);
                intent.putExtra("memo_text", tvRemark.getText().toString());
                startActivityForResult(intent, RQ_MEMO);
            }
        });

        priceState.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int state, View v) {
                //重试
                if (state == MultiStateView.STATE_ERROR) {
                    // Retrying after a price error queries the price again with the presenter's
                    // current state.
                    mPresenter.queryPrice();
                }
            }
        });
        /*确认下单*/
        contentView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EMUtil.isLogin()) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Login is checked first, so createOrder only runs for a logged-in user.
                    createOrder();
                }
            }
        });
        /*选择优惠券*/
        rlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no coupons loaded, tapping the row does nothing.
                if (mPresenter.mCoupon2s == null || mPresenter.mCoupon2s.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(mActivity, ValidCouponActivity.class);
                // Sends the current index and the whole coupon list as JSON. The choice returns
                // under RQ_CHOICE_COUPON.
                intent.putExtra("coupon_index", mPresenter.couponIndex);
                intent.putExtra("coupon_list", GsonUtil.toJson(mPresenter.mCoupon2s));
                startActivityForResult(intent, RQ_CHOICE_COUPON);
            }
        });
        //选择归属地
        contentView.findViewById(R.id.view_di_qu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryDialogFragment dia = new CountryDialogFragment();
                dia.setOnStateCodeListener(new CountryDialogFragment.OnStateCodeListener() {
                    @Override
                    public void getCode(String countryCode, int flag, String longCode) {
                        tvArea.setText(countryCode);
                        imvArea.setImageResource(flag);
                    }
                });
                if (mActivity instanceof FragmentActivity) {
                    dia.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "countryDialog");
                }
            }
        });
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        //价格预估完成才能下单
        if (priceState.getCurrentState() != MultiStateView.STATE_CONTENT) {
            MToast.showToast(mActivity, "价格预估中...");
            return;
        }

        SharedPreferences preferences = App.getMyPreferences();
        // A blacklist flag saved in preferences blocks ordering, and it defaults to not
        // blacklisted.
        if (preferences.getBoolean("memberInBlackList", false)) {
            MToast.showToast(mActivity, R.string.back_list);
            return;
        }
        if (zcCarAdapter == null) {
            MToast.showToast(mActivity, R.string.data_error);
            return;
        }
        if (mPresenter.fromSite == null) {
            MToast.showToast(mActivity, R.string.zc_input_start);
            return;
        }

        // Day and half-day rentals take no destination.
        if (mPresenter.toSite == null && !"rizu".equals(queryStr) && !"banrizu".equals(queryStr)) {
            MToast.showToast(mActivity, R.string.zc_input_end);
            return;
        }
        String phone = etPhone.getText().toString();
        String area = tvArea.getText().toString();
        // The format check runs before the empty check, with both the area code and the number.
        if (!PhoneUtil.checkFormat(area, phone)) {
            MToast.showToast(mActivity, "号码格式错误或为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            MToast.showToast(mActivity, R.string.input_phone_number);
            return;
        }
        //判断车的数量
        if (zcCarAdapter.getCarCount() <= 0) {
            MToast.showToast(mActivity, R.string.zc_choose_car);
            return;
        }
        // The service type id is chosen by the adapter from the current mode key.
        long typeId = zcCarAdapter.queryServiceTypeId(queryStr);
        String flightNo = null;//航班号
        String trainNumber = null;//车次
        // The same input field carries a flight number in the jieji and songji modes and a train
        // number in the jiezhan and songzhan modes. In other modes both stay null.
        if ("songji".equals(queryStr) || "jieji".equals(queryStr)) {
            flightNo = etNo.getText().toString();
        } else if ("songzhan".equals(queryStr) || "jiezhan".equals(queryStr)) {
            trainNumber = etNo.getText().toString();
        }

        // When the time row is hidden, as on the immediate tab, any earlier picked time is
        // discarded.
        if (timeView.getVisibility() != View.VISIBLE) {
            mPresenter.startTime = 0;
        }
        // The time is in milliseconds. Zero or less is replaced by the device's current time when
        // the order is built.
        long start = mPresenter.startTime;
        if (mPresenter.startTime <= 0) {
            //  0是立即
            start = System.currentTimeMillis();//当前时间
            Log.e("dev_tag", "serverTime:" + start);
        }
        double subMoney = zcCarAdapter.getsubMoney();
        List<ZcCarType> lists = new ArrayList<>();
        String timeStr = null;
        String distanceStr = null;
        List<CarTypeBean> beanList = zcCarAdapter.getAllCar();
        // Only types with a count above zero become order entries. timeStr and distanceStr are
        // overwritten on each match, so the last counted type wins. If types A and B are both
        // counted, in that order, B's time and mileage are sent.
        for (CarTypeBean bean : beanList) {
            if (bean.carNumber > 0) {
                ZcCarType carType = new ZcCarType();
                carType.carTypeId = bean.typeId;
                carType.number = bean.carNumber;
                carType.couponIds = bean.couponId;
                carType.areaId = bean.newAreaId;
                carType.budgetPay = bean.money;
                carType.startPrice = bean.startPrice;
                carType.mileagePrice = bean.mileagePrice;
                carType.travelTimePrice = bean.travelTimePrice;
                carType.employIds = bean.employIds;
                // The coupon amount for each entry is worked out from the coupon type, discount
                // and money together with that type's price.
                carType.couponMoney = EMUtil.subMoney(bean.couponType, bean.couponDiscount, bean.couponMoney, bean.money);
                carType.meterBilling = bean.meterBilling;
                timeStr = "" + bean.time;
                distanceStr = "" + bean.mileage;
                lists.add(carType);
            }
        }
        String carInfo = GsonUtil.toJson(lists);

        // Joins the code and the number with a hyphen, the same form setViewData splits when
        // filling the phone.
        String area_code = tvArea.getText().toString() + "-" + etPhone.getText().toString();
        double tip = 0;
        String peopleNum = tvNum.getText().toString();
        String tips = tvTips.getText().toString();
        // An empty tip text leaves the tip at 0. Otherwise the parsed float is widened to double.
        if (!TextUtils.isEmpty(tips)) {
            tip = Float.parseFloat(tips);
        }
        mPresenter.createOrder(mPresenter.fromSite, mPresenter.toSite, area_code, start,
                tvRemark.getText().toString(), flightNo, trainNumber, typeId, carInfo, subMoney, tip,
                peopleNum, timeStr, distanceStr);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showMsg(String message) {
        MToast.showToast(mActivity, message);
    }

    /**
     * 显示所有车的类型(包括价钱，车的图片以及id)
     */
    @Override
    public void showAllCar(List<CarTypeBean> beanList) {
        if (beanList == null) {
            contentLayout.setStatus(MultiStateView.STATE_ERROR);
        } else if (beanList.isEmpty()) {
            contentLayout.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            contentLayout.setStatus(MultiStateView.STATE_CONTENT);
            mCarBean = beanList.get(0);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCar.setLayoutManager(layoutManager);
        zcCarAdapter = new ZCCarAdapter(mActivity);
        zcCarAdapter.setData(beanList);
        rvCar.setAdapter(zcCarAdapter);
        zcCarAdapter.setOnNumberChangeListener(new ZCCarAdapter.OnNumberChangeListener() {
            @Override
            public void onNumberChange(CarTypeBean bean) {
                if (bean != null) {
                    mCarBean = bean;
                    mPresenter.setCoupon2Car(bean);
                    estimateSucceed();
                }
            }
        });
    }

    @Override
    public void estimateBegin() {
        //加载中
        priceState.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void estimateFail() {
        //重试
        priceState.setStatus(MultiStateView.STATE_ERROR);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void estimateSucceed() {
        priceState.setStatus(MultiStateView.STATE_CONTENT);
        if (zcCarAdapter == null) {
            return;
        }
        double d = zcCarAdapter.getTotalMoney();
        double subMoney = zcCarAdapter.getsubMoney();
        rlCoupon.setClickable(true);
        if (subMoney > 0) {
            tvTotal.setText("优惠后约$" + CommonUtil.d2s(d));
            rlCoupon.setVisibility(View.VISIBLE);
            if (mCarBean.couponType == 0) {
                tvCoupon.setText("已选择一张" + mCarBean.couponDiscount + "折优惠券");
            } else if (mCarBean.couponType == 1) {
                tvCoupon.setText("已选择一张" + mCarBean.couponMoney + "元优惠券");
            }
        } else {
            tvTotal.setText("约$" + CommonUtil.d2s(d));
            if (mPresenter.mCoupon2s != null && mPresenter.mCoupon2s.size() != 0) {
                rlCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText(mPresenter.mCoupon2s.size() + "张优惠券可用");
            } else {
                rlCoupon.setVisibility(View.GONE);
                rlCoupon.setClickable(false);
            }
        }
    }

    @Override
    public void initFail() {
        contentLayout.setStatus(MultiStateView.STATE_ERROR);
    }

    /**
     * 支付之后跳到订单页面
     */
    @Override
    public void toOrder() {
        mPresenter.resetCoupon(mCarBean);
        estimateSucceed();
        tvRemark.setText("");
        ARouter.getInstance()
                .build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_zhuanche")
                .navigation();
    }


    @Override
    public void noMoreCoupon() {
        tvCoupon.setEnabled(false);
        tvCoupon.setText("暂无优惠券");
    }

    @Override
    public ZCCarAdapter getCarAdapter() {
        return zcCarAdapter;
    }

    /**
     * 加载中， 显示进度圈
     */
    @Override
    public void showLoading() {
        if (mActivity == null) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        if (!loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * 加载完成,  关闭进度圈
     */
    @Override
    public void dismissLoading() {
        if (mActivity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Null or empty input gives an empty string. Otherwise the bytes are decoded as UTF-8, which
     * matches Android's default charset, and URL-encoded, so "a b" becomes "a+b". Any exception is
     * logged and gives an empty string.
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            Log.d("toURLEncoded error:", "" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            Log.e("toURLEncoded error:" + paramString, "" + localException);
        }
        return "";
    }


    @Override
    public void searchResult(Site site, int requestCode) {
        if (site == null) {
            return;
        }
        if (currentTag == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (TextUtils.equals(currentTag, getString(R.string.zc_jie_ji))) {
                    tvFrom.setText(site.name);
                    if (mPresenter.tempSite != null) {
                        tvTo.setText(mPresenter.tempSite.name);
                    }
                    mPresenter.queryPrice(site, mPresenter.tempSite);
                } else if (TextUtils.equals(currentTag, getString(R.string.zc_song_ji))) {
                    tvTo.setText(site.name);
                    if (mPresenter.tempSite != null) {
                        tvFrom.setText(mPresenter.tempSite.name);
                    }
                    mPresenter.queryPrice(mPresenter.tempSite, site);
                }
                break;
            case 2:
                if (TextUtils.equals(currentTag, getString(R.string.zc_jie_zhan))) {
                    tvFrom.setText(site.name);
                    if (mPresenter.tempSite != null) {
                        tvTo.setText(mPresenter.tempSite.name);
                    }
                    mPresenter.queryPrice(site, mPresenter.tempSite);
                } else if (TextUtils.equals(currentTag, getString(R.string.zc_song_zhan))) {
                    tvTo.setText(site.name);
                    if (mPresenter.tempSite != null) {
                        tvFrom.setText(mPresenter.tempSite.name);
                    }
                    mPresenter.queryPrice(mPresenter.tempSite, site);
                }
                break;
        }
    }

    /**
     * 处理从其他界面传递回来的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1 || data == null) {
            return;
        }
        switch (requestCode) {
            // A new destination is stored in the presenter and the price is queried again at once.
            case RQ_END_SITE:
                Site toSite = data.getParcelableExtra("this is site flag");
                if (toSite != null) {
                    mPresenter.toSite = toSite;
                    tvTo.setText(toSite.name);
                    mPresenter.queryPrice();
                }
                break;
            // A new start may lie under another company, so the company is looked up again. The
            // price shows as loading until the lookup's init produces new data.
            case RQ_START_SITE:
                Site fromSite = data.getParcelableExtra("this is site flag");
                if (fromSite != null) {
                    mPresenter.fromSite = fromSite;
                    tvFrom.setText(fromSite.name);
                    estimateBegin();
                    getSiteCompney(fromSite.latitude, fromSite.longitude);
                }
                break;
            case RQ_MEMO:
                // Shows the remark returned by the memo screen. createOrder later sends it.
                String remark = data.getStringExtra("memo_text");
                tvRemark.setText(remark);
                break;
            case RQ_READ_CONTACTS:
                // When the contact cannot be read, a failure message is shown and the phone field
                // is left as it was.
                PhoneHelper.UserPhone userPhone = PhoneHelper.handleResult(mActivity, resultCode, data);
                if (userPhone == null) {
                    MToast.showToast(mActivity, R.string.phone_fail);
                } else {
                    etPhone.setText(userPhone.phoneNo);
                }
                break;
            // An index of -1 means no coupon was chosen, so no coupon is applied and the index is
            // stored as 0. For example, returning 2 applies the presenter's coupon at 2, and
            // returning -1 clears it. The result is applied to mCarBean before the summary is
            // refreshed.
            case RQ_CHOICE_COUPON:
                int couponIndex = data.getIntExtra("coupon_index", 0);
                Coupon2 coupon = null;
                if (couponIndex != -1) {
                    coupon = mPresenter.getCoupon(couponIndex);
                } else {
                    couponIndex = 0;
                }
                mPresenter.couponIndex = couponIndex;
                mPresenter.setCoupon(coupon);
                mPresenter.setCoupon2Car(mCarBean);
                estimateSucceed();
                break;
            default:
                // Unmatched request codes are read as payment results carried in the extras.
                handleUnionPayResult(data);
        }
    }

    /**
     * The UnionPay result the home screen receives (UnionPay answers the activity).
     */
    @Override
    public void handleUnionPayResult(String result) {
        handleUnionPayResult(new Intent().putExtra("pay_result", result));
    }

    /**
     * 处理支付结果
     */
    private void handleUnionPayResult(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        String payResult = data.getExtras().getString("pay_result");
        if ("fail".equalsIgnoreCase(payResult)) {
            //支付失败
            MToast.showToast(mActivity, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            //用户取消支付
            MToast.showToast(mActivity, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(payResult)) {
            //支付成功之后跳到订单页面
            toOrder();
        }
    }


    /*通过选择开始地址来查询当前城市的公司id*/
    public void getSiteCompney(double latitude, double longitude) {
        SharedPreferences sharedPreferences = App.getMyPreferences();
        Long mCompanyId = sharedPreferences.getLong("memberCompanyId", 0L);
        Api.getInstance().djService
                .getCompany(Config.AC_KEY, latitude, longitude, mCompanyId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .subscribe(new Observer<Company>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        initFail();
                    }

                    // Preferences and presenter fields are written before init, so init sees the
                    // new company and time zone. A failed lookup reaches onError and leaves both
                    // unchanged; init is not called, and the retry state offers it.
                    @Override
                    public void onNext(Company company) {
                        if (company == null) {
                            // A null body is thrown so that it ends on the same onError path, and
                            // the content area then shows its retry state.
                            throw new DataException("company is null", -999);
                        }
                        SharedPreferences.Editor editor = App.getPreferencesEditor();
                        editor.putLong("dstOffset", company.dstOffset);
                        editor.putLong("rawOffset", company.rawOffset);
                        editor.putString("time_zone", company.timeZoneId);
                        mPresenter.timeZone = company.timeZoneId;
                        mPresenter.companyId = company.companyId;
                        mPresenter.companyName = company.companyName;
                        Log.e("dev_tag", "dstOffset" + company.dstOffset + "/rawOffset" + company.rawOffset);
                        // The longitude is saved as a string, and the latitude is not saved here.
                        editor.putString("site_lng", longitude + "");
                        editor.apply();
                        mPresenter.init(mActivity);
                    }
                });
    }

    @Override
    public void showStartAddress(Site site) {
        if (TextUtils.equals(currentTag, getString(R.string.zc_jie_ji))
                || TextUtils.equals(currentTag, getString(R.string.zc_jie_zhan))) {
            return;
        }
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvFrom.setText(R.string.site_fail);
        } else {
            mPresenter.fromSite = site;
            mPresenter.tempSite = site;
            if (!TextUtils.isEmpty(site.name)) {
                tvFrom.setText(site.name);
            } else if (!TextUtils.isEmpty(site.address)) {
                tvFrom.setText(site.address);
            } else {
                tvFrom.setText(R.string.current_site);
            }
            getSiteCompney(site.latitude, site.longitude);
        }
    }
}
