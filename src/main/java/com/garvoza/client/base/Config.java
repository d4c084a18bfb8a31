package com.garvoza.client.base;

import com.garvoza.client.lib.app.App;

/**
 * 配置: keys sent with every request and the server address.
 */
public class Config {
    /**
     * Tenant key. Empty means the server picks the company by location and the phones are matched
     * by city and company.
     */
    public static String AC_KEY = "";

    public static String APP_KEY = "YOUR_APP_KEY";

    /**
     * Server root, ending with "/", from the server_host setting.
     */
    public static String djHost = App.getMyString(R.string.server_host);
}
