/*
 * Lets the user book a rental car by choosing pickup and return locations and times, then passes
 * the result on to the car-selection screen. The presenter's rent settings arrive in
 * setRentConfig, which fills in the starting cities, the service-hour window and the default
 * times; until then startStr, endStr and rentConfig are unset. Two switches choose between a store
 * list (self pickup or return) and a site list (remote), and onActivityResult sends each request
 * code's result to the views and to the shared RentData singleton. chooseCar copies the chosen
 * times into RentData, but only after the user is logged in and both addresses are filled.
 */
package com.garvoza.client.rentcar.fragmnet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.activity.CarActivity;
import com.garvoza.client.rentcar.activity.StoreActivity;
import com.garvoza.client.rentcar.contract.MapRentContract;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.model.MRentModelImpl;
import com.garvoza.client.rentcar.presenter.MRentPresenter;
import com.garvoza.client.rentcar.utils.RentUtils;
import com.garvoza.client.rentcar.view.RentDateDialog;

/**
 * <pre>
 *     desc   : 地图租车页面
 * </pre>
 */

public class MapRentCar extends BaseFragment implements MapRentContract.MRentView, CompoundButton.OnCheckedChangeListener {


    //租车取车消息处理
    private static final int REQUEST_ZU_CHE_QU = 1;
    //租车还车消息处理
    private static final int REQUEST_ZU_CHE_HUAN = 2;
    //租车取车门店
    private static final int REQUEST_ZU_QU_MENDIAN = 3;
    //租车还车门店
    private static final int REQUEST_ZU_HUAN_MENDIAN = 4;

    //租车取车时间
    @BindView(R.id.zuche_start_time)
    TextView zuStartTime1;
    //租车取车时间
    @BindView(R.id.zuche_start_time2)
    TextView zuStartTime2;
    //租车还车时间
    @BindView(R.id.zuche_end_time)
    TextView zuEndTime1;
    //租车还车时间
    @BindView(R.id.zuche_end_time2)
    TextView zuEndTime2;
    //租车天数
    @BindView(R.id.tv_pass)
    TextView tvPass;
    //租车 自取开关
    @BindView(R.id.switch_qu)
    SwitchButton switchQu;
    //租车 自还开关
    @BindView(R.id.switch_huan)
    SwitchButton switchHuan;
    //租车 取车城市名
    @BindView(R.id.zu_start_city)
    TextView zuTvCity;
    //租车--取车地址
    @BindView(R.id.zu_start_address)
    TextView zuStartAddress;
    //租车-- 用于显示还车城市名称
    @BindView(R.id.zu_end_city)
    TextView zuTvEndCity;
    //租车--还车地址
    @BindView(R.id.zu_end_address)
    TextView zuTvEndAddress;

    //是否自取
    private boolean ziQu = true;
    //是否自还
    private boolean ziHuan = true;

    //租车 --选择取车地址
    @OnClick(R.id.zu_start_address)
    void choiceStartAddress() {
        // ziQu is true while the pickup switch is off; each branch uses its own request code so
        // onActivityResult knows whether a store or a site comes back.
        if (ziQu) {
            //自取,进入门店列表
            Intent intent = new Intent(mActivity, StoreActivity.class);
            intent.putExtra("forMap", true);
            // The pickup city currently shown is passed as the city for the store list.
            intent.putExtra(StoreActivity.CITY_NAME, zuTvCity.getText().toString());
            startActivityForResult(intent, REQUEST_ZU_QU_MENDIAN);
        } else {
            //异地取,进入服务地区列表
            startActivityForResult(new Intent(mActivity, ChoiceSiteActivity.class), REQUEST_ZU_CHE_QU);
        }
    }

