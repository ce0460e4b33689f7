/*
 * Describes one service entry: a name, an on/off code, a link to open, and a numeric service code,
 * all stored without checks.
 */
package com.telnerex.module_base.entity;

public class TabBean {
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * 用车服务状态，0-关闭、1-开启
     */
    private int serviceUseType;
    /**
     * 跳转链接
     */
    private String serviceUseUrl;
    /**
     * 1车辆预订、2取消预订、3转移到车辆
     */
    private int serviceOrder;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the raw int. Codes other than 0 and 1 are not rejected, and an unset value reads as
     * 0, the closed state.
     */
    public int getServiceUseType() {
        return serviceUseType;
    }

    public void setServiceUseType(int serviceUseType) {
        this.serviceUseType = serviceUseType;
    }

    /**
     * Null if never set; nothing here validates the link.
     */
    public String getServiceUseUrl() {
        return serviceUseUrl;
    }

    public void setServiceUseUrl(String serviceUseUrl) {
        this.serviceUseUrl = serviceUseUrl;
    }

    public int getServiceOrder() {
        return serviceOrder;
    }

    public void setServiceOrder(int serviceOrder) {
        this.serviceOrder = serviceOrder;
    }
}
