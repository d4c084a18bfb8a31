package com.garvoza.client.base.entry;

/**
 * Services the company runs; each flag turns a home-screen tab on.
 */
public class ServiceType {
    public boolean paotui, zhuanche, freight, daijia, zhuanxian, zuche, gasstation;
}
