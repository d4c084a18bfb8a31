/*
 * Bean for a previously used address, holding a name, detail text, coordinates, creation time and
 * owning passenger id. The fields are private and are reached only through plain getters and
 * setters, none of which validates its value.
 */
package com.garvoza.client.base.entry;

/**
 * 历史地址实体类
 */
public class HistorySite {
    /**
     * The record id is a long, while passenger_id below is an int, so the two ids are not
     * interchangeable without a cast.
     */
    private long id;
    private long created;
    private String history_name;
    private double history_lat;//纬度
    private double history_lng;//经度
    private String history_nameDetail;
    private int passenger_id;//乘客id

    /**
     * Setters store values exactly as given, and a fresh instance has id 0, null strings and 0.0
     * coordinates until they are set.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Accessor names keep the underscore field names, for example getHistory_name for
     * history_name.
     */
    public String getHistory_name() {
        return history_name;
    }

    public void setHistory_name(String history_name) {
        this.history_name = history_name;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public double getHistory_lat() {
        return history_lat;
    }

    public void setHistory_lat(double history_lat) {
        this.history_lat = history_lat;
    }

    public double getHistory_lng() {
        return history_lng;
    }

    public void setHistory_lng(double history_lng) {
        this.history_lng = history_lng;
    }

    public String getHistory_nameDetail() {
        return history_nameDetail;
    }

    public void setHistory_nameDetail(String history_nameDetail) {
        this.history_nameDetail = history_nameDetail;
    }

    public int getPassenger_id() {
        return passenger_id;
    }

    public void setPassenger_id(int passenger_id) {
        this.passenger_id = passenger_id;
    }
}
