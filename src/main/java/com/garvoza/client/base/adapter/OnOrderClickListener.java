package com.garvoza.client.base.adapter;

import com.garvoza.client.base.entry.BaseOrder;

/**
 * A row of OrderAdapter was tapped.
 */
public interface OnOrderClickListener {
    void onOrderClick(BaseOrder order);
}
