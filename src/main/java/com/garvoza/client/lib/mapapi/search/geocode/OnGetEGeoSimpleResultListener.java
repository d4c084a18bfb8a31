/*
 * Callback that receives each EReverseSimpleResult from EGeoCoder.reverseSimpleGeo, failures
 * included.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

public interface OnGetEGeoSimpleResultListener {
    void onGetReverseSimpleResult(EReverseSimpleResult result);
}
