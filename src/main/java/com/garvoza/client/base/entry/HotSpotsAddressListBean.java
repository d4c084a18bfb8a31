/*
 * One hot-spot address, with its own id, a name and detail name, coordinates and the id of the
 * trading area it sits in. The fields are private and are accessed only through getters and
 * setters that store values unchanged.
 */
package com.garvoza.client.base.entry;

public class HotSpotsAddressListBean {

    private int id;                     //热点地址ID
    /**
     * created is typed Object, so any value a caller or deserializer supplies is kept unconverted,
     * and a reader must check its runtime type before using it.
     */
    private Object created;             //创建时间
    private String addressName;         //地点名称
    private String addressDetailName;   //详细地址
    /**
     * The coordinates have no range check and stay 0.0 until set, which is a real point on the
     * map, so 0.0 cannot be told apart from a genuine value.
     */
    private double addressLat;          //纬度
    private double addressLng;          //经度
    private int tradingAreaId;          //商圈ID

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored Object as it is, which is null if created was never set.
     */
    public Object getCreated() {
        return created;
    }

    public void setCreated(Object created) {
        this.created = created;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressDetailName() {
        return addressDetailName;
    }

    public void setAddressDetailName(String addressDetailName) {
        this.addressDetailName = addressDetailName;
    }

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public double getAddressLng() {
        return addressLng;
    }

    public void setAddressLng(double addressLng) {
        this.addressLng = addressLng;
    }

    public int getTradingAreaId() {
        return tradingAreaId;
    }

    public void setTradingAreaId(int tradingAreaId) {
        this.tradingAreaId = tradingAreaId;
    }
}
