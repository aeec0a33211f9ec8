/*
 * Wrapper for CloudResultInfo entries; each entry also carries its own error fields from BaseInfo.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class CloudResultInfoList extends BaseInfo {

    private List<CloudResultInfo> list;

    public List<CloudResultInfo> getList() {
        return list;
    }

    public void setList(List<CloudResultInfo> list) {
        this.list = list;
    }
}
