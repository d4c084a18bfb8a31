/*
 * Renders notice rows from BaseMoreAdapter's list with the time, the content and an optional
 * details link. The link shows only when the notice has a URL, and tapping it passes that URL to
 * the listener set through setOnNoticeClickListener.
 */
package com.garvoza.client.personal.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.Notice;

/**
 * 通知列表
 */

public class NoticeAdapter extends BaseMoreAdapter {

    private OnNoticeClickListener listener;

    public NoticeAdapter() {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click handler below can capture this row's notice.
        final Notice notice = (Notice) mList.get(position);
        NoticeHolder noticeHolder = (NoticeHolder) holder;
        noticeHolder.tvTime.setText(CommonUtil.dateFormat(notice.created, "yyyy-MM-dd HH:mm"));
        noticeHolder.tvContent.setText(notice.content);
        // Both branches set visibility, so a recycled row that showed a link hides it again when
        // its new notice has no URL. The old click handler stays attached, but a view that is GONE
        // takes no taps.
        if (TextUtils.isEmpty(notice.url)) {
            noticeHolder.tvDetails.setVisibility(View.GONE);
        } else {
            noticeHolder.tvDetails.setVisibility(View.VISIBLE);
            noticeHolder.tvDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set or replaced after rows
                    // are bound.
                    if (listener != null) {
                        listener.onNoticeClick(notice.url);
                    }
                }
            });
        }

    }

    private class NoticeHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvContent;
        TextView tvDetails;

        NoticeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvTime = itemView.findViewById(R.id.notice_time);
            tvContent = itemView.findViewById(R.id.notice_content);
            tvDetails = itemView.findViewById(R.id.notice_details);
        }
    }

    /**
     * Passing null silences the details link, since the handler checks for null.
     */
    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(String url);
    }
}
