/*
 * Lists the member's recent addresses in a vertical RecyclerView and lets the user pick or delete
 * one. initPresenter builds a SitePresenter over MySiteModel with this fragment as its view, and
 * initOnCreateView relies on that presenter already being set when it wires the adapter and asks
 * for history by the stored memberID. The presenter answers through showHistorySites, which
 * replaces the contents of the shared list in place so the adapter, holding the same list, sees
 * the change. A delete reports back through deletHistory, which reloads the whole history; picking
 * a row returns it to the calling activity.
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
import com.garvoza.client.base.entry.HotSpotsTradingAreaListBean;
import com.garvoza.client.base.entry.MySite;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.rxmvp.BasePresenter;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.MyAdressAdapter;
import com.garvoza.client.zhuanche.contract.SiteContract;
import com.garvoza.client.zhuanche.model.MySiteModel;
import com.garvoza.client.zhuanche.presenter.SitePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近地址
 */
public class HistoryFragment extends BaseFragment implements SiteContract.SiteView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference, so it must be changed in place, never reassigned.
     */
    private ArrayList<HistorySite> list = new ArrayList<>();
    private MyAdressAdapter adressAdapter;
    private SitePresenter presenter;

    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {
        adressAdapter = new MyAdressAdapter(getContext(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adressAdapter);
        // A memberID of 0 is used when none is stored.
        long memberId = App.getMyPreferences().getLong("memberID", 0);
        presenter.historyAll(memberId);
        adressAdapter.setOnAdressClickListener(new MyAdressAdapter.OnAdressClickListener() {
            @Override
            public void onAdressClick(int state, int position) {
                // state 1 picks the row and state 2 deletes it; other values are ignored.
                if (state == 1) {
                    ResultSite(list.get(position));
                }
                if (state == 2) {
                    presenter.deleteHistory(list.get(position).getId());
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_fragment_history;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new SitePresenter();
        presenter.setMV(new MySiteModel(), this);
        return presenter;
    }


    /**
     * Only a site with nonzero latitude and longitude is sent back as a RESULT_OK Site under the
     * "this is site flag" extra; in every case the activity finishes, so a null or zero-coordinate
     * entry closes the screen with no result set.
     */
    public void ResultSite(HistorySite site) {
        if (site != null && site.getHistory_lat() != 0 && site.getHistory_lng() != 0) {
            Site siteResult = new Site();
            siteResult.name = site.getHistory_name();
            siteResult.address = site.getHistory_nameDetail();
            siteResult.latitude = site.getHistory_lat();
            siteResult.longitude = site.getHistory_lng();
            Intent intent = new Intent();
            intent.putExtra("this is site flag", siteResult);
            getActivity().setResult(getActivity().RESULT_OK,intent);
        }
        getActivity().finish();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    public void showHotSites(List<HotSpotsTradingAreaListBean> list) {

    }

    @Override
    public void showHistorySites(List<HistorySite> list) {
        this.list.clear();
        this.list.addAll(list);
        adressAdapter.notifyDataSetChanged();
    }

    @Override
    public void deletHistory() {
        long memberId = App.getMyPreferences().getLong("memberID",0);
        presenter.historyAll(memberId);
    }

    @Override
    public void showMyAllSites(List<MySite> list) {

    }
}