    //租车 --选择还车地址
    @OnClick(R.id.zu_end_address)
    void choiceEndAddress() {
        // Same pattern as choiceStartAddress for the return side, using REQUEST_ZU_HUAN_MENDIAN
        // for stores or REQUEST_ZU_CHE_HUAN for sites.
        if (ziHuan) {
            //自还,进入门店列表
            Intent intent = new Intent(mActivity, StoreActivity.class);
            intent.putExtra("forMap", true);
            // noChange is true only when the config has been loaded and isRemote is 0; before
            // setRentConfig stores rentConfig it is false.
            intent.putExtra("noChange", rentConfig != null && rentConfig.isRemote == 0);
            intent.putExtra(StoreActivity.CITY_NAME, zuTvEndCity.getText().toString());
            startActivityForResult(intent, REQUEST_ZU_HUAN_MENDIAN);
        } else {
            //异地还,进入服务地区列表
            startActivityForResult(new Intent(mActivity, ChoiceSiteActivity.class), REQUEST_ZU_CHE_HUAN);
        }
    }

    //租车 - 选择取车时间
    @OnClick(R.id.zu_start_ll)
    void choiceStartTime() {
        // The dialog opens on the current time and receives the service-hour window strings, which
        // stay null until setRentConfig sets them.
        RentDateDialog dateDialog = new RentDateDialog(mActivity, System.currentTimeMillis(), startStr, endStr,
                getString(R.string.rent_qu_che_time));
        dateDialog.setOnTimeClickListener(new RentDateDialog.OnTimeClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeClick(long time) {
                zuStartTime = time;
                zuStartTime1.setText(CommonUtil.dateFormat(zuStartTime, "MM-dd"));
                zuStartTime2.setText(RentUtils.getWeekDay(zuStartTime) + " " + CommonUtil.dateFormat(zuStartTime, "HH:mm"));
                // Keeps the return after the pickup: if the old return time is not later, it moves
                // to pickup plus 14400000 ms (four hours). For example, a pickup at 10:00 with a
                // return at 09:00 makes the return 14:00; a later return is left as it was.
                if (zuEndTime <= zuStartTime) {
                    zuEndTime = zuStartTime + 14400000L;
                    zuEndTime1.setText(CommonUtil.dateFormat(zuEndTime, "MM-dd"));
                    zuEndTime2.setText(RentUtils.getWeekDay(zuEndTime) + " " + CommonUtil.dateFormat(zuEndTime, "HH:mm"));
                }
                tvPass.setText(RentUtils.getPassDay(mActivity, zuStartTime, zuEndTime));
                //选择完取车时间后选择还车时间
                choiceEndTime();
            }
        });
        dateDialog.show();
    }

    //租车 - 选择还车时间
    @OnClick(R.id.zu_end_ll)
    void choiceEndTime() {
        // The dialog's time is pickup plus four hours, so it follows the current zuStartTime
        // rather than the previous return time.
        RentDateDialog dateDialog = new RentDateDialog(mActivity, zuStartTime + 14400000L, startStr, endStr,
                getString(R.string.rent_huan_che_time));
        dateDialog.setOnTimeClickListener(new RentDateDialog.OnTimeClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeClick(long time) {
                // Only the return fields and the day count are refreshed; the pickup fields stay
                // as they are.
                zuEndTime = time;
                zuEndTime1.setText(CommonUtil.dateFormat(zuEndTime, "MM-dd"));
                zuEndTime2.setText(RentUtils.getWeekDay(zuEndTime) + " " + CommonUtil.dateFormat(zuEndTime, "HH:mm"));
                // The day count is recomputed here, after a pickup choice and in setRentConfig, so
                // it always reflects the current pickup and return times.
                tvPass.setText(RentUtils.getPassDay(mActivity, zuStartTime, zuEndTime));
            }
        });
        dateDialog.show();

    }

    //租车 - 选择车型
    @OnClick(R.id.zu_ensure)
    void chooseCar() {
        //判断是否登录
        if (!EMUtil.isLogin()) {
            // When not logged in, the login screen opens and nothing is saved to RentData.
            startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }
        //判断是否选择取车和还车地址
        if (TextUtils.isEmpty(zuTvEndAddress.getText()) || TextUtils.isEmpty(zuStartAddress.getText())) {
            // Both address views must be non-empty; onCheckedChanged and some activity results
            // clear them, so after a mode change the user has to choose again.
            MToast.showToast(mActivity, R.string.rent_no_choice_site);
            return;
        }
        //记录选择的取车和还车时间
        RentData.getInstance().bookTime = zuStartTime;
        // The times are written to the shared RentData singleton just before CarActivity starts,
        // so it sees the final choice; store picks were already put there in onActivityResult.
        RentData.getInstance().backTime = zuEndTime;
        //进入选择车型产品页面
        startActivity(new Intent(mActivity, CarActivity.class));
    }

    //租车取车时间
    private long zuStartTime;
    //租车归还时间
    private long zuEndTime;

    /**
     * Rent settings from the presenter; null until setRentConfig runs, which is why every read of
     * isRemote checks for null first.
     */
    private RentConfig rentConfig;

    /**
     * Service-hour window as HH:mm strings, passed to both date dialogs.
     */
    private String startStr, endStr;

    private MRentPresenter mPresenter;


    @Override
    protected void initOnCreateView(ViewGroup parent, View view, Bundle savedInstanceState) {
        // Asks the presenter for the rent settings, which come back through setRentConfig;
        // mPresenter must already have been set by initPresenter.
        mPresenter.getRentSetting();
    }

    @Override
    protected int getLayoutResId() {
        // Both layouts must contain every view id bound by MapRentCar_ViewBinding, because those
        // lookups are required.
        if (App.getInstance().getMapMode()) {
            //地图模式
            return R.layout.rent_fragment_car;
        } else {
            return R.layout.rent_fragment_no_map;
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        mPresenter = new MRentPresenter();
        // Connects the model and this fragment, as the view, to the presenter, which calls back
        // setRentConfig, showMsg and noNearShop.
        mPresenter.setMV(new MRentModelImpl(), this);
        return mPresenter;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(mActivity, msg);
    }

    /**
     * The loading callbacks do nothing, so no progress indicator shows while settings or shops
     * load.
     */
    @Override
    public void rentShowLoading() {

    }

    @Override
    public void rentDismissLoading() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setRentConfig(RentConfig config) {
        SharedPreferences sp = App.getMyPreferences();
        // Both cities start from the saved "city" preference, or empty when none is saved,
        // matching the starting state of self pickup and self return.
        String cityName = sp.getString("city", "");
        zuTvCity.setText(cityName);
        //初始为自取自还
        zuTvEndCity.setText(sp.getString("city", ""));

        // The switch listeners are attached only here, so toggling before the settings arrive does
        // not change ziQu or ziHuan.
        switchQu.setOnCheckedChangeListener(this);
        switchHuan.setOnCheckedChangeListener(this);

        //设置初始取车和还车时间
        if (config.serviceStartTime == config.serviceEndTime) {
            //若相同则默认为00:00-23:30
            startStr = "00:00";
            endStr = "23:30";
        } else {
            // Otherwise the config's start and end timestamps are reduced to their HH:mm time of
            // day.
            startStr = CommonUtil.dateFormat(config.serviceStartTime, "HH:mm");
            endStr = CommonUtil.dateFormat(config.serviceEndTime, "HH:mm");
        }
        // The default pickup comes from RentUtils.getStartTime on the window start, and the return
        // is 14400000 ms (four hours) later.
        zuStartTime = RentUtils.getStartTime(startStr);
        zuEndTime = zuStartTime + 14400000L;

        zuStartTime1.setText(CommonUtil.dateFormat(zuStartTime, "MM-dd"));
        zuStartTime2.setText(RentUtils.getWeekDay(zuStartTime) + " " + CommonUtil.dateFormat(zuStartTime, "HH:mm"));
        zuEndTime1.setText(CommonUtil.dateFormat(zuEndTime, "MM-dd"));
        zuEndTime2.setText(RentUtils.getWeekDay(zuEndTime) + " " + CommonUtil.dateFormat(zuEndTime, "HH:mm"));
        tvPass.setText(RentUtils.getPassDay(mActivity, zuStartTime, zuEndTime));

        // Stored last, so the noChange and isRemote checks only take effect once the times are set
        // up.
        rentConfig = config;


    }

    @Override
    public void noNearShop(boolean isQu) {
        // Shown when the presenter finds no shop near the chosen site.
        MToast.showToast(mActivity, R.string.rent_no_range);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.switch_qu) {
            // Checked means remote, so ziQu is the inverse of the switch; clearing the address
            // makes chooseCar refuse until a new one is picked for the new mode.
            ziQu = !isChecked;
            //清空门店地址
            zuStartAddress.setText(null);
            if (ziQu) {
                // In RentData, takeCarWay 0 means self pickup and 1 means remote pickup.
                RentData.getInstance().takeCarWay = 0;
            } else {
                RentData.getInstance().takeCarWay = 1;
            }
        } else if (id == R.id.switch_huan) {
            // The return side follows the same rule: checked means remote return, and backCarWay
            // becomes 1.
            ziHuan = !isChecked;
            zuTvEndAddress.setText(null);
            if (ziHuan) {
                RentData.getInstance().backCarWay = 0;//自还
            } else {
                RentData.getInstance().backCarWay = 1;//异地
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data leaves every field unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        RentStore rentStore;
        Site site;
        switch (requestCode) {
            case REQUEST_ZU_CHE_QU: //租车取车城市 异地
                // ChoiceSiteActivity returns the site under the "this is site flag" extra; the
                // presenter then looks for a nearby shop and fills the city and address views it
                // is given.
                site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    mPresenter.queryNearShop(true, site, zuTvCity, zuStartAddress);
                }
                break;
            case REQUEST_ZU_CHE_HUAN: //租车归还城市 异地
                site = data.getParcelableExtra("this is site flag");
                if (site != null) {
                    mPresenter.queryNearShop(false, site, zuTvEndCity, zuTvEndAddress);
                    // When remote return is not supported (isRemote 0), the return city is set to
                    // the chosen site's city and the address is cleared right after queryNearShop
                    // is called.
                    if (rentConfig != null && rentConfig.isRemote == 0) {
                        zuTvEndCity.setText(site.cityName);
                        zuTvEndAddress.setText(null);
                    }
                }
                break;
            case REQUEST_ZU_QU_MENDIAN: //自取情况下门店的取车地址
                rentStore = data.getParcelableExtra("rentStore");
                if (rentStore != null) {
                    zuTvCity.setText(rentStore.city);
                    zuStartAddress.setText(rentStore.shopName);
                    // The picked store becomes the booking store in RentData.
                    RentData.getInstance().setBookStore(rentStore);
                    // With self return, the return side copies the pickup store: picking a store
                    // sets both cities, both addresses and both RentData stores to it.
                    if (ziHuan) {
                        //自还情况下 还车地址与取车地址同步
                        zuTvEndCity.setText(rentStore.city);
                        zuTvEndAddress.setText(rentStore.shopName);
                        RentData.getInstance().setBackStore(rentStore);
                    } else {
                        //非自还情况下 不支持异地还车时 更新还车城市并清空归还地址
                        if (rentConfig != null && rentConfig.isRemote == 0) {
                            zuTvEndCity.setText(rentStore.city);
                            zuTvEndAddress.setText(null);
                        }
                    }
                }
                break;
            case REQUEST_ZU_HUAN_MENDIAN: //自还情况下的还车地址
                rentStore = data.getParcelableExtra("rentStore");
                // Only the return side changes; the pickup store stays as chosen.
                if (rentStore != null) {
                    zuTvEndCity.setText(rentStore.city);
                    zuTvEndAddress.setText(rentStore.shopName);
                    RentData.getInstance().setBackStore(rentStore);
                }
                break;
        }
    }
}
