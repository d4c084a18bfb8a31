package com.garvoza.client.zhuanche.utils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.entry.ZCOrder;

/**
 * 专车工具
 */
public class ZCUtil {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Title of the running screen by status: 0, 1 waiting for a driver, 2 accepted, 3 arrived,
     * 4 in service.
     */
    public static String getRunningTitle(ZCOrder order) {
        switch (order.status) {
            case 2:
                return App.getMyString(R.string.zc_title_accept);
            case 3:
                return App.getMyString(R.string.zc_title_arrive);
            case 4:
                return App.getMyString(R.string.zc_title_service);
            default:
                return App.getMyString(R.string.zc_title_wait);
        }
    }
}
