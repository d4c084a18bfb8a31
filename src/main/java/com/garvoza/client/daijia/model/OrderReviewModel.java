package com.garvoza.client.daijia.model;

import com.garvoza.client.daijia.contract.OrderReviewContract;

/**
 * Reads the order the same way the rating screen does.
 */
public class OrderReviewModel extends OrderEstimateModel implements OrderReviewContract.ORModel {
}
