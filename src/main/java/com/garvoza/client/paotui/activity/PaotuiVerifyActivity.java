/*
 * Confirms an errand order, showing or hiding each form section according to the chosen PTType.
 * initOnCreate decodes the type list from the launch intent, picks one entry by index and lays out
 * fourteen fixed slots (0 to 13) from its sorted typeDetailed list. The same slot numbers drive
 * validation in checkParameter. The presenter estimates the fee, loads coupons and searches sites,
 * and reports back through the PTVView callbacks; showCash keeps mBudget, mCoupon2 and the shown
 * total in step. The ensure button validates the form, then either creates the order directly or,
 * for pre-paid orders, opens a PayDialog whose choice selects the payment channel.
 */
package com.garvoza.client.paotui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.HorizontalPageLayoutManager;
import com.garvoza.client.base.view.PagingScrollHelper;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.base.view.TimeDialog;
import com.garvoza.client.base.view.decoration.DividerItemDecoration;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.utils.PermissionUtil;
import com.garvoza.client.lib.utils.PhoneHelper;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MoneyWatcher;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.adapter.PTPicAdapter;
import com.garvoza.client.paotui.adapter.PTServiceAdapter;
import com.garvoza.client.paotui.adapter.PTType2Adapter;
import com.garvoza.client.paotui.contract.PTVerifyContract;
import com.garvoza.client.paotui.entry.PTType;
import com.garvoza.client.paotui.model.PTVModelImp;
import com.garvoza.client.paotui.presenter.PTVPresenter;

import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 确认订单.
 */
