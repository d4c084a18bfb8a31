package com.garvoza.client.base.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garvoza.client.base.R;

/**
 * The "more" menu of a running order. Items by order status (0 new, 1 dispatched, 2 accepted,
 * 3 arrived, 4 in service): 1 remind (0-1), 2 cancel (0-3), 3 hot line, 4 emergency call,
 * 5 share the trip (4); the chosen item's number goes to the listener.
 */
public class PopupMenu {

    private final Activity activity;
    private final int status;
    private OnMenuClickListener listener;

    /**
     * @param type the kind of menu; 1, the running-order menu, is the one there is
     */
    public PopupMenu(Activity activity, int type, int status) {
        this.activity = activity;
        this.status = status;
    }

    public void setOnClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        android.widget.PopupMenu popup = new android.widget.PopupMenu(activity, anchor);
        Menu menu = popup.getMenu();
        if (status <= 1) {
            menu.add(0, 1, 1, R.string.menu_remind);
        }
        if (status < 4) {
            menu.add(0, 2, 2, R.string.menu_cancel);
        }
        menu.add(0, 3, 3, R.string.menu_hot_line);
        menu.add(0, 4, 4, R.string.menu_emergency);
        if (status == 4) {
            menu.add(0, 5, 5, R.string.menu_share);
        }
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null) {
                    listener.setMenuOnClickListener(item.getItemId());
                }
                return true;
            }
        });
        popup.show();
    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(int where);
    }
}
