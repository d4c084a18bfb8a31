/*
 * Collects a freight route made of a name, a start point, an end point and up to ten way points in
 * between, each edited in FillMsgActivity through startActivityForResult. onActivityResult routes
 * the returned WayPoint by request code into startWay, endWay or the WayAdapter, using editWay to
 * tell an edit from an addition. saveLine builds the ordered list start, way points, end and hands
 * it to the presenter, whose saveResult closes the screen on success. When started with a
 * SAVE_LINE list of at least two points, handleWays splits it back into the form, and the screen
 * opens the freight order page when destroyed.
 */
package com.garvoza.client.freight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.WayAdapter;
import com.garvoza.client.freight.contract.AddLineContract;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.freight.model.AddLineModelImpl;
import com.garvoza.client.freight.presenter.AddLinePresenterImpl;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;

import java.util.ArrayList;

/**
 * 描述:新增线路
 */
public class AddLineActivity extends MVPActivity<AddLinePresenterImpl, AddLineModelImpl> implements
        WayAdapter.OnWayClickListener, AddLineContract.AddLineView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.line_name)
    EditText etName;
    @BindView(R2.id.start_place)
    TextView tvStart;
    @BindView(R2.id.start_phone)
    TextView startPhone;
    @BindView(R2.id.rv_way)
    RecyclerView rvWay;
    @BindView(R2.id.end_place)
    TextView tvEnd;
    @BindView(R2.id.end_phone)
    TextView endPhone;

    private static final int RQ_START_SITE = 0X01;//开始地点
    private static final int RQ_END_SITE = 0X02;//结束地点
    private static final int RQ_WAY_SITE = 0X03;//途径地点
    private static final String TAG = "AddLineActivity";

    private WayAdapter wayAdapter;
    private WayPoint startWay;
    private WayPoint endWay;
    /**
     * Set only when the form was filled from a passed-in route. onDestroy reads it to decide
     * whether to navigate to the order page.
     */
    private boolean isFormVerify;
    /**
     * The position of the way point being edited, or -1 while a new one is added.
     */
    private int editWay = -1;

    /**
     * Intent extra holding a JSON array of WayPoint, with the start first and the end last, the
     * same order saveLine produces.
     */
    public static final String SAVE_LINE = "save_line";

    @OnClick(R2.id.btn_save)
    void saveLine() {
        String lineName = etName.getText().toString();
        if (TextUtils.isEmpty(lineName)) {
            MToast.showToast(this, R.string.hy_input_line_name);
            return;
        }
        if (startWay == null) {
            MToast.showToast(this, R.string.hy_start_empty);
            return;
        }
        if (endWay == null) {
            MToast.showToast(this, R.string.hy_end_empty);
            return;
        }
        // Copying into a new list leaves the adapter's data untouched while the ends are added.
        // For way points A and B the saved list is start, A, B, end.
        ArrayList<WayPoint> wayPoints = new ArrayList<>();
        wayPoints.addAll(wayAdapter.getData());
        wayPoints.add(0, startWay);
        wayPoints.add(endWay);
        mPresenter.saveLine(lineName, wayPoints);
    }

    @OnClick(R2.id.rl_start)
    void toStart() {
        Intent intent = new Intent(this, FillMsgActivity.class);
        intent.putExtra(FillMsgActivity.IS_NEED_CONTACT, true);
        // startWay is null on first entry, so FillMsgActivity opens empty; after that it is
        // pre-filled from the chosen point. A contact is required for start and end, unlike way
        // points.
        intent.putExtra(FillMsgActivity.WAY_DATA, startWay);
        startActivityForResult(intent, RQ_START_SITE);
    }

    @OnClick(R2.id.rl_end)
    void toEnd() {
        Intent intent = new Intent(this, FillMsgActivity.class);
        intent.putExtra(FillMsgActivity.IS_NEED_CONTACT, true);
        intent.putExtra(FillMsgActivity.WAY_DATA, endWay);
        startActivityForResult(intent, RQ_END_SITE);
    }

    @OnClick(R2.id.add_jing_txt)
    void addOneWay() {
        // The limit counts only the middle points, so a route holds at most twelve points. editWay
        // is reset so the next RQ_WAY_SITE result is appended rather than overwriting the point
        // last edited.
        if (wayAdapter.getItemCount() < 10) {
            editWay = -1;
            Intent intent = new Intent(this, FillMsgActivity.class);
            intent.putExtra(FillMsgActivity.IS_NEED_CONTACT, false);
            startActivityForResult(intent, RQ_WAY_SITE);
        } else {
            MToast.showToast(this, R.string.hy_way_limit);
        }
    }

    @Override
    protected void initOnCreate(Bundle state) {
        setToolbar(toolbar, getString(R.string.hy_add_line2));
        //处理途径地点
        wayAdapter = new WayAdapter();
        wayAdapter.setOnWayClick(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWay.setLayoutManager(layoutManager);
        rvWay.setAdapter(wayAdapter);
        ArrayList<WayPoint> waysData = GsonUtil.parseToArrayList(
                getIntent().getStringExtra(SAVE_LINE), WayPoint.class);
        // A missing extra or fewer than two points leaves the form empty and isFormVerify false.
        if (waysData == null || waysData.size() < 2) {
            return;
        }
        handleWays(waysData);
    }

    private void handleWays(ArrayList<WayPoint> ways) {
        if (ways == null || ways.size() < 2) {
            return;
        }
        isFormVerify = true;
        // The ends are removed from the parsed list itself, so only the middle reaches the
        // adapter. For S, A, B, E the start is S, the end is E and the adapter shows A and B.
        startWay = ways.remove(0);//开始点
        endWay = ways.remove(ways.size() - 1);//结束点
        wayAdapter.setWays(ways);
        startPhone.setVisibility(View.VISIBLE);
        tvStart.setText(startWay.address);
        startPhone.setText(startWay.phone);
        endPhone.setVisibility(View.VISIBLE);
        tvEnd.setText(endWay.address);
        endPhone.setText(endWay.phone);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hy_activity_add_line;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves every field and the adapter unchanged.
        if (resultCode != RESULT_OK) {
            LogUtil.e(TAG, "request fail");
            return;
        }
        if (data == null) {
            LogUtil.e(TAG, "request fail, intent data is null");
            return;
        }
        WayPoint way;
        switch (requestCode) {
            case RQ_START_SITE:
                startWay = data.getParcelableExtra(FillMsgActivity.WAY_DATA);
                tvStart.setText(startWay.address);
                startPhone.setVisibility(View.VISIBLE);
                startPhone.setText(startWay.phone);
                break;
            case RQ_END_SITE:
                endWay = data.getParcelableExtra(FillMsgActivity.WAY_DATA);
                tvEnd.setText(endWay.address);
                endPhone.setVisibility(View.VISIBLE);
                endPhone.setText(endWay.phone);
                break;
            case RQ_WAY_SITE:
                way = data.getParcelableExtra(FillMsgActivity.WAY_DATA);
                // After onWayClick, editWay holds the tapped point's index, so the result replaces
                // that entry. After addOneWay it is -1 and the result is appended.
                if (editWay >= 0) {
                    wayAdapter.setWay(editWay, way);
                } else {
                    wayAdapter.addWay(way);
                }
                // Scrolls to the end of the form so the updated list stays in view.
                scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRemoveWay() {

    }

    @Override
    public void onWayClick(WayPoint wayPoint) {
        // The index comes from indexOf on the adapter data. If the point is not found it is -1,
        // and the result is then appended as a new point.
        editWay = wayAdapter.getData().indexOf(wayPoint);
        Intent intent = new Intent(this, FillMsgActivity.class);
        intent.putExtra(FillMsgActivity.IS_NEED_CONTACT, false);
        intent.putExtra(FillMsgActivity.WAY_DATA, wayPoint);
        startActivityForResult(intent, RQ_WAY_SITE);
    }

    @Override
    public void showMsg(String message) {
        MToast.showToast(this, message);
    }

    @Override
    public void saveResult(boolean isSuccess) {
        // On failure the screen stays open with its data so the user can retry; messages arrive
        // through showMsg.
        if (isSuccess) {
            finish();
        }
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
    protected void onDestroy() {
        if (isFormVerify) {//由传入的线路数据初始化时，返回货运订单页
            ARouter.getInstance()
                    .build("/base/OrderActivity")
                    .withString("this_is_service_flag", "service_huoyun")
                    .navigation();
        }
        super.onDestroy();
    }
}