@Route(path = "/paotui/PaotuiVerifyActivity")
public class PaotuiVerifyActivity extends MVPActivity<PTVPresenter, PTVModelImp>
                                    implements PTVerifyContract.PTVView,
        PTType2Adapter.OnSingleClickListener, MultiStateView.OnClickStateListener,
        SiteAdapter.OnSiteClickListener {
    private static final String TAG = "PaotuiVerifyActivity";
    /**
     * Request codes 1 to 7 for startActivityForResult. onActivityResult also treats 101 as a photo
     * result and sends every other code to the UnionPay handler, so new codes must not clash with
     * those.
     */
    private static final int RQ_START_USUAL = 1;
    private static final int RQ_END_USUAL = 2;
    private static final int RQ_S_CONTACTS = 3;
    private static final int RQ_E_CONTACTS = 4;
    private static final int RQ_START_SITE = 5;
    private static final int RQ_END_SITE = 6;
    private static final int RQ_CHOICE_COUPON = 7;

    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.root_view) View rootView;
    //调换始发/终点地
    @BindView(R2.id.change_icon) View changePlace;
    //调换电话/联系人
    @BindView(R2.id.phone_center) View phoneCenter;
    @BindView(R2.id.ensure) Button btnEnsure;
    @BindView(R2.id.rv_filtrate) RecyclerView rvFiltrate;
    @BindView(R2.id.filtrate) View filtrate;
    @BindView(R2.id.state_view) MultiStateView stateView;
    @BindView(R2.id.pt_rv) RecyclerView ptRV;
    @BindView(R2.id.pt_service_rv) RecyclerView ptServiceRv;
    //费用明细布局
    @BindView(R2.id.price_state) MultiStateView statePrice;

    @BindView(R2.id.buy_edit) EditText etBuy;
    @BindView(R2.id.start_detail) EditText etStartDetail;
    @BindView(R2.id.end_detail) EditText etDetail;
    @BindView(R2.id.start_contract_phone) EditText startContractPhone;
    @BindView(R2.id.start_contract_name) EditText startContractName;
    @BindView(R2.id.end_contract_phone) EditText endContractPhone;
    @BindView(R2.id.end_contract_name) EditText endContractName;
    @BindView(R2.id.et_weight) EditText etWeight;
    @BindView(R2.id.edit_price) EditText etPrice;
    @BindView(R2.id.edit_reward) EditText etReward;
    @BindView(R2.id.et_things) EditText etThings;
    @BindView(R2.id.pt_photo_rv) RecyclerView rvPhoto;

    @BindView(R2.id.ll_need) View llNeed;
    @BindView(R2.id.pt_set_time_rel) View timeView;
    @BindView(R2.id.start_place_con) View startPlace;
    @BindView(R2.id.end_place_con) View endPlace;
    @BindView(R2.id.pt_start_place) TextView ptStartPlace;
    @BindView(R2.id.pt_end_place) TextView ptEndPlace;
    @BindView(R2.id.pt_out_time) TextView appointTime;
    @BindView(R2.id.start_contract_txt) TextView sContractTitle;
    @BindView(R2.id.end_contract_txt) TextView eContractTitle;
    @BindView(R2.id.s_phone_view) View sPhoneView;
    @BindView(R2.id.end_phone_view) View ePhoneView;
    @BindView(R2.id.buy_title) TextView tvBuy;
    @BindView(R2.id.start_title) TextView tvST;
    @BindView(R2.id.start_detail_view) View startDetailView;
    @BindView(R2.id.end_title) TextView tvTitle;
    @BindView(R2.id.end_detail_view) View endDetailView;
    @BindView(R2.id.pt_out_time_txt) TextView tvTimeTitle;
    @BindView(R2.id.view_weight) View weightView;
    @BindView(R2.id.price_con) View priceView;
    @BindView(R2.id.reward_con) View rewardView;
    @BindView(R2.id.photo_view) View photoView;
    @BindView(R2.id.hint_take_photo) TextView hintTakePhoto;
    @BindView(R2.id.rl_things) View thingsView;
    @BindView(R2.id.service_view) View serviceView;
    @BindView(R2.id.unknown_price) CheckBox cbUnknownPrice;
    @BindView(R2.id.total_money) TextView tvTotalMoney;
    @BindView(R2.id.coupon_money) TextView tvCoupon;

    /**
     * Index into the presenter's coupon list, passed to ValidCouponActivity as the current pick. A
     * returned -1 means no coupon; the field is then reset to 0 while mCoupon2 is cleared.
     */
    private int couponIndex;//选择优惠卷, 用于查询
    private PTPicAdapter photoAdapter;
    private PTServiceAdapter ptServiceAdapter;
    private PTType2Adapter ptTipAdapter;
    private SiteAdapter ptSiteAdapter;
    /**
     * Makes the tip grid in ptRV scroll a page at a time; it is attached in initTips.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * currentSite comes from the launch intent and is the starting value for both startSite and
     * endSite in setOneView; the latter two are then changed by the site pickers, the swap button
     * and the filter list.
     */
    private Site currentSite, startSite, endSite;
    /**
     * Last fee estimate passed to showCash; while it is null, ordering is refused and totals are
     * not recomputed.
     */
    private Budget mBudget;
    private Coupon2 mCoupon2;
    //优惠券抵扣额
    private double mCouponSubMoney;
    //优惠券抵扣后应付
    private double couponShouldPay;
    //是否预付单
    private boolean mIsPrePay;
    //预约出发时间, 0 表示现在出发
    private long startTime;

    @OnClick(R2.id.ensure)
    void ensureOrder() {
        // Validation comes first so the user sees a missing-field message before any price or
        // blacklist message.
        if (!checkParameter()) return;

        // 10001: 预估价成功
        if (statePrice.getCurrentState() != MultiStateView.STATE_CONTENT || mBudget == null) {
            MToast.showToast(this, "预估价格失败");
            return;
        }

        SharedPreferences preferences = App.getMyPreferences();
        if (preferences.getBoolean("memberInBlackList", false)) {
            MToast.showToast(this, R.string.back_list);
            return;
        }

        // "coupon" is used only when the coupon covers a fee that is above zero. Example: fee 20
        // with 20 off gives couponShouldPay 0, so "coupon"; a fee of 0 gives "balance".
        String payWay = couponShouldPay <= 0 && mBudget.money > 0 ? "coupon" : "balance";
        if (!mIsPrePay) {
            normalPay(payWay, false);
            return;
        }

        //预付单
        boolean canAliPay = preferences.getBoolean("aliPay", false);
        boolean canWXPay = preferences.getBoolean("wxPay", false);
        boolean canUnionPay = preferences.getBoolean("unionPay", false);
        // 是否签约代扣
        boolean canSign = preferences.getBoolean("can_sign_pay", false);
        // Pre-paid path. Balance is always offered, the other channels follow stored flags, and
        // the amount shown is the on-screen total, which includes goods price and tip.
        new PayDialog.Builder(this)
                .setAliPay(canAliPay)
                .setWxPay(canWXPay)
                .setBalance(true)
                .setUnion(canUnionPay)
                .setOverdraw(canSign)
                .setCancelOutside(true)
                .setPayMoney(CommonUtil.s2d(tvTotalMoney.getText().toString()))
                .setPayClickListener(new PayDialog.OnPayClickListener() {
                    @Override
                    public void toPay(int way) {
                        // Dialog codes: 1 WeChat, 2 Alipay and 5 UnionPay go through prePay. 4
                        // (balance) and 3 ("sign", shown when signed auto-debit is allowed) go
                        // through normalPay with isDialog true. Any other code does nothing.
                        switch (way) {
                            case 2:
                                prePay("alipay");
                                break;
                            case 1:
                                prePay("weixin");
                                break;
                            case 4:
                                normalPay("balance", true);
                                break;
                            case 5:
                                prePay("unionpay");
                                break;
                            case 3:
                                normalPay("sign", true);
                                break;
                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Creates a normal order through the presenter from the sites, budget, coupon, photos and
     * every form field. Hidden fields are sent as their current, possibly empty, text.
     */
    private void normalPay(String payWay, boolean isDialog) {
        long time;
        // A booked time counts only while the time row is visible and a non-zero time was picked;
        // otherwise the order starts now. A booked time already in the past stops the order with a
        // toast.
        if (timeView.getVisibility() == View.VISIBLE && startTime > 0) {
            if (startTime < System.currentTimeMillis()) {
                MToast.showToast(this, R.string.server_time_error);
                return;
            }
            time = startTime;
        } else {
            time = System.currentTimeMillis();
        }

        String service = ptServiceAdapter == null ? null : ptServiceAdapter.getServiceStr();
        String tip = ptTipAdapter == null ? null : ptTipAdapter.getTipStr();
        // -1 is passed when no coupon is selected.
        long couponId = mCoupon2 == null ? -1 : mCoupon2.couponId;
        List files = photoAdapter == null ? null : photoAdapter.getPhotoFiles();
        mPresenter.createPtOrder(startSite, endSite, mBudget, time, couponId,
                files , etThings.getText().toString(),
                startContractPhone.getText().toString(),
                endContractPhone.getText().toString(),
                etWeight.getText().toString(), etBuy.getText().toString(),
                etPrice.getText().toString(), etReward.getText().toString(),
                service, tip, etStartDetail.getText().toString(),
                etDetail.getText().toString(), isDialog, payWay);
    }

    /**
     * Same field collection and time rule as normalPay, but calls createPreOrder with the payment
     * channel. It also passes the total parsed from the screen and the coupon deduction that
     * showCash worked out.
     */
    private void prePay(String payWay) {
        long time;
        if (timeView.getVisibility() == View.VISIBLE && startTime > 0) {
            if (startTime < System.currentTimeMillis()) {
                MToast.showToast(this, R.string.server_time_error);
                return;
            }
            time = startTime;
        } else {
            time = System.currentTimeMillis();
        }

        String service = ptServiceAdapter == null ? null : ptServiceAdapter.getServiceStr();
        String tip = ptTipAdapter == null ? null : ptTipAdapter.getTipStr();
        long couponId = mCoupon2 == null ? -1 : mCoupon2.couponId;
        List files = photoAdapter == null ? null : photoAdapter.getPhotoFiles();
        double money = CommonUtil.s2d(tvTotalMoney.getText());
        mPresenter.createPreOrder(startSite, endSite, mBudget, time, couponId,
                files, etThings.getText().toString(),
                startContractPhone.getText().toString(),
                endContractPhone.getText().toString(),
                etWeight.getText().toString(), etBuy.getText().toString(),
                etPrice.getText().toString(), etReward.getText().toString(),
                service, tip, etStartDetail.getText().toString(),
                etDetail.getText().toString(), payWay, money, mCouponSubMoney);
    }

    @OnClick(R2.id.coupon_money)
    void choiceCoupon() {
        // Does nothing when the presenter holds no coupons, so the coupon text cannot open an
        // empty picker.
        List<Coupon2> list = mPresenter.getAllCoupon();
        if (list == null || list.isEmpty()) return;

        Intent intent = new Intent(this, ValidCouponActivity.class);
        intent.putExtra("coupon_index", couponIndex);
        // The list is sent as JSON and the current index goes with it, so the picker can mark the
        // current choice.
        intent.putExtra("coupon_list", GsonUtil.toJson(list));
        startActivityForResult(intent, RQ_CHOICE_COUPON);
    }

    @OnClick(R2.id.img_wen)
    void toFeeDetail() {
        //查看预估明细
        Intent intent = new Intent(this, PTFeeDetailActivity.class);
        // The fee detail page gets the raw estimate plus goods price and tip as a separate amount.
        intent.putExtra("budget", mBudget);
        intent.putExtra("goods_thanks_money", getOtherMoney());
        startActivity(intent);
    }

    @OnClick(R2.id.pt_set_time_rel)
    void choiceTime() {
        TimeDialog dialog = new TimeDialog(this);
        dialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long time) {
                // 0 from the dialog means "leave now"; any other value is kept as the booked start
                // time that normalPay and prePay check.
                startTime = time;
                String s = time > 0 ?
                        CommonUtil.dateFormat(time, "MM月dd HH:mm") : "现在出发";
                appointTime.setText(s);
            }
        });
        dialog.show();
    }

    @OnClick(R2.id.pt_start_place)
    void toStartPlace() {
        // ChoiceSiteActivity and UsualSiteActivity both return a Site under the same extra key.
        // onActivityResult handles start and end codes in pairs.
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        startActivityForResult(intent, RQ_START_SITE);
    }

    @OnClick(R2.id.pt_end_place)
    void toEndPlace() {
        Intent intent = new Intent(this, ChoiceSiteActivity.class);
        startActivityForResult(intent, RQ_END_SITE);
    }

    @OnClick(R2.id.pt_start_common)
    void toStartCommon() {
        Intent intent = new Intent(this, UsualSiteActivity.class);
        startActivityForResult(intent, RQ_START_USUAL);
    }

    @OnClick(R2.id.pt_end_common)
    void toEndCommon() {
        Intent intent = new Intent(this, UsualSiteActivity.class);
        startActivityForResult(intent, RQ_END_USUAL);
    }

    @OnClick(R2.id.change_icon)
    void changeSite() {
        // Each pair is swapped only when both of its sides are visible, so a type that shows just
        // one side keeps its value.
        if (startDetailView.getVisibility() == View.VISIBLE &&
                endDetailView.getVisibility() == View.VISIBLE) {
            String temp = etStartDetail.getText().toString();
            etStartDetail.setText(etDetail.getText().toString());
            etDetail.setText(temp);
        }

        if (startPlace.getVisibility() == View.VISIBLE &&
                endPlace.getVisibility() == View.VISIBLE) {
            // Null sites are allowed; the matching label is cleared instead.
            Site temp = startSite;
            startSite = endSite;
            endSite = temp;
            ptStartPlace.setText(startSite == null ? null : startSite.name);
            ptEndPlace.setText(endSite == null ? null : endSite.name);
        }
    }

    @OnClick(R2.id.change_phone_icon)
    void changePhone() {
        // Phone and name swap together, and only when both contact rows are shown.
        if (sPhoneView.getVisibility() == View.VISIBLE &&
                ePhoneView.getVisibility() == View.VISIBLE) {
            String tempPhone = startContractPhone.getText().toString();
            String tempName = startContractName.getText().toString();
            startContractPhone.setText(endContractPhone.getText().toString());
            startContractName.setText(endContractName.getText().toString());
            endContractPhone.setText(tempPhone);
            endContractName.setText(tempName);
        }
    }

    @OnCheckedChanged(R2.id.unknown_price)
    void checkPrice(boolean isChecked) {
        if (isChecked) {
            // Clearing the price also fires PriceTextWatcher. The explicit showCash then
            // recomputes the total with the price left out, because getOtherMoney ignores it while
            // the box is checked.
            etPrice.setText(null);
            etPrice.setEnabled(false);
            showCash(mBudget, mCoupon2);
        } else {
            etPrice.setEnabled(true);
        }
    }

    @OnClick(R2.id.filtrate)
    void hide() {
        showFiltrate(false);
    }
    @OnClick(R2.id.contract_icon_1)
    void toSContract() {
        getContacts(RQ_S_CONTACTS);
    }
    @OnClick(R2.id.contract_icon_2)
    void toEContract() {
        getContacts(RQ_E_CONTACTS);
    }
    @OnClick(R2.id.photo_view)
    void choicePhoto() {
        // At most five photos. A null adapter means the photo row was never shown, and it gets the
        // same limit message.
        if (photoAdapter == null || photoAdapter.getItemCount() >= 5) {
            MToast.showToast(this, R.string.pt_upload_limit);
            return;
        }

        final int colorId = R.color.colorPrimaryDark;
        // Picks one photo, cropped to 450 by 450; the result comes back through onActivityResult.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .setCrop(true)
                .setCropXY(450, 450)
                .setCropColors(colorId, colorId)
                .start(PaotuiVerifyActivity.this);
    }

    /**
     * 下单前判断必填项
     */
    private boolean checkParameter() {
        // Uses the presenter's copy of the type, set in initOnCreate. Missing or empty detail
        // lists stop the order as a data error.
        PTType type = mPresenter.getPTType();
        if (type == null || type.typeDetailed == null) {
            MToast.showToast(this, R.string.data_error);
            return false;
        }
        List<PTType.TypeDetailed> typeDetailed = type.typeDetailed;
        if (typeDetailed.isEmpty()) {
            MToast.showToast(this, R.string.data_error);
            return false;
        }
        // Sorting puts the details in the slot order that initViews used, so index i here refers
        // to the same field.
        Collections.sort(typeDetailed);

        // Array position equals slot number: entry i is checked against typeDetailed.get(i). The
        // list must hold at least 13 entries, or checkOneParameter reports a data error for the
        // first missing slot.
        TextView[] views = new TextView[]{
                etBuy, appointTime,//0-1
                ptStartPlace, etStartDetail,//2-3
                ptEndPlace, etDetail,//4-5
                startContractPhone, endContractPhone,//6-7
                etWeight, etPrice,//8-9
                etReward, hintTakePhoto,//10-11
                etThings};//12
        for(int i = 0; i < views.length; i++){
            if (!checkOneParameter(typeDetailed, i, views[i])) return false;
        }

        //附加服务
        PTType.TypeDetailed detail13 = typeDetailed.size() > 13 ? typeDetailed.get(13) : null;
        if (detail13!= null && ptServiceAdapter != null) {
            String serviceStr = ptServiceAdapter.getServiceStr();
            if (detail13.isRequire == 1 && TextUtils.isEmpty(serviceStr)) {
                MToast.showToast(this, "请选择附加服务");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks one slot: a missing or null detail is a data error, and a required slot with empty
     * text stops the order with "<name> cannot be empty". appointTime always holds text after
     * initViews, so slot 1 never fails this check.
     */
    private boolean checkOneParameter(List<PTType.TypeDetailed> list, int i, TextView et) {
        if (list == null || list.isEmpty()) {
            MToast.showToast(this, R.string.data_error);
            return false;
        } else if (i >= list.size()) {
            MToast.showToast(this, R.string.data_error);
            return false;
        }

        PTType.TypeDetailed detailed = list.get(i);
        if (detailed == null) {
            MToast.showToast(this, R.string.data_error);
            return false;
        }

        // Slots 9 and 11 skip the plain text test because their text does not show whether they
        // are filled; they get the special checks below.
        if (detailed.isRequire == 1 && TextUtils.isEmpty(et.getText()) &&
                i !=11 && i != 9) {
            MToast.showToast(this, detailed.name + "不能为空");
            return false;
        }
        //预估价
        if (i == 9 && detailed.isRequire == 1 && !cbUnknownPrice.isChecked()
                && TextUtils.isEmpty(et.getText())) {
            MToast.showToast(this, detailed.name + "不能为空");
            return false;
        }
        //取物照照片
        if (i == 11 && detailed.isRequire == 1 && (photoAdapter == null ||
                    photoAdapter.getItemCount() <= 0)){
            MToast.showToast(this, detailed.name + "不能为空");
            return false;
        }


        return true;
    }

    /**
     * Contacts open only after READ_CONTACTS is granted; denial and rationale messages are
     * anchored to rootView. The request code passed on is 1, and the contacts result comes back
     * under contactsCode.
     */
    private void getContacts(final int contactsCode) {
        requestPermission(new PermissionUtil.PermissionCallBack() {
            @Override
            public void onGranted(int requestCode) {
                PhoneHelper.getContacts(PaotuiVerifyActivity.this, contactsCode);
            }

            @Override
            public void onDenied(int requestCode) {
                EMUtil.handleDenied(PaotuiVerifyActivity.this, rootView, R.string.tips2);
            }

            @Override
            public void showRationale(String[] strings, int requestCode) {
                EMUtil.handleRationale(PaotuiVerifyActivity.this, rootView, R.string.tips,
                        strings, requestCode);
            }
        }, 1, "android.permission.READ_CONTACTS");
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // currentSite must be read before initViews, because setOneView copies it into startSite
        // and endSite.
        currentSite = getIntent().getParcelableExtra("start_site");
        int index = getIntent().getIntExtra("pao_tui_index", 0);
        String json = getIntent().getStringExtra("pao_tui_type");
        List<PTType> ptTypes = GsonUtil.parseToList(json, PTType[].class);
        // A bad or missing type list, or an index outside it, closes the screen before any view is
        // set up.
        if (ptTypes == null || ptTypes.isEmpty() || index >= ptTypes.size()
                || index < 0) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        PTType type = ptTypes.get(index);
        initViews(type);
        initTips(type);

        // The presenter gets the type after the views exist; later callbacks such as rePrice,
        // setWeight and searchInCity rely on it.
        mPresenter.setActivity(this);
        mPresenter.setPTType(type);

        //请求优惠券信息
        mPresenter.queryCoupons();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pt_activity_verify;
    }

    private void initViews(PTType type) {
        SharedPreferences sp = App.getMyPreferences();
        // This stored flag decides both the button label and whether ensureOrder creates the order
        // directly or goes through the pay dialog.
        mIsPrePay = sp.getBoolean("errandPrePay", false);
        if (mIsPrePay) {
            btnEnsure.setText(R.string.pt_to_prepay);
        } else {
            btnEnsure.setText(R.string.pt_create_order);
        }

        statePrice.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int status, View view) {
                // 10004: 预估价失败, 点击重新预估
                if (status == MultiStateView.STATE_ERROR) {
                    // Tapping the error state of the fee panel asks the presenter to estimate
                    // again.
                    mPresenter.rePrice();
                }
            }
        });

        setToolbar(toolbar, type.typeName);

        // With no details the form stays as laid out, and the photo and service adapters stay
        // null; the null checks in other methods cover this.
        if (type.typeDetailed == null || type.typeDetailed.isEmpty()) {
            LogUtil.e(TAG, "mType.typeDetailed or typeDetailed is empty ");
            return;
        }
        List<PTType.TypeDetailed> typeDetailed = type.typeDetailed;
        Collections.sort(typeDetailed);

        // Slot numbers 0 to 13 are fixed and must match the views array and the slot 13 check in
        // checkParameter.
        setOneView(typeDetailed, 0, llNeed, etBuy, tvBuy);
        setOneView(typeDetailed, 1, timeView, appointTime, tvTimeTitle);
        setOneView(typeDetailed, 2, startPlace, ptStartPlace, null);
        setOneView(typeDetailed, 3, startDetailView, etStartDetail, tvST);
        setOneView(typeDetailed, 4, endPlace, ptEndPlace, null);
        setOneView(typeDetailed, 5, endDetailView, etDetail, tvTitle);
        setOneView(typeDetailed, 6, sPhoneView, startContractPhone, sContractTitle);
        setOneView(typeDetailed, 7, ePhoneView, endContractPhone, eContractTitle);
        setOneView(typeDetailed, 8, weightView, etWeight, null);
        setOneView(typeDetailed, 9, priceView, etPrice, null);
        setOneView(typeDetailed, 10, rewardView, etReward, null);
        setOneView(typeDetailed, 11, photoView, hintTakePhoto, null);
        setOneView(typeDetailed, 12, thingsView, etThings, null);
        setOneView(typeDetailed, 13, serviceView, null, null);


        // Set after setOneView, which clears the text of each EditText or TextView it shows.
        appointTime.setText("现在");

        //照片适配器
        if (photoView.getVisibility() == View.VISIBLE) {
            LinearLayoutManager photoLayoutManager = new LinearLayoutManager(this);
            photoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPhoto.setLayoutManager(photoLayoutManager);
            photoAdapter = new PTPicAdapter(this, hintTakePhoto);
            rvPhoto.setAdapter(photoAdapter);
        }

        //调换联系人/电话
        if (sPhoneView.getVisibility() != View.VISIBLE ||
                ePhoneView.getVisibility() != View.VISIBLE) {
            phoneCenter.setVisibility(View.GONE);
        }
        // The place swap icon is kept only when at least one start item (place or detail) and one
        // end item are visible.
        if ((startPlace.getVisibility() == View.VISIBLE ||
                startDetailView.getVisibility() == View.VISIBLE) &&
                (endPlace.getVisibility() == View.VISIBLE ||
                endDetailView.getVisibility() == View.VISIBLE)) {
        } else {
            changePlace.setVisibility(View.GONE);
        }

        //始发地终点地
        if (startSite != null) ptStartPlace.setText(startSite.name);
        if (endSite != null) ptEndPlace.setText(endSite.name);

        //附加服务
        LinearLayoutManager serviceLayoutManager = new LinearLayoutManager(this);
        serviceLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ptServiceRv.setLayoutManager(serviceLayoutManager);
        // The service adapter is always made here, even when slot 13 is hidden.
        ptServiceAdapter = new PTServiceAdapter(type.typeServise);
        ptServiceRv.setAdapter(ptServiceAdapter);

        etBuy.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etStartDetail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etDetail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        startContractPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        startContractName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        endContractPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        endContractName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etWeight.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etThings.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPrice.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etReward.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Price and tip edits recompute the total on each change.
        etPrice.addTextChangedListener(new PriceTextWatcher());
        etReward.addTextChangedListener(new PriceTextWatcher());
        etWeight.addTextChangedListener(new MoneyWatcher(etWeight).setLimit(1));
        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Weight is passed on as a number on each change; unparseable text goes through
                // CommonUtil.s2d.
                double d = CommonUtil.s2d(s.toString());
                mPresenter.setWeight(d);
            }
        });
    }

    /**
     * Shows a slot when it is required or marked to show, and hides it otherwise. A shown slot's
     * field gets the slot's prompt as hint and its text cleared, and its title TextView, if given,
     * gets the slot name. Short lists or null entries leave the view untouched.
     */
    private void setOneView(List<PTType.TypeDetailed> types, int i,
                            View parent, TextView et, TextView tv) {
        if (types == null || types.isEmpty()) return;
        if (i >= types.size()) return;

        PTType.TypeDetailed type = types.get(i);
        if (type == null) return;

        if (type.isRequire == 1 || type.isShow == 1) {
            parent.setVisibility(View.VISIBLE);
            if (et != null) {
                et.setHint(type.prompt);
                et.setText(null);
            }
            if (tv != null) {
                tv.setText(type.name);
            }
        } else {
            parent.setVisibility(View.GONE);
        }

        // These run whenever the slot exists, whether shown or hidden, so both sites start as the
        // site from the launch intent.
        if (i == 2) this.startSite = currentSite;//startSite赋值
        if (i == 4) this.endSite = currentSite;//endSite赋值

        // The sender contact defaults to the stored phone and user name.
        if (i == 6) {
            SharedPreferences preferences = App.getMyPreferences();
            String sPhone = preferences.getString("phone", null);
            String userName = preferences.getString("user_name", null);
            startContractPhone.setText(sPhone);
            startContractName.setText(userName);
        }

        // The receiver contact gets only the stored user name; its phone is left blank.
        if (i == 7) {
            SharedPreferences preferences = App.getMyPreferences();
            String userName = preferences.getString("user_name", null);
            endContractName.setText(userName);
        }
    }

    /**
     * 初始化Tip
     */
    private void initTips(PTType type) {
        // Without tips the grid is hidden and the site filter list is not set up; that list is
        // opened only from a tip click.
        if (type == null || type.typeTips == null || type.typeTips.isEmpty()) {
            ptRV.setVisibility(View.GONE);
            return;
        }

        RecyclerView.LayoutManager layoutManager;
        int height;
        // Up to four tips fit one row of four at 70dp. More tips use pages of two rows by four at
        // 130dp, so six tips fill one page and nine spill onto a second.
        if (type.typeTips.size() <= 4) {
            layoutManager = new HorizontalPageLayoutManager(1, 4);
            height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        } else {
            height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());
            layoutManager = new HorizontalPageLayoutManager(2, 4);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        ptRV.setLayoutParams(params);
        ptRV.setLayoutManager(layoutManager);
        ptRV.addItemDecoration(new DividerItemDecoration(this));
        // The last argument is true unless the type's allowTips equals "1".
        ptTipAdapter = new PTType2Adapter(this, type.typeTips, !"1".equals(type.allowTips));
        ptTipAdapter.setSingleClickListener(this);
        ptRV.setAdapter(ptTipAdapter);

        //按页滑动
        scrollHelper.setUpRecycleView(ptRV);

        //筛选site
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setAutoMeasureEnabled(true);
        rvFiltrate.setLayoutManager(layoutManager2);
        ptSiteAdapter = new SiteAdapter();
        ptSiteAdapter.setOnSiteClickListener(this);
        rvFiltrate.setAdapter(ptSiteAdapter);

        stateView.setOnClickStateListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped here, so every branch below,
        // including the UnionPay result, needs RESULT_OK and an intent.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }

        switch (requestCode) {
            case 101:
                //拍照返回
                if (photoAdapter != null) {
                    // The photo path comes back under the "CAMEAR_PATH" extra, spelled as here.
                    photoAdapter.addPhoto(data.getStringExtra("CAMEAR_PATH"));
                }
                break;
            case RQ_START_SITE:
            case RQ_START_USUAL:
                // A site result with no Site leaves everything as it was. Otherwise the label is
                // updated and the fee is estimated again from both current sites.
                Site s = data.getParcelableExtra("this is site flag");
                if (s == null) return;
                startSite = s;
                ptStartPlace.setText(startSite.name);
                mPresenter.estimateThePrice(startSite, endSite);
                break;
            case RQ_END_SITE:
            case RQ_END_USUAL:
                Site site = data.getParcelableExtra("this is site flag");
                if (site == null) return;
                endSite = site;
                ptEndPlace.setText(endSite.name);
                mPresenter.estimateThePrice(startSite, endSite);
                break;
            case RQ_S_CONTACTS:
                // A failed contact lookup shows a toast and leaves the existing contact fields as
                // they were.
                PhoneHelper.UserPhone sUser = PhoneHelper.handleResult(this, resultCode, data);
                if (sUser == null) {
                    MToast.showToast(this, R.string.phone_fail);
                } else {
                    startContractPhone.setText(sUser.phoneNo);
                    startContractName.setText(sUser.name);
                }
                break;
            case RQ_E_CONTACTS:
                PhoneHelper.UserPhone eUser = PhoneHelper.handleResult(this, resultCode, data);
                if (eUser == null) {
                    MToast.showToast(this, R.string.phone_fail);
                } else {
                    endContractPhone.setText(eUser.phoneNo);
                    endContractName.setText(eUser.name);
                }
                break;
            case RQ_CHOICE_COUPON:
                // A missing extra defaults to index 0. The new choice goes to the presenter and
                // the total is redrawn with the current budget.
                couponIndex = data.getIntExtra("coupon_index", 0);
                mCoupon2 = null;
                if (couponIndex != -1) {
                    mCoupon2 = mPresenter.getCoupon(couponIndex);
                } else {
                    couponIndex = 0;
                }
                mPresenter.setCoupon(mCoupon2);
                showCash(mBudget, mCoupon2);
                break;
            default:
                handleUnionPayResult(data);
                break;
        }
    }

    /**
     * Looks up the company for a coordinate, using the stored memberCompanyId as the city id. It
     * stores the company id, name, dstOffset and rawOffset plus the longitude, then estimates the
     * fee again. A null company throws DataException before anything is written.
     */
    public void getSiteCompney(double latitude, final double longitude) {
        Long cityId = App.getMyPreferences().getLong("memberCompanyId", 0L);
        Api.getInstance().djService.getCompany(Config.AC_KEY, latitude, longitude, cityId)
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

                        //存储上次请求城市位置的坐标
                        editor.putString("site_lng", "" + longitude);
                        editor.apply();
                        mPresenter.estimateThePrice(startSite, endSite);
                    }
                });
    }

    /**
     * Matches "fail", "cancel" or "success" in any letter case; any other value, or no extras,
     * does nothing.
     */
    private void handleUnionPayResult(Intent data) {
        //银联支付返回的结果
        if (data == null || data.getExtras() == null) return;
        String str = data.getExtras().getString("pay_result");

        //结果：支付成功、支付失败、支付取消
        if ("fail".equalsIgnoreCase(str)) {
            MToast.showToast(this, R.string.base_pay_fail);
        } else if ("cancel".equalsIgnoreCase(str)) {
            MToast.showToast(this, R.string.base_cancel_pay);
        } else if ("success".equalsIgnoreCase(str)) {
            createOrderSucceed();
        }
    }

    /**
     * Guarded by the current visibility, so repeated show or hide calls don't restart the
     * animation. The panel is enabled before showing and disabled before hiding.
     */
    private void showFiltrate(boolean show) {
        if (show && filtrate.getVisibility() != View.VISIBLE) {
            filtrate.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pt_in);
            filtrate.startAnimation(animation);
            filtrate.setEnabled(true);

        } else if (!show && filtrate.getVisibility() == View.VISIBLE) {
            filtrate.setEnabled(false);
            filtrate.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pt_out);
            filtrate.startAnimation(animation);
        }
    }

    @Override
    public void onSingleClick(boolean isSelected, String text) {
        // A deselected tip or one with no text closes the filter list. A selected tip opens it and
        // searches the current city for the tip text, with results arriving in searchResult.
        if (TextUtils.isEmpty(text) || !isSelected) {
            showFiltrate(false);
            return;
        }

        showFiltrate(true);
        mPresenter.searchInCity(text);
    }

    @Override
    public void onClickState(int status, View view) {
        // 10001: 内容, 10002: 加载中
        if (status == MultiStateView.STATE_CONTENT ||
                status == MultiStateView.STATE_LOADING) return;

        showFiltrate(false);
    }

    @Override
    public void onSiteClick(Site site) {
        // The picked site replaces the start only when the start row is shown and a start site
        // already exists; in every case the panel closes.
        if (startPlace.getVisibility() == View.VISIBLE && site != null && startSite != null) {
            startSite = site;
            ptStartPlace.setText(startSite.name);
        }
        showFiltrate(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter panel instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && filtrate.getVisibility() == View.VISIBLE) {
            showFiltrate(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(PaotuiVerifyActivity.this, msg);
    }

    @Override
    public void setSearchState(int status) {
        stateView.setStatus(status);
    }

    @Override
    public void searchResult(List<Site> result) {
        // An empty or null result shows the empty state and keeps the old list in the adapter.
        if (result == null || result.isEmpty()) {
            stateView.setStatus(MultiStateView.STATE_EMPTY);
            return;
        }

        stateView.setStatus(MultiStateView.STATE_CONTENT);
        ptSiteAdapter.setData(result);
    }

    @Override
    public void showLoading() {
        PaotuiVerifyActivity.this.loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        PaotuiVerifyActivity.this.loadingDismiss();
    }

    @Override
    public void estimateBegin() {
        statePrice.setStatus(MultiStateView.STATE_LOADING);
    }

    @Override
    public void estimateFail() {
        statePrice.setStatus(MultiStateView.STATE_ERROR);
    }

    @Override
    public void estimateSucceed() {
        statePrice.setStatus(MultiStateView.STATE_CONTENT);
    }

    /**
     * Recomputes the payable total from the estimate and coupon and remembers both for ordering. A
     * null budget returns early and keeps the previous values, so edits before the first estimate
     * change nothing.
     */
    @Override
    public void showCash(Budget budget, Coupon2 coupon2) {
        if (budget == null) return;

        mBudget = budget;
        mCoupon2 = coupon2;

        mCouponSubMoney = 0;

        double otherMoney = getOtherMoney();
        double resultMoney = budget.money;

        // 优惠券抵扣额/优惠券抵扣后应付
        if (mCoupon2 != null) {
            // The deduction depends on the coupon's type, discount and money applied to the fee.
            // The fee after it is clamped at 0, while mCouponSubMoney keeps the full deduction.
            // Example: fee 10, deduction 15 gives 0 to pay and 15 stored.
            double subMoney = EMUtil.subMoney(mCoupon2.couponType,
                    mCoupon2.couponDiscount, mCoupon2.couponMoney, resultMoney);
            tvCoupon.setText("优惠券已抵扣" + CommonUtil.d2s(subMoney, "0.00") + "元");
            resultMoney = Math.max(0, resultMoney - subMoney);
            mCouponSubMoney = subMoney;
        } else if (mPresenter.getAllCoupon() != null && mPresenter.getAllCoupon().size() != 0) {
            tvCoupon.setText(mPresenter.getAllCoupon().size()+"张优惠券可用");
        } else {
            tvCoupon.setText("暂无优惠券");
        }

        // Goods price and tip are added after the coupon, so the coupon never reduces them.
        // Example: fee 20, 5 off, goods 30 and tip 2 give couponShouldPay 15 and a total of 47.00.
        couponShouldPay = resultMoney;
        resultMoney += otherMoney;
        tvTotalMoney.setText(CommonUtil.d2s(resultMoney, "0.00"));
    }

    @Override
    public void createOrderSucceed() {
        // Opens the order list filtered to errand orders and closes this screen; it is called
        // after order creation succeeds and after a UnionPay "success".
        ARouter.getInstance().build("/base/OrderActivity")
                .withString("this_is_service_flag", "service_paotui")
                .navigation();
        finish();
    }

    /** 获取商品金额 + 小费 */
    private double getOtherMoney() {
        // Empty or non-numeric text goes through CommonUtil.s2d. While "unknown price" is checked
        // the goods price counts as 0, even if the box still holds text.
        double price = CommonUtil.s2d(etPrice.getText().toString());
        if (cbUnknownPrice.isChecked()) price = 0;

        double reward = CommonUtil.s2d(etReward.getText().toString());

        return price + reward;
    }

    /**
     * Recomputes the total after each edit to the price or tip box, using the last budget and
     * coupon.
     */
    private class PriceTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            PaotuiVerifyActivity.this.showCash(mBudget,mCoupon2);
        }
    }
}
