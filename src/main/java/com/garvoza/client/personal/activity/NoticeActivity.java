/*
 * Shows the user's notices as a refreshable, pageable list and opens a tapped notice's url on the
 * web route. MoreHelper holds the list state: it receives the presenter, state view, refresh
 * layout, recycler and adapter once in initOnCreate, and the presenter's results reach it through
 * loadSucceed and loadFail, where isLoadMore tells a first page from a later one. The activity
 * itself adds only toasts, navigation and a notification cancel when it is destroyed.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreHelper;
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.adapter.NoticeAdapter;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;
import com.garvoza.client.personal.model.NoticeModel;
import com.garvoza.client.personal.presenter.NoticePresenter;

import java.util.List;

@Route(path = "/personal/NoticeActivity")
public class NoticeActivity extends MVPActivity<NoticePresenter, NoticeModel> implements NoticeContract.MsgView, NoticeAdapter.OnNoticeClickListener {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.state_view)
    MultiStateView stateView;
    @BindView(R2.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.recycler_view)
    MoreRecyclerView recyclerView;

    private MoreHelper moreHelper;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_inform));
        NoticeAdapter adapter = new NoticeAdapter();
        // Registering the activity as the adapter's listener routes every notice tap back through
        // onNoticeClick.
        adapter.setOnNoticeClickListener(this);
        // Must be built before any presenter callback arrives, because loadFail and loadSucceed
        // call moreHelper without a null check.
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice;
    }

    @Override
    public void loadFail(boolean isLoadMore) {
        moreHelper.loadFile(isLoadMore);
    }

    @Override
    public void loadSucceed(List<Notice> list, boolean isLoadMore, boolean emptyData) {
        moreHelper.loadSucceed(list, isLoadMore, emptyData);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void onNoticeClick(String url) {
        // The url and a fixed details title travel as string extras under these literal keys, so
        // the receiving route has to read exactly the same keys; the title is never taken from the
        // notice itself.
        ARouter.getInstance().build("/base/WebActivity").withString("this is web url", url)
                .withString("this is web title", getString(R.string.details))
                .navigation();
    }

    @Override
    protected void onDestroy() {
        // dismiss the message notification
        NotificaionUtils.cancel(this, 99);
        // The cancel with id 99 runs on every destroy, not only when the user leaves by the back
        // button.
        super.onDestroy();
    }
}
