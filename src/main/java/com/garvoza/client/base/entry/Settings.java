/*
 * Feature settings holder, covering booking time, enabled online pay channels, prepay flags per
 * service, phone list, share data, custom title and content, service type, rate and about info.
 */
package com.garvoza.client.base.entry;

import java.util.List;

/**
 * Desction:功能设置
 */
public class Settings {

    public long bookTimeZhuanxian;
    public OnlinePay onlinePay;
    public boolean prePay;        // 同城 支付方式
    public boolean errandPrePay;  // 跑腿 支付方式
    public List<Tel> tels;
    public int ismile;
    public Share share;
    public String customTitle;
    public String customContent;

    public ServiceType serviceType;

    public double rate;

    public static class OnlinePay {
        public boolean weixinPay, aliPay, unionPay;
    }


    public About about;
}
