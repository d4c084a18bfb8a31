package com.garvoza.client.base.behavior;

/**
 * A tab that takes the UnionPay result ("success", "fail" or "cancel") the home screen receives.
 */
public interface UnionPayBehavior {
    void handleUnionPayResult(String result);
}
