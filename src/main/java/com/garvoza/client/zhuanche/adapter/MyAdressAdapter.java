/*
 * Shows a mixed list of saved sites (MySite) and history sites (HistorySite), each with a name, a
 * detail line and a delete icon. Row taps and delete taps go to one listener and are told apart by
 * a type code. The list is typed ArrayList<?>, so each entry's class is checked at bind time. An
 * entry of any other class still gets both click handlers, but keeps the text its recycled row
 * showed before.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.base.entry.HistorySite;
import com.garvoza.client.base.entry.MySite;
import com.garvoza.client.zhuanche.R;

import java.util.ArrayList;

public class MyAdressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnAdressClickListener listener;
    /**
     * Holds entries of either site class; the adapter only reads from it and never adds or removes
     * entries.
     */
    private ArrayList<?> mSites;

    public MyAdressAdapter(Context context, ArrayList<?> mSites) {
        mContext = context;
        this.mSites = mSites;
    }

    /**
     * item点击事件接口
     */
    public interface OnAdressClickListener {
        /**
         * @param type  type==1点击事件，type==2删除事件
         * @param index item位置
         */
        public void onAdressClick(int type, int index);
    }

    public void setOnAdressClickListener(OnAdressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_adress, parent, false);
        RecyclerView.ViewHolder holder = new MyAdressViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyAdressViewHolder) {
            MyAdressViewHolder itemHolder = (MyAdressViewHolder) holder;
            // MySite is read through public fields and HistorySite through getters; both paths
            // fill the same two text views and show the delete icon.
            if (mSites.get(position) instanceof MySite) {
                MySite mySite = (MySite) mSites.get(position);
                itemHolder.tvName.setText(mySite.address);
                itemHolder.tvAdress.setText(mySite.addressDetail);
                itemHolder.ivDelete.setVisibility(View.VISIBLE);
            } else if (mSites.get(position) instanceof HistorySite) {
                HistorySite historySite = (HistorySite) mSites.get(position);
                itemHolder.tvName.setText(historySite.getHistory_name());
                itemHolder.tvAdress.setText(historySite.getHistory_nameDetail());
                itemHolder.ivDelete.setVisibility(View.VISIBLE);
            }

            // Delete reports type 2 with the bound position; the adapter does not remove the entry
            // itself, so the listener must change the list and notify the adapter.
            itemHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdressClick(2, position);
                    }
                }
            });

            // A tap on the row reports type 1; the delete icon has its own click listener, so a
            // tap on the icon is handled there and not here.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdressClick(1, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so it matches only while the owner notifies
        // after each change.
        return mSites.size();
    }

    private class MyAdressViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tvName;
        private TextView tvAdress;
        private ImageView ivDelete;

        MyAdressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvAdress = (TextView) itemView.findViewById(R.id.tv_adress);
        }
    }
}
