/*
 * Groups hot-spot addresses under one trading area, with an id, name, reference id and the list of
 * HotSpotsAddressListBean entries. The private fields are reached through plain getters and
 * setters.
 */
package com.garvoza.client.base.entry;

import java.util.List;

public class HotSpotsTradingAreaListBean {

    private int id;                                                 //商圈ID
    private Object created;                                         //创建时间
    private String tradingAreaName;                                 //商圈名称
    private int hotSpotsId;                                         //热点地区参考ID
    /**
     * The list is null until it is set, so callers must null-check it before iterating.
     */
    private List<HotSpotsAddressListBean> hotSpotsAddressList ;//热点地址列表

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getCreated() {
        return created;
    }

    public void setCreated(Object created) {
        this.created = created;
    }

    public String getTradingAreaName() {
        return tradingAreaName;
    }

    public void setTradingAreaName(String tradingAreaName) {
        this.tradingAreaName = tradingAreaName;
    }

    public int getHotSpotsId() {
        return hotSpotsId;
    }

    public void setHotSpotsId(int hotSpotsId) {
        this.hotSpotsId = hotSpotsId;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes to it is visible
     * through this bean.
     */
    public List<HotSpotsAddressListBean> getHotSpotsAddressList() {
        return hotSpotsAddressList;
    }

    /**
     * Keeps the given reference without copying it, so later changes to that list show up here.
     */
    public void setHotSpotsAddressList(List<HotSpotsAddressListBean> hotSpotsAddressList) {
        this.hotSpotsAddressList = hotSpotsAddressList;
    }
}
