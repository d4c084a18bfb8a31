/*
 * Lists the user's own lost-and-found posts in swipe-to-reveal rows with title, time and reward,
 * plus modify and delete actions. Both actions close the swipe menu and hand the row's Lost from
 * BaseMoreAdapter's list to the LostRecordListener set through setLostRecordListener. With no
 * listener set, both taps do nothing and the menu stays open.
 */
package com.garvoza.client.personal.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.widget.SwipeMenuLayout;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.Lost;

/**
 * 失物招领发布记录的列表
 */

public class MyLostRecordAdapter extends BaseMoreAdapter {

    private LostRecordListener listener;

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_item_publish_record, parent, false);
        return new LostHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        LostHolder lostHolder = (LostHolder) holder;
        lostHolder.bind(position);
    }

    private class LostHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        TextView title;
        TextView time;
        TextView prize;
        View modify;
        View delete;
        /**
         * Set on every bind; the action handlers read mList at this index when tapped, not when
         * they were built.
         */
        private int position;

        LostHolder(View itemView) {
            super(itemView);
            // The root view of p_item_publish_record must be a SwipeMenuLayout, or this cast
            // throws.
            swipeMenuLayout = (SwipeMenuLayout) itemView;
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            prize = itemView.findViewById(R.id.prize);
            modify = itemView.findViewById(R.id.modify);
            delete = itemView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Closing first means the row is already shut when the listener acts on
                        // the item.
                        swipeMenuLayout.quickClose();
                        listener.delete((Lost) mList.get(position));
                    }
                }
            });
            modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        swipeMenuLayout.quickClose();
                        listener.modify((Lost) mList.get(position));
                    }
                }
            });
        }

        @SuppressLint("SetTextI18n")
        private void bind(int position) {
            this.position = position;
            Lost lost = (Lost) mList.get(position);
            time.setText(lost.time);
            title.setText(lost.restsTitle);
            // The reward is appended as-is after a dollar sign, without the d2s formatting the
            // other adapters use.
            prize.setText("$" + lost.restsMoney);
        }
    }

    public void setLostRecordListener(LostRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the Lost of the tapped row; the two actions differ only in which
     * callback they call.
     */
    public interface LostRecordListener {
        void delete(Lost lost);

        void modify(Lost lost);
    }
}
