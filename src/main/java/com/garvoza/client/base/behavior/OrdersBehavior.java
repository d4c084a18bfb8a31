package com.garvoza.client.base.behavior;

/**
 * An order list fragment, which OrderActivity asks to reload when the user comes back to it.
 */
public interface OrdersBehavior {
    void refreshOrders();
}
