package com.garvoza.client.daijia.util;

import com.garvoza.client.base.util.security.SecurityUtils;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.app.App;

/**
 * 代驾工具
 */
public class DJUtil {

    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Title of the running screen: waiting for a driver (status 0, 1), or in service (2).
     */
    public static String getRunningTitle(DJOrder order) {
        return App.getMyString(order.status == 2 ? R.string.dj_title_service : R.string.dj_title_wait);
    }

    /**
     * The sign of a call that sends only orderId and appKey.
     */
    public static String sign(long orderId) {
        return SecurityUtils.getSign("orderId", orderId);
    }
}
