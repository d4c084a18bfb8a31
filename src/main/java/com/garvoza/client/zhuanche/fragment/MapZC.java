/*
 * Drives the booking panel shown over a map, where a row of tabs (mirrored by a "more" dialog)
 * picks the service type. The type decides which extra rows show and what the airport or station
 * queries ask for. Start and end places come back through onActivityResult. For airport or station
 * pickups and drop-offs, the special end of the trip is kept on the presenter's airportSite or
 * stationSite rather than in startSite or endSite. A new start place first goes through a company
 * lookup whose result is stored in the app preferences, and only then is it shown and used to
 * query nearby drivers. The confirm button gathers start, end, type, time and number text and
 * routes them to the order screen.
 */
package com.garvoza.client.zhuanche.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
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
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SiteActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.api.Api;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.behavior.SiteFragment;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.presenter.MapPresenter;
import com.garvoza.client.base.util.Ader;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.base.view.TimeDialog;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.DataException;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.MapZCContract;
import com.garvoza.client.zhuanche.model.MapZCModel;
import com.garvoza.client.zhuanche.presenter.MapZCPresenter;
import com.garvoza.client.zhuanche.view.MoreDialog;

import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * Acts as the MapZCPresenter view and as the MoreDialog type listener, so a pick made in the
 * dialog arrives in onClickType.
 */
public class MapZC extends BaseFragment implements MapZCContract.MZCView, SiteFragment, MoreDialog.OnClickTypeListener {


    /**
     * Without a login, this opens the login screen and no search is started. For airport and
     * station pickups the start is the airport or station, so the search is seeded with a matching
     * keyword.
     */
    @OnClick(R2.id.to_start)
    void choiceStart() {
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            Intent intent = new Intent(mActivity, SiteActivity.class);

            if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
                intent.putExtra("search_keyword", "train_station");
            } else if (TextUtils.equals(mTypeTag, JIE_JI)) {
                intent.putExtra("search_keyword", "airport");
            }

