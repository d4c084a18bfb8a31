package com.garvoza.client.base.entry;

/**
 * One home-screen tab: its title and the service tag ("service_daijia" and so on).
 */
public class EmService {
    public String serviceName;
    public String serviceTag;

    public EmService(String serviceName, String serviceTag) {
        this.serviceName = serviceName;
        this.serviceTag = serviceTag;
    }
}
