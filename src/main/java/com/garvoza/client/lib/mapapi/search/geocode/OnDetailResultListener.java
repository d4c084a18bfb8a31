/*
 * Callback for EGeoCoder.geoCode; it receives null when the request fails.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.garvoza.client.lib.mapapi.core.GeoAddress;

public interface OnDetailResultListener {
    void onDetailResult(GeoAddress response);
}
