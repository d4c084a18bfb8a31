package com.garvoza.client.lib.http;

/**
 * 服务器统一返回的外层：code 为 0 表示成功，data 为内容，否则 message 为错误说明。
 */
public class EmResult<T> {

    public int code;
    public String message;
    public T data;
}
