/*
 * Shows hot spots near the stored location, grouped by trading area, and returns a tapped address
 * to the calling activity. As on the history screen, initPresenter creates the SitePresenter that
 * initOnCreateView then uses to query with the lat and lng stored in preferences. Results arrive
 * in showHotSites, which refills the list the adapter already holds; the other SiteView callbacks
 * do nothing here.
 */
package com.garvoza.client.zhuanche.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.entry.HistorySite;
import com.garvoza.client.base.entry.HotSpotsAddressListBean;
import com.garvoza.client.base.entry.HotSpotsTradingAreaListBean;
import com.garvoza.client.base.entry.MySite;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.HotSiteAdapter;
import com.garvoza.client.zhuanche.contract.SiteContract;
import com.garvoza.client.zhuanche.model.MySiteModel;
import com.garvoza.client.zhuanche.presenter.SitePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门地址
 */
public class HotAdressFragment extends BaseFragment implements SiteContract.SiteView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared by reference with HotSiteAdapter; refill it rather than replacing it.
     */
    ArrayList<HotSpotsTradingAreaListBean> list=new ArrayList<>();
    private HotSiteAdapter adapter;
    private SitePresenter presenter;

    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotSiteAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
        // position1 indexes the trading area in list and position2 the address within that area's
        // hot spot list.
        adapter.setOnMyItemClickListener(new HotSiteAdapter.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position1,int position2) {
                ResultSite(list.get(position1).getHotSpotsAddressList().get(position2));
            }
        });
        // Coordinates are stored as floats and widened to double; with none stored both are 0.
        double lat =  App.getMyPreferences().getFloat("lat", 0);
        double lng =  App.getMyPreferences().getFloat("lng", 0);
        presenter.querylistHotSpots(lat,lng);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_fragment_hot_adress;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new SitePresenter();
        presenter.setMV(new MySiteModel(), this);
        return presenter;
    }

    /**
     * Sends a Site back with RESULT_OK under the "this is site flag" extra only when the address
     * has nonzero coordinates; the activity finishes either way, so a rejected address closes
     * without setting a result.
     */
    public void ResultSite(HotSpotsAddressListBean site) {
        if (site != null && site.getAddressLat() != 0 && site.getAddressLng() != 0) {
            Site siteResult = new Site();
            siteResult.name = site.getAddressName();
            siteResult.address = site.getAddressDetailName();
            siteResult.latitude = site.getAddressLat();
            siteResult.longitude = site.getAddressLng();
            Intent intent = new Intent();
            intent.putExtra("this is site flag", siteResult);
            getActivity().setResult(getActivity().RESULT_OK, intent);
        }
        getActivity().finish();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(),msg);
    }

    @Override
    public void showHotSites(List<HotSpotsTradingAreaListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * This screen asks for no history, so this callback is left empty.
     */
    @Override
    public void showHistorySites(List<HistorySite> list) {

    }

    @Override
    public void deletHistory() {

    }

    @Override
    public void showMyAllSites(List<MySite> list) {

    }
}
