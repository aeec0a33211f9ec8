/*
 * Device setup for devices reached by IP or DDNS address and port rather than by cloud or TUTK ID.
 */
package com.dalvafen.device.pojo;

/**
 * IP/DDNS 设备的添加信息
 */
public class IPSetupInfo extends DeviceSetupInfo {
    private String ipAddr;
    /**
     * Kept as a string; the int overload converts to it.
     */
    private String port;

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPort(int port) {
        this.port = String.valueOf(port);
    }

    /**
     * IP 设备以 "地址:端口" 连接
     */
    @Override
    public String getConnectId() {
        return ipAddr + ":" + port;
    }
}
