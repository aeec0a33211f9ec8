/*
 * Describes a device group with its id, name, remark, camera count and channel list. A second
 * constructor builds one from a locally stored LocalGroupInfo.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupInfo;
import java.util.List;

public class DeviceGroupInfo extends BaseInfo {

    private long group_id;
    private String name;
    private String remark;
    private int camera_count;
    private List<CameraInfo> cameralist;

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCamera_count() {
        return camera_count;
    }

    public void setCamera_count(int camera_count) {
        this.camera_count = camera_count;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    /**
     * Declared explicitly because declaring the LocalGroupInfo constructor removes Java's implicit
     * default constructor, so new DeviceGroupInfo() would otherwise not compile.
     */
    public DeviceGroupInfo() {
    }

    /**
     * Copies only id, name and remark, so camera_count stays 0 and cameralist stays null. Passing
     * null throws NullPointerException at the first getter call.
     */
    public DeviceGroupInfo(LocalGroupInfo localGroupInfo) {
        this.group_id = localGroupInfo.getGroup_id();
        this.name = localGroupInfo.getName();
        this.remark = localGroupInfo.getRemark();
    }
}
