package com.garvoza.client.lib.mapapi.search.geocode;

/**
 * Called once per reverseGeoCode response, on failure as well. Check isSucceed() first.
 */
public interface OnGetEGeoCoderResultListener {
    void onGetReverseGeoCodeResult(EReverseGeoCodeResult result);
}
