/*
 * Collects keyword search parameters in public fields through chained setters, each of which
 * stores its argument and returns the same instance, so calls can be strung together before the
 * option is handed to EPoiSearch.searchInCity.
 */
package com.garvoza.client.lib.mapapi.search.poi;

/**
 * description: 城市内搜索参数,所需参数请调用以下set方法进行设置，所有设置函数均返回Option本身。
 */

public class EPoiCitySearchOption {

    public String mCity;

    /**
     * searchInCity rejects a null or empty keyword and reports a failed result to its listener
     * instead of sending a request.
     */
    public String mKeyword;

    public int mPageNum = 0;

    public int mPageCapacity = 10;

    public boolean mIsReturnAddr = true;

    public String country;
    public String area;
    public String locality;
    /**
     * lat and lng stay 0.0 until latlng is called, and searchInCity passes them on as they are.
     */
    public double lat;
    public double lng;

    /**
     * 设置查询区域
     *
     * @param city 城市
     * @return 更新后的搜索选项
     */
    public EPoiCitySearchOption city(String city) {
        this.mCity = city;
        return this;
    }

    /**
     * 设置检索关键字，必选
     *
     * @param keyword 关键字
     * @return 更新后的搜索选项
     */
    public EPoiCitySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    /**
     * 设置分页编号
     *
     * @param num 页码
     * @return 更新后的搜索选项
     */
    public EPoiCitySearchOption pageNum(int num) {
        this.mPageNum = num;
        return this;
    }

    /**
     * 设置每页容量，默认为10条
     *
     * @param capacity 每页数据条数
     * @return 更新后的搜索选项
     */
    public EPoiCitySearchOption pageCapacity(int capacity) {
        this.mPageCapacity = capacity;
        return this;
    }

    /**
     * 设置是否返回地址信息，默认返回
     *
     * @param b 是/否返回地址信息
     * @return 更新后的搜索选项
     */
    public EPoiCitySearchOption isReturnAddr(boolean b) {
        this.mIsReturnAddr = b;
        return this;
    }

    public EPoiCitySearchOption country(String country) {
        this.country = country;
        return this;
    }

    public EPoiCitySearchOption area(String area) {
        this.area = area;
        return this;
    }

    public EPoiCitySearchOption locality(String locality) {
        this.locality = locality;
        return this;
    }

    /**
     * Sets both coordinates in one call so the pair is set together, latitude first and longitude
     * second.
     */
    public EPoiCitySearchOption latlng(double latitude, double longitude) {
        this.lat = latitude;
        this.lng = longitude;
        return this;
    }
}
