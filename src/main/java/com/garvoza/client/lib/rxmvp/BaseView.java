package com.garvoza.client.lib.rxmvp;

/**
 * MVP 中 View 的公共接口
 */
public interface BaseView {

    /**
     * 提示信息
     */
    void showMsg(String msg);
}
