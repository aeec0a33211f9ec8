/*
 * Groups a device's channel rows on the picking page. The checked helpers scan channelList each
 * time. getCheckedChannelIdList returns camera ids in the order given by each channel's
 * writeIndex.
 */
package com.dalvafen.device.pojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分组选择页面中的一个设备及其通道
 */
public class GroupDeviceInfo {
    private String name;
    private List<GroupChannelInfo> channelList;
    private boolean expand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GroupChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<GroupChannelInfo> channelList) {
        this.channelList = channelList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * 有通道的设备才能展开选择
     */
    public boolean isEnabled() {
        // A null or empty channel list disables the device.
        return channelList != null && !channelList.isEmpty();
    }

    /**
     * 是否有选中的通道
     */
    public boolean isChecked() {
        return getCheckedCount() > 0;
    }

    /**
     * A null list gives 0 rather than failing, which also guards the scan in
     * getCheckedChannelIdList.
     */
    public int getCheckedCount() {
        int count = 0;
        if (channelList != null) {
            for (GroupChannelInfo info : channelList) {
                if (info.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 按选中顺序返回选中通道的摄像头 id；没有选中时返回 null
     */
    public List<Long> getCheckedChannelIdList() {
        // Returns null rather than an empty list when nothing is checked; this also covers a null
        // channelList, since the count is then 0.
        if (getCheckedCount() == 0) {
            return null;
        }
        List<GroupChannelInfo> checked = new ArrayList<>();
        for (GroupChannelInfo info : channelList) {
            if (info.isChecked()) {
                checked.add(info);
            }
        }
        // Sorts by pick index: channels with indices 3 and 1 come out as 1 then 3.
        // Collections.sort is stable, so equal indices, such as several unnumbered 0s, keep list
        // order.
        Collections.sort(checked, new Comparator<GroupChannelInfo>() {
            @Override
            public int compare(GroupChannelInfo o1, GroupChannelInfo o2) {
                return Integer.compare(o1.getIndex(), o2.getIndex());
            }
        });
        // Only camera ids go out; channel numbers are dropped.
        List<Long> ids = new ArrayList<>();
        for (GroupChannelInfo info : checked) {
            ids.add(info.getCameraId());
        }
        return ids;
    }
}
