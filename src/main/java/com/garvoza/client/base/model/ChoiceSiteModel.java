package com.garvoza.client.base.model;

import com.garvoza.client.base.contract.ChoiceSiteContract;

/**
 * The site picker asks the map calls through its presenter; it has no calls of its own.
 */
public class ChoiceSiteModel implements ChoiceSiteContract.CSCModel {
}
