package com.garvoza.client.zhuanxian.utils;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

/**
 * 专线工具
 */
public class ZXUtil {

    /**
     * Title of the running screen by status: waiting for a driver (0, 1), accepted (2), driver
     * arrived (3), on the way (4).
     */
    public static String getRunningTitle(ZXOrder order) {
        int[] titles = {R.string.zx_title_wait, R.string.zx_title_wait, R.string.zx_title_accept,
                R.string.zx_title_arrive, R.string.zx_title_run};
        return App.getMyString(titles[order.status]);
    }
}
