/*
 * Single-method callback that delivers an EPoiResult from a keyword search.
 */
package com.garvoza.client.lib.mapapi.search.poi;

/**
 * 关键字搜索结果监听，失败时也会回调，先检查 isSucceed()
 */
public interface OnGetEPoiSearchResultListener {
    void onGetPoiResult(EPoiResult result);
}
