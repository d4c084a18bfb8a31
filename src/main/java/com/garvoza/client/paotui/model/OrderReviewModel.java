package com.garvoza.client.paotui.model;

import com.garvoza.client.paotui.contract.OrderReviewContract;

/**
 * Reads the order the same way the rating screen does.
 */
public class OrderReviewModel extends OrderEstimateModel implements OrderReviewContract.ORModel {
}
