/*
 * Holds one car level as parsed data: its pricing figures, the user's current selection and coupon
 * state for an order, and its service types, with lookups by service name and image-URL helpers
 * that split the comma-separated photo field.
 */
package com.garvoza.client.zhuanche.entry;

import android.text.TextUtils;

import com.garvoza.client.base.Config;

import java.util.List;

/**
 * 车级别Bean
 */
public class CarTypeBean {

    public long typeId;//车级别id
    public String typeName;//车级别名称
    public long newAreaId;//产品id，主数据
    public String photo;//图片
    public double mileage;//1公里
    public double mileagePrice;//1公里单价
    public double startPrice;//起步价
    public long time;//1小时
    public double travelTimePrice;//1小时单价

    public double money = 0;
    public int carNumber = 0;
    public double couponDiscount = 10.0;
    public Long couponId;
    public double couponMoney;
    public int couponType = -2;
    public boolean meterBilling;//是否是计程计时
    public String pay_detail;
    public String employIds ;

    public List<ServerTypeBean> serverTypes;//服务类型

    /**
     * Scans serverTypes in order and returns the priceId of the first entry whose name equals the
     * argument; returns 0 when the list is null or nothing matches.
     */
    public long getpriceId(String name){
        long priceId = 0;
        if(serverTypes != null){
            for (ServerTypeBean serverType : serverTypes) {
                if(serverType.name.equals(name)){
                    priceId = serverType.priceId;
                    break;
                }
            }
        }
        return priceId;
    }

    /**
     * Same scan as getpriceId but yields the entry's typeId, with 0 again meaning not found.
     */
    public long getServiceTypeId(String name){
        long serviceTypeId = 0;
        if(serverTypes != null){
            for (ServerTypeBean serverType : serverTypes) {
                if(serverType.name.equals(name)){
                    serviceTypeId = serverType.typeId;
                    break;
                }
            }
        }
        return serviceTypeId;
    }

    /**
     * 选中图片
     */
    public String getCheckedImg(){
        // photo holds comma-separated paths; the first one, prefixed with Config.djHost, is the
        // checked image, so "a.png,b.png" gives djHost + "a.png".
        if(!TextUtils.isEmpty(photo)){
            String[] split = photo.split(",");
            return Config.djHost + split[0];
        }
        return null;
    }

    /**
     * 未选中图片
     */
    public String getImg(){
        if(!TextUtils.isEmpty(photo)){
            String[] split = photo.split(",");
            // With only one path there is no unchecked image, so null is returned rather than
            // reusing the first.
            if(split.length > 1){
                return Config.djHost + split[1];
            }else{
                return null;
            }
        }
        return null;
    }

}
