package com.garvoza.client.base.receiver;

import com.google.gson.JsonElement;

/**
 * A push message: its type ("ORDER_ACCEPT", "NEW_COUPON"...), title, text and data (an order id,
 * a flag...).
 */
public class PushMessage {
    public String type;
    public String title;
    public String description;
    public JsonElement data;
}
