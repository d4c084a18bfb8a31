package com.garvoza.client.base.util;

import com.garvoza.client.base.Config;

/**
 * 版本更新
 */
public class EUpdateUtil {

    /**
     * The server's newest version of this app.
     */
    public static String checkUrl() {
        return Config.djHost + "common/api/rest/app/version?platform=android";
    }
}
