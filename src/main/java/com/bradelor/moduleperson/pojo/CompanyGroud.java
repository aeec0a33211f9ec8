/*
 * A changeable group for the support center list. It holds a company's name, a device count, the
 * company entries from the support-center reply, and the DeviceChild rows of the group. The count
 * is set on its own, and nothing here ties it to the size of either list.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;

import java.util.List;

/**
 * 支持中心的公司分组：公司名、设备数、该公司的设备
 */
public class CompanyGroud {

    private String companyName;
    private int deviceNum;
    /**
     * Entries typed as in the SupportCenterInfo reply.
     */
    private List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList;
    /**
     * One DeviceChild per device shown under the group.
     */
    private List<DeviceChild> chlidList;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public List<SupportCenterInfo.DataBean.DeviceBelongListBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<SupportCenterInfo.DataBean.DeviceBelongListBean> companyList) {
        this.companyList = companyList;
    }

    public List<DeviceChild> getChlidList() {
        return chlidList;
    }

    public void setChlidList(List<DeviceChild> chlidList) {
        this.chlidList = chlidList;
    }
}
