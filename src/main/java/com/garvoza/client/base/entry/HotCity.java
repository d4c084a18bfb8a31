package com.garvoza.client.base.entry;

import java.util.List;

/**
 * 热点城市: a city with its trading areas.
 */
public class HotCity {

    private List<HotSpotsTradingAreaListBean> hotSpotsTradingAreaList;

    public List<HotSpotsTradingAreaListBean> getHotSpotsTradingAreaList() {
        return hotSpotsTradingAreaList;
    }
}
