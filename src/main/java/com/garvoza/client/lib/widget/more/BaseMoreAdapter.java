/*
 * Backs a paged list in which the subclass creates and binds the data rows in mList, and one extra
 * footer row sits at position mList.size() whenever footerState is not FOOTER_NONE. setData and
 * addData change the rows, and setFooterState adds, removes or refreshes the footer; each sends
 * the matching notification. MoreRecyclerView clears its pending-load flag on every such
 * notification, and it installs retryListener, which a FOOTER_FAIL footer runs when tapped.
 * getItemCount, getItemViewType and onBindViewHolder all depend on the footer's fixed position, so
 * any change to mList needs a matching notification.
 */
package com.garvoza.client.lib.widget.more;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加载更多的列表适配器：子类只实现数据行的 onCreateHolder 和 onBindHolder，
 * 列表末尾的一行页脚显示加载更多的状态（见 setFooterState）。
 * 与 MoreRecyclerView 一起使用，滑到页脚处触发加载下一页。
 */
public abstract class BaseMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * No footer row.
     */
    public static final int FOOTER_NONE = 0;
    /**
     * More pages exist: the footer says loading, and reaching it loads the next page.
     */
    public static final int FOOTER_LOADING = 1;
    /**
     * The last page is shown.
     */
    public static final int FOOTER_NO_MORE = 2;
    /**
     * Loading the next page failed; tapping the footer tries again.
     */
    public static final int FOOTER_FAIL = 3;

    /**
     * View type of the footer row; data rows get 0 from getItemViewType. onCreateViewHolder and
     * onBindViewHolder pick out the footer by this value, so a subclass that overrides
     * getItemViewType must still return it at position mList.size().
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * The data rows; subclasses cast the elements to their own type.
     */
    protected List mList = new ArrayList();

    /**
     * Starts at FOOTER_NONE, so a new adapter shows only data rows until setFooterState is called.
     */
    private int footerState = FOOTER_NONE;

    /**
     * Called when the failed footer is tapped; set by MoreRecyclerView.
     */
    Runnable retryListener;

    /**
     * 替换全部数据（第一页或刷新）
     */
    public void setData(List list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一页数据
     */
    public void addData(List list) {
        // The old size is the first new position: with 20 rows and a page of 10, positions 20 to
        // 29 are reported as inserted and the footer moves from 20 to 30.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * 设置页脚状态：FOOTER_NONE、FOOTER_LOADING、FOOTER_NO_MORE 或 FOOTER_FAIL
     */
    public void setFooterState(int state) {
        // Repeating the current state sends no notification, so MoreRecyclerView's pending-load
        // flag, which any adapter notification clears, stays set.
        if (state == footerState) {
            return;
        }
        // The footer's position is mList.size() in every case. Going from none to shown inserts it
        // there, going from shown to none removes it, and a change between two shown states only
        // rebinds it. For example, with 10 rows, FOOTER_NONE to FOOTER_LOADING inserts position 10
        // and the count becomes 11.
        boolean hadFooter = footerState != FOOTER_NONE;
        footerState = state;
        if (!hadFooter) {
            notifyItemInserted(mList.size());
        } else if (state == FOOTER_NONE) {
            notifyItemRemoved(mList.size());
        } else {
            notifyItemChanged(mList.size());
        }
    }

    public int getFooterState() {
        return footerState;
    }

    protected abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    /**
     * @param position 在 mList 中的位置
     */
    protected abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // One row more than the data while a footer is shown.
        return mList.size() + (footerState == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can equal mList.size(), and only while the footer is shown;
        // otherwise getItemCount stops one short of it.
        return position == mList.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer is a plain TextView built in code, so bindFooter can cast itemView back
            // to TextView.
            TextView footer = new TextView(parent.getContext());
            // Converts 12 dp to pixels; at density 2.0 this gives 24 px on each side.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.lib_text_secondary));
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter((TextView) holder.itemView);
        } else {
            // The position passed on indexes mList directly, because the footer comes after every
            // data row.
            onBindHolder(holder, position);
        }
    }

    private void bindFooter(TextView footer) {
        // FOOTER_NONE has no case because no footer row exists in that state.
        switch (footerState) {
            case FOOTER_LOADING:
                footer.setText(R.string.lib_more_loading);
                // Clears any retry handler left on this view by an earlier FOOTER_FAIL binding.
                footer.setOnClickListener(null);
                break;
            case FOOTER_NO_MORE:
                footer.setText(R.string.lib_more_no_more);
                footer.setOnClickListener(null);
                break;
            case FOOTER_FAIL:
                footer.setText(R.string.lib_more_fail);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is checked again when tapped, since it may have changed after
                        // this view was bound.
                        if (footerState == FOOTER_FAIL && retryListener != null) {
                            retryListener.run();
                        }
                    }
                });
                break;
        }
    }
}
