/*
 * Lets the user pick preference tags from a four-column grid and submit them. initOnCreate sets up
 * the grid and asks the presenter for all tags, which arrive in showAllTags. commit sends the
 * adapter's selection. updateSucceed broadcasts the result as an XEventLike over RxBus and then
 * closes the screen.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Like;
import com.garvoza.client.base.entry.XEventLike;
import com.garvoza.client.lib.rxbus.RxBus;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.FavorAdapter;
import com.garvoza.client.personal.contract.FavorContract;
import com.garvoza.client.personal.model.FavorModel;
import com.garvoza.client.personal.presenter.FavorPresenter;
import com.garvoza.client.personal.view.GridDecoration;

import java.util.List;

/**
 * Registers this screen with ARouter under this path.
 */
@Route(path = "/personal/FavorActivity")
public class FavorActivity extends MVPActivity<FavorPresenter,FavorModel> implements FavorContract.FView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;

    private FavorAdapter adapter;
    @OnClick(R.id.commit)
    void commit(){
        // Nothing is sent when getTags returns null or an empty string, so a submit with no
        // selection does nothing.
        String str = adapter.getTags();
        if(!TextUtils.isEmpty(str)){
            mPresenter.commitTags(str);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar,"喜好选择");
        rv.setLayoutManager(new GridLayoutManager(this,4));
        rv.addItemDecoration(new GridDecoration(this));
        adapter = new FavorAdapter(this);
        rv.setAdapter(adapter);
        mPresenter.queryTags();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_favor;
    }

    @Override
    public void showMsg(String str) {
        MToast.showToast(this,str);
    }

    @Override
    public void showAllTags(List<Like> dataList) {
        adapter.addAll(dataList);
    }

    @Override
    public void updateSucceed() {
        if(adapter != null){
            // The event carries getTagStr, a separate adapter method from the getTags used for the
            // request. finish runs even when adapter is null.
            XEventLike likeEvent = new XEventLike();
            likeEvent.likeStr = adapter.getTagStr();
            RxBus.getDefault().post(likeEvent);
        }
        finish();
    }
}
