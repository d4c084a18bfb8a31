/*
 * Loads the event list once, at creation, through EMModel, and shows each event as a full-row
 * picture in a RecyclerView whose adapter reads the events field directly. A tap routes to the
 * shared web screen with that event's link. The subscription is kept in an RxManager, which is
 * cleared in onDestroy.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EMModel;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心: the company's events, one picture each; a tap opens the event's page.
 */
@Route(path = "/personal/EventActivity")
public class EventActivity extends GeneralActivity {

    private final RxManager mRxManager = new RxManager();
    /**
     * Backing list for the adapter; it only grows, because onNext appends without clearing.
     */
    private final List<Event> events = new ArrayList<>();

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_event_center));
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        final RecyclerView.Adapter adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The item layout's root has to be an ImageView, because onBindViewHolder casts
                // itemView to one. The empty anonymous subclass is needed because
                // RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.p_item_event, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Event event = events.get(position);
                // The p_no_pic placeholder shows until the event's picture has loaded.
                Glide.with(EventActivity.this).load(event.centreActivityImage).placeholder(R.mipmap.p_no_pic)
                        .into((ImageView) holder.itemView);
                // A new listener is set on every bind, so a recycled row always opens the event it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/base/WebActivity")
                                .withString("this is web url", event.chainedAddress)
                                .withString("this is web title", getString(R.string.p_event_center))
                                .navigation();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return events.size();
            }
        };
        rv.setAdapter(adapter);
        // The string is passed as the service key to queryEventByService.
        mRxManager.add(new EMModel().queryEventByService("daijia").subscribe(new EObserver<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                // A failed load shows the error text as a toast and leaves the list as it was.
                MToast.showToast(EventActivity.this, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(List<Event> list) {
                // A null list is ignored; a non-null one is appended and the whole adapter is
                // refreshed.
                if (list != null) {
                    events.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.p_activity_event;
    }

    @Override
    protected void onDestroy() {
        mRxManager.clear();
        super.onDestroy();
    }
}
