package com.garvoza.client.lib.http;

import java.util.List;

/**
 * 服务器返回列表时的外层：code 为 0 表示成功，data 为列表，否则 message 为错误说明。
 */
public class EmResult2<T> {

    public int code;
    public String message;
    public List<T> data;
}
