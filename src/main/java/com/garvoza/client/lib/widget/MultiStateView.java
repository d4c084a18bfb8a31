/*
 * Children are grouped by the number parsed from their tag, untagged ones counting as content, and
 * currentState decides which group is visible while all others are GONE. Clicks on non-content
 * children are wired once inflation finishes; default loading, error and empty views are added the
 * first time such a state is set without a child of its own, and they stay for later switches.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvoza.client.lib.R;

/**
 * 多状态布局：每个子 View 用 android:tag 写明所属状态（如 android:tag="10002"），没有 tag 的子 View
 * 属于内容状态。setStatus 只显示该状态的子 View；加载、错误和空状态没有子 View 时显示默认的
 * 进度圈或文字。点击非内容状态的 View 时回调 OnClickStateListener。初始为内容状态。
 */
public class MultiStateView extends FrameLayout {

    /**
     * These values are compared with the parsed tag of each child.
     */
    public static final int STATE_CONTENT = 10001;
    public static final int STATE_LOADING = 10002;
    public static final int STATE_ERROR = 10004;
    public static final int STATE_EMPTY = 10005;
    public static final int STATE_SPECIAL = 10006;

    private int currentState = STATE_CONTENT;
    private OnClickStateListener listener;

    public MultiStateView(@NonNull Context context) {
        super(context);
    }

    public MultiStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only non-content children report clicks; content children keep their own click handling.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int state = stateOf(child);
            if (state != STATE_CONTENT) {
                listenClick(child, state);
            }
        }
        // Applies the initial content state so tagged children start hidden.
        showState();
    }

    /**
     * 切换状态
     */
    public void setStatus(int state) {
        currentState = state;
        // A default view is added only once, since later calls find it through its tag. Content
        // and special states get no default, so with no child of their own every child is hidden.
        if (getView(state) == null) {
            addDefaultView(state);
        }
        showState();
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * The first child of the state, or null when it has none.
     */
    public View getView(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For the content state this is the first untagged child.
            if (stateOf(child) == state) {
                return child;
            }
        }
        return null;
    }

    public void setOnClickStateListener(OnClickStateListener listener) {
        this.listener = listener;
    }

    private void showState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(stateOf(child) == currentState ? VISIBLE : GONE);
        }
    }

    private static int stateOf(View child) {
        Object tag = child.getTag();
        // Tags are read through toString, so string tags from XML and the string tag set on
        // default views both work.
        return tag == null ? STATE_CONTENT : Integer.parseInt(tag.toString());
    }

    private void listenClick(View view, final int state) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after inflation still receives
                // clicks.
                if (listener != null) {
                    listener.onClickState(state, v);
                }
            }
        });
    }

    /**
     * A progress circle for loading, a line of text for error and empty; other states get none.
     */
    private void addDefaultView(int state) {
        View view;
        switch (state) {
            case STATE_LOADING:
                view = new ProgressBar(getContext());
                break;
            case STATE_ERROR:
                view = defaultText(R.string.lib_state_error);
                break;
            case STATE_EMPTY:
                view = defaultText(R.string.lib_state_empty);
                break;
            default:
                return;
        }
        // The tag places the new view in its state for stateOf, getView and showState.
        view.setTag(String.valueOf(state));
        listenClick(view, state);
        // Centred in the layout at its own size.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView defaultText(@StringRes int text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.lib_text_secondary));
        textView.setGravity(Gravity.CENTER);
        // 16dp converted to pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public interface OnClickStateListener {
        /**
         * @param state 被点击的状态
         * @param v     该状态的 View
         */
        void onClickState(int state, View v);
    }
}
