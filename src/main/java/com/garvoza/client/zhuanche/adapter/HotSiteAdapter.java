/*
 * Shows trading areas as expandable rows, each with a nested vertical list of its addresses built
 * by HotItemAdapter. A tap on a nested address reaches the outer listener as the area's row
 * position plus the address index. Expanded state is kept per row position in a
 * SparseBooleanArray. It answers false for positions never toggled, so every area starts
 * collapsed. Binding restores the state, and the pull control flips it.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.entry.HotSpotsTradingAreaListBean;
import com.garvoza.client.zhuanche.R;

import java.util.List;

public class HotSiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HotSpotsTradingAreaListBean> mList;
    private OnMyItemClickListener mlistener;
    /**
     * Maps row position to expanded; a missing key reads as false, meaning collapsed.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();

    public HotSiteAdapter(Context context, List<HotSpotsTradingAreaListBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * item点击事件接口
     */
    public interface OnMyItemClickListener {
        /**
         * position is the trading area's row, and index is the address row inside that area's
         * nested list.
         */
        public void onMyItemClick(int position, int index);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener mlistener) {
        this.mlistener = mlistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_site, parent, false);
        RecyclerView.ViewHolder holder = new HotSiteHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HotSiteHolder){
            final HotSiteHolder hotSiteHolder = (HotSiteHolder) holder;
            if(mList.get(position) instanceof HotSpotsTradingAreaListBean){
                final HotSpotsTradingAreaListBean mBean = mList.get(position);
                hotSiteHolder.tvHotName.setText(mBean.getTradingAreaName());
                // A new layout manager and HotItemAdapter are made on every bind, because a
                // recycled nested RecyclerView may still show a different area's addresses.
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                hotSiteHolder.itemRecyclerView.setLayoutManager(manager);
                HotItemAdapter adapter = new HotItemAdapter(mContext,mBean.getHotSpotsAddressList());
                hotSiteHolder.itemRecyclerView.setAdapter(adapter);
                // Adds this row's position to the inner index; for example, a tap on the third
                // address of the second area calls onMyItemClick(1, 2).
                adapter.setOnMyItemClickListener(new HotItemAdapter.OnMyItemClickListener() {
                    @Override
                    public void onMyItemClick(int index) {
                        if(mlistener != null){
                            mlistener.onMyItemClick(position,index);
                        }
                    }
                });

                // Bind restores each area's own expanded state, so a recycled row does not keep
                // its previous area's state; the toggle then reads it from the view.
                boolean expanded = mExpanded.get(position);
                hotSiteHolder.ivPull.setImageResource(expanded ? R.mipmap.site_pull_up : R.mipmap.site_pull_down);
                hotSiteHolder.linRecyclerView.setVisibility(expanded ? View.VISIBLE : View.GONE);
                // position is captured at bind time, so the click writes the expanded state under
                // the position this row had when it was bound.
                hotSiteHolder.pullClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 展开/收起item列表
                        if(hotSiteHolder.linRecyclerView.getVisibility() == View.VISIBLE){
                            // The nested list's current visibility decides the direction of the
                            // toggle; the array is updated alongside it so a later rebind shows
                            // the same state.
                            hotSiteHolder.ivPull.setImageResource(R.mipmap.site_pull_down);
                            hotSiteHolder.linRecyclerView.setVisibility(View.GONE);
                            mExpanded.put(position, false);
                        }else{
                            hotSiteHolder.ivPull.setImageResource(R.mipmap.site_pull_up);
                            hotSiteHolder.linRecyclerView.setVisibility(View.VISIBLE);
                            mExpanded.put(position, true);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views once per holder so that each bind only sets text, state and
     * listeners.
     */
    private class HotSiteHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tvHotName;
        private ImageView ivPull;
        private RelativeLayout pullClick;
        private LinearLayout linRecyclerView;
        private RecyclerView itemRecyclerView;

        HotSiteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            tvHotName = (TextView) itemView.findViewById(R.id.tv_hot_name);
            ivPull = (ImageView) itemView.findViewById(R.id.iv_pull);
            pullClick = (RelativeLayout) itemView.findViewById(R.id.pull_click);
            linRecyclerView = (LinearLayout) itemView.findViewById(R.id.lin_recyclerView);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recyclerView);
        }
    }
}
