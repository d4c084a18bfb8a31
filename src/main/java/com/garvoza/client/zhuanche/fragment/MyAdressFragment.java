/*
 * Shows the member's saved addresses and lets the user pick, delete, add or clear them, all
 * through a SitePresenter backed by MySiteModel. initOnCreateView reads the member id and requests
 * the full list; the reply arrives in showMyAllSites, which refills the list shared with the
 * adapter. Picking a row hands a Site back to the host activity and closes it. Adding first opens
 * a site chooser and finishes in onActivityResult. The code needs presenter to be set by
 * initPresenter before initOnCreateView runs.
 */
package com.garvoza.client.zhuanche.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.client.base.Config;
import com.garvoza.client.base.activity.ChioceSiteNoMapActivty;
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
 * 常用地址: the member's saved addresses; a row is picked, the icon deletes one, the add button
 * saves a searched place and the clear button deletes them all.
 */
public class MyAdressFragment extends BaseFragment implements SiteContract.SiteView {

    /**
     * Request code for the add-address chooser. onActivityResult ignores results that carry any
     * other code.
     */
    private static final int RQ_ADD_SITE = 1;

    /**
     * The adapter holds this same list object, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the rows.
     */
    private ArrayList<MySite> list = new ArrayList<>();
    private MyAdressAdapter adressAdapter;
    private SitePresenter presenter;
    /**
     * Read from preferences in initOnCreateView. It is 0 when no member id is stored, and 0 is
     * still sent to every presenter call.
     */
    private long memberId;

    @Override
    protected void initOnCreateView(ViewGroup container, View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adressAdapter = new MyAdressAdapter(getContext(), list);
        recyclerView.setAdapter(adressAdapter);
        adressAdapter.setOnAdressClickListener(new MyAdressAdapter.OnAdressClickListener() {
            @Override
            public void onAdressClick(int type, int index) {
                // type 1 is a tap on the row and type 2 is the delete icon; any other value does
                // nothing. index points into list, so it must match the data the adapter currently
                // shows.
                if (type == 1) {
                    resultSite(list.get(index));
                } else if (type == 2) {
                    // Deletes by the saved address's own id taken from that row, not by position.
                    presenter.deleteMySite(memberId, list.get(index).id, Config.APP_KEY);
                }
            }
        });
        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser's answer comes back in onActivityResult under RQ_ADD_SITE.
                startActivityForResult(new Intent(mActivity, ChioceSiteNoMapActivty.class), RQ_ADD_SITE);
            }
        });
        view.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteMySiteAll(memberId, Config.APP_KEY);
            }
        });
        // memberId has to be set before getMyAllSite, which sends it. The listeners above also use
        // it, but they only fire after this line has run.
        memberId = App.getMyPreferences().getLong("memberID", 0);
        presenter.getMyAllSite(memberId, Config.APP_KEY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_fragment_my_adress;
    }

    @Override
    protected BasePresenter initPresenter() {
        presenter = new SitePresenter();
        presenter.setMV(new MySiteModel(), this);
        return presenter;
    }

    /**
     * Maps saved-address fields onto a Site: address becomes name, addressDetail becomes address,
     * and lat/lng become latitude/longitude.
     */
    private void resultSite(MySite mySite) {
        Site site = new Site();
        site.name = mySite.address;
        site.address = mySite.addressDetail;
        site.latitude = mySite.lat;
        site.longitude = mySite.lng;
        // Uses the same extra key that onActivityResult reads from the chooser, so both sides of
        // the site exchange share one key.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("this is site flag", site));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, another request code or a null Intent adds nothing.
        if (requestCode == RQ_ADD_SITE && resultCode == Activity.RESULT_OK && data != null) {
            Site site = data.getParcelableExtra("this is site flag");
            if (site != null) {
                // Fields map the reverse way to resultSite: name is sent as the address and
                // address as the detail.
                presenter.addMySite(memberId, site.name, site.address, Config.APP_KEY, site.latitude, site.longitude);
            }
        }
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(getContext(), msg);
    }

    @Override
    public void showMyAllSites(List<MySite> sites) {
        // Clearing first makes a reload replace the rows instead of appending to them. An empty
        // result leaves the list empty.
        list.clear();
        list.addAll(sites);
        adressAdapter.notifyDataSetChanged();
    }

    /**
     * The SiteView callbacks for history, deleting history and hot spots do nothing, because this
     * screen shows saved addresses only.
     */
    @Override
    public void showHistorySites(List<HistorySite> historySites) {
    }

    @Override
    public void deletHistory() {
    }

    @Override
    public void showHotSites(List<HotSpotsTradingAreaListBean> hotSites) {
    }
}
