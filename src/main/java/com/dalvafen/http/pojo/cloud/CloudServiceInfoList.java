/*
 * Response wrapper holding a count and a list of services; count is read as sent and is not
 * checked against the list size.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class CloudServiceInfoList extends BaseInfo {

    private int count;
    private List<CloudServiceInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CloudServiceInfo> getList() {
        return list;
    }

    public void setList(List<CloudServiceInfo> list) {
        this.list = list;
    }
}
