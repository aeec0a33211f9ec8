package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import java.util.List;

/**
 * 账号的私有存储：IP/DDNS 设备、在家状态与设备排序。
 */
public class PrivateStoreInfo extends BaseInfo {

    private List<IPDeviceInfo> ipList;
    private List<ConvenientStatusInfo> convenient;
    private List order;

    public List<IPDeviceInfo> getIpList() {
        return ipList;
    }

    public void setIpList(List<IPDeviceInfo> ipList) {
        this.ipList = ipList;
    }

    public List<ConvenientStatusInfo> getConvenient() {
        return convenient;
    }

    public void setConvenient(List<ConvenientStatusInfo> convenient) {
        this.convenient = convenient;
    }

    public List getOrder() {
        return order;
    }

    public void setOrder(List order) {
        this.order = order;
    }

}
