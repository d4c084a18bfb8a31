/*
 * Lists the user's saved freight routes. The presenter queries them on create, on every restart
 * and on retry from the error state, and the results reach the adapter through showCollectLines. A
 * tap on a route either returns its waypoints as JSON to the caller, when no "hy_type" extra came
 * in, or opens FreightActivity with those waypoints, the type and the start time; both paths
 * finish this screen.
 */
package com.garvoza.client.freight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.LinesAdapter;
import com.garvoza.client.freight.contract.LinesContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.freight.model.LinesModelImpl;
import com.garvoza.client.freight.presenter.LinesPresenterImpl;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

@Route(path = "/freight/LinesActivity")
public class LinesActivity extends MVPActivity<LinesPresenterImpl, LinesModelImpl> implements MultiStateView.OnClickStateListener, LinesContract.LinesView, LinesAdapter.OnUsualSiteListener {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.state_view)
    MultiStateView stateView;
    @BindView(R2.id.rv_site)
    RecyclerView rvSite;

    private LinesAdapter adapter;

    /**
     * Null when the caller passed no "hy_type"; that means the screen was opened for a result.
     */
    private FreightType currentType;
    /**
     * Defaults to 0 when absent and is only passed on to FreightActivity.
     */
    private long startTime;

    /**
     * Intent key for the JSON waypoints, used in both the result intent and the forward intent.
     */
    public static final String FREIGHT_LINES = "freight_lines";

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.hy_common_route));
        currentType = getIntent().getParcelableExtra("hy_type");
        startTime = getIntent().getLongExtra("start_time",0);
        stateView.setOnClickStateListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSite.setLayoutManager(manager);
        adapter = new LinesAdapter();
        adapter.setOnLineListener(this);
        rvSite.setAdapter(adapter);
        //初始化数据
        mPresenter.queryLines();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_freightl_line;
    }

    @Override
    public void onClickState(int state, View view) {
        // Only the error state triggers a retry; taps in other states are ignored.
        if (state == MultiStateView.STATE_ERROR) {
            //重试
            mPresenter.queryLines();
        }
    }

    @OnClick(R2.id.fl_add)
    void addLine() {
        startActivity(new Intent(this, AddLineActivity.class));
    }

    @Override
    protected void onRestart() {
        // Queries again on return, for example after adding a route in AddLineActivity.
        super.onRestart();
        //重新查询
        mPresenter.queryLines();
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showCollectLines(List<ItemLine> list) {
        // Switches to the content state before setting the data, so an empty list shows an empty
        // content view.
        stateView.setStatus(MultiStateView.STATE_CONTENT);
        adapter.setData(list);
    }

    @Override
    public void switchState(int state) {
        stateView.setStatus(state);
    }

    @Override
    public void onDelete(ItemLine line) {
        // A null line is ignored; otherwise only its id reaches the presenter.
        if (line != null) {
            mPresenter.removeLine(line.id);
        }
    }

    @Override
    public void onClick(ItemLine line) {
        if (line == null) {
            return;
        }
        // Without a freight type the waypoints go back to the caller as the result; otherwise they
        // are forwarded to the booking screen.
        if (currentType == null) {
            Intent intent = new Intent();
            intent.putExtra(FREIGHT_LINES, GsonUtil.toJson(line.waypoints));
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, FreightActivity.class);
            intent.putExtra(FREIGHT_LINES, GsonUtil.toJson(line.waypoints));
            intent.putExtra("hy_type", currentType);
            intent.putExtra("start_time", startTime);
            startActivity(intent);
        }
        // Runs in both branches, so the route list never stays on the back stack after a choice.
        finish();
    }

}