            // The chosen site comes back in onActivityResult under RQ_START_SITE.
            startActivityForResult(intent, RQ_START_SITE);
        }
    }

    @BindView(R2.id.tv_out_set_place)
    TextView tvStart;

    @BindView(R2.id.tv_to_place)
    TextView tvEnd;

    /**
     * Mirrors choiceStart for the end point: the drop-off types SONG_ZHAN and SONG_JI seed the
     * search, and the result returns under RQ_END_SITE.
     */
    @OnClick(R2.id.to_end)
    void choiceEnd() {
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            Intent intent = new Intent(mActivity, SiteActivity.class);

            if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
                intent.putExtra("search_keyword", "train_station");
            } else if (TextUtils.equals(mTypeTag, SONG_JI)) {
                intent.putExtra("search_keyword", "airport");
            }

            startActivityForResult(intent, RQ_END_SITE);
        }
    }

    @OnClick(R2.id.imv_location)
    void location() {
        // activityPresenter stays null unless the host is a MapActivity, so the tap does nothing
        // in that case.
        if (activityPresenter != null) {
            activityPresenter.locateMe(mActivity);
        }
    }

    @OnClick(R2.id.rl_more)
    void showMore() {
        // moreDialog is created in setTab, so before that the tap is ignored.
        if (moreDialog != null) {
            moreDialog.show();

        }
    }

    @OnClick(R2.id.rl_collect_out_set_place)
    void toOutCollect() {
        if (EMUtil.isLogin()) {
            // A saved place returns under RQ_START_COLLECT and is handled by the same branch as a
            // searched start site.
            startActivityForResult(new Intent(mActivity, UsualSiteActivity.class), RQ_START_COLLECT);
        } else {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    @OnClick(R2.id.rl_collect_to_place)
    void toEndCollect() {
        if (EMUtil.isLogin()) {
            // Returns under RQ_END_COLLECT and is handled like a searched end site.
            startActivityForResult(new Intent(mActivity, UsualSiteActivity.class), RQ_END_COLLECT);
        } else {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }


    @BindView(R2.id.et_no)
    EditText etNo;

    @BindView(R2.id.rl_time)
    View viewTime;

    @BindView(R2.id.rl_no)
    View viewNo;

    @BindView(R2.id.iv_no)
    ImageView imvNo;

    @BindView(R2.id.time_tv)
    TextView tvTime;


    @BindView(R2.id.tabs)
    TabLayout mTabLayout;

    /**
     * The map presenter owned by the host MapActivity, fetched once in initOnCreateView and null
     * for any other host.
     */
    private MapPresenter activityPresenter;
    /**
     * Created in initPresenter. It also carries airportSite and stationSite, which this fragment
     * reads and writes directly.
     */
    private MapZCPresenter presenter;

    /**
     * The start for every type except airport and station pickups, whose start sits on the
     * presenter.
     */
    private Site startSite;

    private Site endSite;

    /**
     * Raw value from TimeDialog, where 0 or less means leaving now. toZhuanChe sends it only for
     * the YU_YUE type.
     */
    private long startTime;

    private MoreDialog moreDialog;


    @OnClick(R2.id.rl_time)
    void choiceTime() {
        // A positive timestamp is shown as month, day and time, and anything else shows the "leave
        // now" label. startTime keeps the raw value in both cases.
        TimeDialog timeDialog = new TimeDialog(mActivity);
        timeDialog.setOnTimeSelectListener(new TimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long timestamp) {
                startTime = timestamp;
                String time;
                if (timestamp > 0) {
                    time = CommonUtil.dateFormat(timestamp, "MM月dd HH:mm");
                } else {
                    time = "现在出发";
                }
                tvTime.setText(time);
            }
        });
        timeDialog.show();
    }

    @Override
    protected void initOnCreateView(ViewGroup container, View contentView, Bundle savedInstanceState) {
        // The tabs are built first, so setDetailType has already set mTypeTag from the first title
        // before onSwitch shows the start place.
        setTab(R.string.zc_li_ji, R.string.zc_yu_yue, R.string.zc_jie_ji, R.string.zc_song_ji, R.string.zc_jie_zhan, R.string.zc_song_zhan, R.string.zc_ban_ri, R.string.zc_ri_zu);
        if (mActivity != null) {
            if (mActivity instanceof MapActivity) {
                activityPresenter = ((MapActivity) mActivity).getActivityPresenter();
            }
        }
        onSwitch();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_fragment_map;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in a field as well as returned, because the fragment reaches into the presenter's
        // site fields.
        presenter = new MapZCPresenter();
        presenter.setMV(new MapZCModel(), this);
        return presenter;
    }

    @Override
    public void showStartAddress(Site site) {
        // A null site or a zero latitude or longitude counts as a failed fix. The label shows
        // site_fail, and nothing is stored or queried.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            tvStart.setText(R.string.site_fail);
            return;
        }
        // For airport or station pickup the start is the airport or station, so it is stored on
        // the presenter, where toZhuanChe looks for it.
        if (TextUtils.equals(mTypeTag, JIE_JI)) {
            presenter.airportSite = site;
        } else if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
            presenter.stationSite = site;
        } else {
            startSite = site;
        }

        // The label falls back from name to address, then to the generic current_site text.
        if (!TextUtils.isEmpty(site.name)) {
            tvStart.setText(site.name);
        } else if (!TextUtils.isEmpty(site.address)) {
            tvStart.setText(site.address);
        } else {
            tvStart.setText(R.string.current_site);
        }

        // Each accepted start, stored on either side, refreshes the nearby drivers around its
        // coordinates.
        presenter.queryNearDrivers(site.latitude, site.longitude);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the start place and events are refreshed.
        if (!hidden) {
            onSwitch();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled screen or a missing intent is logged and otherwise ignored.
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }

        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }

        // Search and saved-place screens both return the Site under the same extra key, so each
        // start or end pair of request codes shares one branch.
        switch (requestCode) {
            case RQ_END_SITE:
            case RQ_END_COLLECT:
                Site mSite = data.getParcelableExtra("this is site flag");
                // An end pick is shown at once, with no company lookup.
                showEndAddress(mSite);
                break;
            case RQ_START_SITE:
            case RQ_START_COLLECT:
                Site site = data.getParcelableExtra("this is site flag");
                if (activityPresenter != null) {
                    // isLimitGeo is set before the map is moved to the picked start. The address
                    // itself is shown only after getSiteCompney's lookup delivers a company.
                    activityPresenter.isLimitGeo = true;
                    activityPresenter.updateMapStatus(site.latitude, site.longitude);
                }
                getSiteCompney(site.latitude,site.longitude,site);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the company serving the given point, stores it in the preferences
     * and then shows the site as start address.
     */
    public void getSiteCompney(final double latitude, final double longitude,final Site mSite) {
        // The member's company id is read with 0 as the default when none is stored, and is sent
        // along with the point.
        Long comPanyId = App.getMyPreferences().getLong("memberCompanyId",0);
        Api.getInstance().djService.getCompany(Config.AC_KEY, latitude, longitude, comPanyId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(RxSchedulers.<Company>sTransformer())
                .subscribe(new Observer<Company>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Company company) {
                        if(company == null){
                            throw new DataException("company is null",-999);
                        }
                        // All values are written through one editor and saved with apply(), which
                        // returns without waiting for the disk write. The longitude is stored as
                        // text.
                        SharedPreferences.Editor editor = App.getPreferencesEditor();
                        editor.putLong("companyId", company.companyId);
                        editor.putString("companyName",company.companyName);
                        editor.putLong("dstOffset",company.dstOffset);
                        editor.putLong("rawOffset", company.rawOffset);
                        editor.putString("site_lng", longitude+"");
                        editor.apply();
                        // The start label, the stored site and the driver query all follow from
                        // this call, so they wait for the lookup.
                        showStartAddress(mSite);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void onSwitch() {
        // Without a host map presenter only the event query runs. Otherwise the map enters the
        // loading state, and the host's known start is reused or a new location fix is requested.
        if (activityPresenter != null) {
            activityPresenter.setWindowStatus(MultiStateView.STATE_LOADING);
            Site localSite = activityPresenter.getStartSite();
            if (localSite != null) {
                showStartAddress(localSite);
            } else {
                activityPresenter.locateMe(mActivity);
            }
        }
        presenter.queryEvent();
    }

    private void showEndAddress(Site site) {
        // Unlike the start, an invalid end site is dropped without any label change.
        if (site == null || site.latitude == 0 || site.longitude == 0) {
            return;
        }
        // For airport or station drop-off the end is the airport or station, so it goes on the
        // presenter.
        if (TextUtils.equals(mTypeTag, SONG_JI)) {
            presenter.airportSite = site;
        } else if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
            presenter.stationSite = site;
        } else {
            endSite = site;
        }

        // The label falls back to the address only, with no generic text.
        if (!TextUtils.isEmpty(site.name)) {
            tvEnd.setText(site.name);
        } else {
            tvEnd.setText(site.address);
        }
    }


    /**
     * The current service type. It is set only by setDetailType and stays null until a non-empty
     * title is handled. Comparisons use TextUtils.equals, which accepts null.
     */
    private String mTypeTag;

    /**
     * Also the extra key under which toZhuanChe passes mTypeTag.
     */
    public static final String TYPE_TAG = "type_tag";
    public static final String LI_JI = "liji"; //立即用车
    public static final String BAN_RI_ZU = "banrizu";//半日租
    public static final String RI_ZU = "rizu";//日租
    public static final String JIE_JI = "jieji";//接机
    public static final String SONG_JI = "songji";//送机
    public static final String YU_YUE = "yuyue";//预约
    public static final String JIE_ZHAN = "jiezhan";//接站
    public static final String SONG_ZHAN = "songzhan";//送站
    /**
     * Used only as the extra key for the flight or train number text, never as a value of
     * mTypeTag.
     */
    public static final String BAN_CI = "ban_ci";// 班次

    /**
     * Request codes for onActivityResult. Each start pair and each end pair is handled by one
     * shared branch.
     */
    private static final int RQ_START_COLLECT = 4;
    private static final int RQ_END_COLLECT = 5;
    private static final int RQ_START_SITE = 2;
    private static final int RQ_END_SITE = 1;

    private static final String TAG = "MapZC";

    /**
     * Maps a tab title back to a type by comparing it with the same string resources setTab used,
     * so a title that matches none leaves mTypeTag unchanged while the rows are still reset. An
     * empty title is ignored entirely.
     */
    private void setDetailType(CharSequence type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        // The labels are reset to the stored start and end names, so an airport or station name
        // shown for the previous type disappears. A missing site clears its label.
        if (endSite != null) {
            tvEnd.setText(endSite.name);
        } else {
            tvEnd.setText(null);
        }
        if (startSite != null) {
            tvStart.setText(startSite.name);
        } else {
            tvStart.setText(null);
        }

        // Both extra rows start hidden. Only YU_YUE shows the time row, and only the four airport
        // and station types show the number row.
        viewTime.setVisibility(View.GONE);
        viewNo.setVisibility(View.GONE);

        String typeStr = type.toString();
        if (TextUtils.equals(typeStr, getString(R.string.zc_ban_ri))) {
            mTypeTag = BAN_RI_ZU;
        } else if (TextUtils.equals(typeStr, getString(R.string.zc_ri_zu))) {
            mTypeTag = RI_ZU;
        } else if (TextUtils.equals(typeStr, getString(R.string.zc_li_ji))) {
            mTypeTag = LI_JI;
        } else if (TextUtils.equals(typeStr, getString(R.string.zc_yu_yue))) {
            viewTime.setVisibility(View.VISIBLE);
            mTypeTag = YU_YUE;
        } else if (TextUtils.equals(typeStr, getString(R.string.zc_jie_ji))) {
            // Airport types show the number row with a plane icon and a flight hint, and ask the
            // presenter for the airport. searchResult's flag 1 branch fills the label for these
            // types.
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_plane);
            mTypeTag = JIE_JI;
            presenter.queryAirport();
            etNo.setHint(R.string.zc_hangban);
        } else if (TextUtils.equals(typeStr, getString(R.string.zc_song_ji))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_plane);
            mTypeTag = SONG_JI;
            presenter.queryAirport();
            etNo.setHint(R.string.zc_hangban);
        } else if (TextUtils.equals(typeStr, getString(R.string.zc_jie_zhan))) {
            // Station types do the same with a train icon, a train-number hint and a station
            // query. searchResult's flag 2 branch covers them.
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            mTypeTag = JIE_ZHAN;
            presenter.queryTrainStation();
        } else if (TextUtils.equals(typeStr, getString(R.string.zc_song_zhan))) {
            viewNo.setVisibility(View.VISIBLE);
            imvNo.setImageResource(R.mipmap.zc_train);
            etNo.setHint(R.string.zc_checi);
            mTypeTag = SONG_ZHAN;
            presenter.queryTrainStation();
        }
    }

    /**
     * At least one title id is required, since titleId[0] is read at the end. The same id list
     * builds moreDialog, so dialog positions match tab positions, which onClickType relies on.
     */
    private void setTab(@StringRes int... titleId) {
        mTabLayout.removeAllTabs();
        TabLayout.Tab tab;
        for (int aTitleId : titleId) {
            tab = mTabLayout.newTab().setText(getString(aTitleId));
            mTabLayout.addTab(tab);
        }

        // Old listeners are removed before the new one is added, so repeated calls don't stack
        // handlers.
        mTabLayout.clearOnTabSelectedListeners();

        moreDialog = new MoreDialog(mActivity, titleId);
        moreDialog.setOnClickTypeListener(this);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setDetailType(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener is attached after the tabs are added, so the first type is applied by this
        // direct call.
        setDetailType(getString(titleId[0]));
    }

    @OnClick(R2.id.ensure)
    void toZhuanChe() {
        // Without a login only the login screen opens.
        if (!EMUtil.isLogin()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }
        Site startSite;
        Site endSite;
        // Pickup types take the start from the presenter and the end from the field, drop-off
        // types the reverse, and all other types use both fields. For example, with SONG_JI,
        // start_site is this.startSite and end_site is presenter.airportSite. Either may be null
        // and is passed as it is.
        if (TextUtils.equals(mTypeTag, JIE_JI)) {
            startSite = presenter.airportSite;
            endSite = this.endSite;
        } else if (TextUtils.equals(mTypeTag, SONG_JI)) {
            endSite = presenter.airportSite;
            startSite = this.startSite;
        } else if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
            startSite = presenter.stationSite;
            endSite = this.endSite;
        } else if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
            endSite = presenter.stationSite;
            startSite = this.startSite;
        } else {
            startSite = this.startSite;
            endSite = this.endSite;
        }

        long sendTime = startTime;
        // Only YU_YUE sends the chosen time, and every other type sends -1. The number text is
        // sent for all types.
        if (!TextUtils.equals(mTypeTag, YU_YUE)) {
            sendTime = -1;
        }

        ARouter.getInstance().build("/zhuanche/ZhuanCheActivity")
                .withParcelable("start_site", startSite)
                .withParcelable("end_site", endSite)
                .withString(TYPE_TAG, mTypeTag)
                .withLong("start_time", sendTime)
                .withString(BAN_CI, etNo.getText().toString())
                .navigation();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    public void showDriver(List<Driver> drivers) {
        if (activityPresenter != null) {
            // Drivers are drawn by the host's map presenter under the "service_zhuanche" tag, and
            // are dropped when no host presenter exists.
            activityPresenter.showDrivers(drivers, "service_zhuanche");
        }
    }

    @Override
    public void searchResult(Site site, int searchFlag) {
        if (site == null || mTypeTag == null) return;
        switch (searchFlag) {
            case 1:
                if (TextUtils.equals(mTypeTag, JIE_JI)) {
                    tvStart.setText(site.name);
                } else if (TextUtils.equals(mTypeTag, SONG_JI)) {
                    tvEnd.setText(site.name);
                }
                break;
            case 2:
                if (TextUtils.equals(mTypeTag, JIE_ZHAN)) {
                    tvStart.setText(site.name);
                } else if (TextUtils.equals(mTypeTag, SONG_ZHAN)) {
                    tvEnd.setText(site.name);
                }
                break;
        }
    }

    @Override
    public void showEvents(List<Event> events) {
        new Ader(this, "zhuanche", events).show();
    }

    @Override
    public void onClickType(String type, int pos) {
        // setScrollPosition only moves the tab indicator to pos and does not select the tab, so
        // the tab listener does not fire and the type is applied directly.
        mTabLayout.setScrollPosition(pos, 0, true);
        setDetailType(type);
    }
}
