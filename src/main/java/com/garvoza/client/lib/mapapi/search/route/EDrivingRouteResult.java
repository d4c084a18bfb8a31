/*
 * Reports the outcome of a driving route request; only code in the same package, such as
 * ERoutePlanSearch, can set its state.
 */
package com.garvoza.client.lib.mapapi.search.route;

import java.util.List;

/**
 * description: 驾车路线规划检索结果
 */

public class EDrivingRouteResult {
    /**
     * Set to a one-element list on success and left null on failure, so getRouteLines returns null
     * after a failed request.
     */
    List<EDrivingRouteLine> lines;

    //别直接构建 在ERoutePlanSearch里使用
    EDrivingRouteResult() {

    }

    /**
     * 请求是否成功了
     */
    public boolean isSucceed() {
        return isSucceed;
    }

    private boolean isSucceed;

    void setSucceed(boolean succeed) {
        isSucceed = succeed;
    }

    /**
     * 请求失败时，这里是错误提示
     */
    public String getErrorStr() {
        return errorStr;
    }

    private String errorStr;

    void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    /**
     * 返回路段信息
     */
    public List<EDrivingRouteLine> getRouteLines() {
        return lines;
    }
}
