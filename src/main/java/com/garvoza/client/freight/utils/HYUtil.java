package com.garvoza.client.freight.utils;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.app.App;

/**
 * 货运工具
 */
public class HYUtil {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Title of the running screen: waiting for a driver (status 0, 1), or in service (2 to 4).
     */
    public static String getRunningTitle(HYOrder order) {
        return App.getMyString(order.status < 2 ? R.string.hy_title_wait : R.string.hy_title_service);
    }

    /**
     * The sign of a call that sends only orderId and appKey.
     */
    public static String sign(long orderId) {
        return SecurityUtils.getSign("orderId", orderId);
    }
}
