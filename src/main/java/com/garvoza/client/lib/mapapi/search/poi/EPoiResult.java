/*
 * Holds the outcome of one keyword search, created and filled only from this package through
 * package-private setters, while callers just read it. A fresh result reports failure with a null
 * error text and a null list, so callers check isSucceed() before using getAllPoi().
 */
package com.garvoza.client.lib.mapapi.search.poi;

import com.garvoza.client.lib.mapapi.core.EPoiInfo;

import java.util.List;

/**
 * description: 关键字搜索结果
 */
public class EPoiResult {

    private boolean isSucceed;

    private String errorStr;

    /**
     * Null unless the search succeeds.
     */
    private List<EPoiInfo> poiInfo;

    //别直接构建 在EPoiSearch里使用
    EPoiResult() {
    }

    /**
     * 请求是否成功了
     */
    public boolean isSucceed() {
        return isSucceed;
    }

    void setSucceed(boolean succeed) {
        isSucceed = succeed;
    }

    /**
     * 请求失败时，这里是错误提示
     */
    public String getErrorStr() {
        return errorStr;
    }

    void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    /**
     * 返回全部搜索到的地点
     */
    public List<EPoiInfo> getAllPoi() {
        return poiInfo;
    }

    void setPoiInfo(List<EPoiInfo> poiInfo) {
        this.poiInfo = poiInfo;
    }
}
