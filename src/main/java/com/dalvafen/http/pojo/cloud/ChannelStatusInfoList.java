/*
 * Response wrapper for per-channel status entries; the list is null when the JSON has no list
 * field.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class ChannelStatusInfoList extends BaseInfo {

    private List<ChannelStatusInfo> list;

    public List<ChannelStatusInfo> getList() {
        return list;
    }

    public void setList(List<ChannelStatusInfo> list) {
        this.list = list;
    }
}
