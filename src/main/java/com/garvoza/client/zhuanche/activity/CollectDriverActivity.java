/*
 * Shows the member's saved drivers in a list inside a MultiStateView that switches between
 * loading, content, empty and error. On create it starts the first query, and the presenter
 * answers with showDrivers or loadFail. Tapping the error state retries. Each row's delete button
 * asks the presenter to delete that driver by employId. The list on screen changes only when
 * showDrivers is called again.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.CollectDriverContract;
import com.garvoza.client.zhuanche.model.CollectDriverModel;
import com.garvoza.client.zhuanche.presenter.CollectDriverPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常乘司机: the member's favourite drivers, each with a delete button.
 */
@Route(path = "/zhuanche/CollectDriverActivity")
public class CollectDriverActivity extends MVPActivity<CollectDriverPresenter, CollectDriverModel> implements CollectDriverContract.CDView {

    private MultiStateView stateView;
    /**
     * Backing list that the adapter reads. showDrivers replaces it whole, then calls
     * notifyDataSetChanged.
     */
    private final List<Driver> drivers = new ArrayList<>();
    private RecyclerView.Adapter<DriverHolder> adapter;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.zc_collect_driver));
        stateView = (MultiStateView) findViewById(R.id.stateView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<DriverHolder>() {
            @Override
            public DriverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new DriverHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.zc_item_collect_driver, parent, false));
            }

            @Override
            public void onBindViewHolder(DriverHolder holder, int position) {
                // Captured on each bind. Rebinding a reused holder replaces the listener, so a
                // click deletes the driver currently shown in that row.
                final Driver driver = drivers.get(position);
                holder.name.setText(driver.employName);
                holder.no.setText(driver.employNo);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteCollect(driver.employId);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return drivers.size();
            }
        };
        recyclerView.setAdapter(adapter);
        stateView.setOnClickStateListener(new MultiStateView.OnClickStateListener() {
            @Override
            public void onClickState(int state, View v) {
                // Only the error state retries; taps on other states are ignored.
                if (state == MultiStateView.STATE_ERROR) {
                    stateView.setStatus(MultiStateView.STATE_LOADING);
                    mPresenter.queryCollect();
                }
            }
        });
        // Loading is shown before the query so that progress stays visible until showDrivers or
        // loadFail changes the state.
        stateView.setStatus(MultiStateView.STATE_LOADING);
        mPresenter.queryCollect();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_collect_driver;
    }

    @Override
    public void showDrivers(List<Driver> list) {
        drivers.clear();
        // A null list is treated as empty, and the empty state is shown.
        if (list != null) {
            drivers.addAll(list);
        }
        stateView.setStatus(drivers.isEmpty() ? MultiStateView.STATE_EMPTY : MultiStateView.STATE_CONTENT);
        // The whole list was replaced, so one full refresh is sent rather than per-item change
        // notices.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadFail() {
        // The drivers list is left unchanged; only the state view switches to error.
        stateView.setStatus(MultiStateView.STATE_ERROR);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    /**
     * Holds one row's name, number and delete views, so binding does not look them up again.
     */
    private static class DriverHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView no;
        final View delete;

        DriverHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            no = (TextView) itemView.findViewById(R.id.tv_no);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
