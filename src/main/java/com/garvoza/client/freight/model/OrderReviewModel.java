package com.garvoza.client.freight.model;

import com.garvoza.client.freight.contract.OrderReviewContract;

/**
 * Reads the order the same way the rating screen does.
 */
public class OrderReviewModel extends OrderEstimateModel implements OrderReviewContract.ORModel {
}
