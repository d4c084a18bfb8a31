/*
 * Maps any throwable to the text shown to the user, checking its type in a fixed order. A
 * DataException keeps its own message, HTTP, network and JSON failures get fixed resource texts,
 * and anything else falls back to its own message. getCode separates DataException codes from
 * everything else.
 */
package com.garvoza.client.lib.exception;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.app.App;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 把请求链上的异常转成可以提示给用户的文字和错误码
 */
public class ExceptionUtil {

    /**
     * Code of every error that is not a DataException, so it never equals a server code.
     */
    public static final int UNKNOWN_CODE = -1000;

    public static String message(Throwable e) {
        if (e instanceof DataException) {
            return e.getMessage();
        }
        if (e instanceof HttpException) {
            // The HTTP status is formatted into the text; for example, a 500 response puts 500
            // into lib_server_error.
            return App.getInstance().getString(R.string.lib_server_error, ((HttpException) e).code());
        }
        if (e instanceof IOException) {
            return App.getMyString(R.string.lib_net_error);
        }
        if (e instanceof JsonParseException) {
            return App.getMyString(R.string.lib_data_error);
        }
        // An exception without a message, such as a bare NullPointerException, shows its
        // toString(), which starts with the class name.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    /**
     * 服务器返回的错误码；其他异常返回 UNKNOWN_CODE
     */
    public static int getCode(Throwable e) {
        if (e instanceof DataException) {
            return ((DataException) e).getCode();
        }
        return UNKNOWN_CODE;
    }
}
