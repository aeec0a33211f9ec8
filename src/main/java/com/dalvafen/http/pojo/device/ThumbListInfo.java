/*
 * Response carrying ThumbInfo entries and a count. The count is stored as received and is never
 * derived from the list's size.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class ThumbListInfo extends BaseInfo {

    private int count;
    private List<ThumbInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ThumbInfo> getList() {
        return list;
    }

    public void setList(List<ThumbInfo> list) {
        this.list = list;
    }
}
