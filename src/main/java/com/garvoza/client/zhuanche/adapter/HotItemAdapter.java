/*
 * Shows hot-spot addresses as one text row per entry and reports taps by row position through an
 * optional listener. The list given to the constructor is stored as is, so changes to it appear
 * only after the caller notifies the adapter.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.entry.HotSpotsAddressListBean;
import com.garvoza.client.zhuanche.R;

import java.util.List;

public class HotItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HotSpotsAddressListBean> mlist;
    private OnMyItemClickListener listener;

    public HotItemAdapter(Context context, List<HotSpotsAddressListBean> mlist) {
        mContext = context;
        this.mlist = mlist;
    }

    /**
     * item点击事件接口
     */
    public interface OnMyItemClickListener {
        /**
         * index is the position the tapped row had when it was bound.
         */
        public void onMyItemClick(int index);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_item, parent, false);
        RecyclerView.ViewHolder holder = new HotItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HotItemHolder) {
            final HotItemHolder itemHolder = (HotItemHolder) holder;
            // The check fails only for a null entry, since the list holds HotSpotsAddressListBean;
            // such a row keeps the text and click handler from its last bind.
            if (mlist.get(position) instanceof HotSpotsAddressListBean) {
                HotSpotsAddressListBean mBean = mlist.get(position);
                itemHolder.tvName.setText(mBean.getAddressName());
                // position is captured at bind time, but listener is read at click time, so a
                // listener set after binding still receives taps.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMyItemClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    private class HotItemHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tvName;

        HotItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            // The name view is looked up once per holder, so binding a row does no view search.
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
