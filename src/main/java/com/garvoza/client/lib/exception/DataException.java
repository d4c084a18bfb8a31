/*
 * Unchecked error carrying a numeric code with its message; getCode returns the code given at
 * construction.
 */
package com.garvoza.client.lib.exception;

/**
 * 业务错误：服务器返回的 code 不为 0，或本地数据不可用（本地 code 为 -999、-998）。
 */
public class DataException extends RuntimeException {

    private final int code;

    public DataException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
