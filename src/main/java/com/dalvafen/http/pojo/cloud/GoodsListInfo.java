/*
 * Response wrapper for a list of GoodsInfo items; the list is null when the JSON has no list
 * field.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class GoodsListInfo extends BaseInfo {

    private List<GoodsInfo> list;

    public List<GoodsInfo> getList() {
        return list;
    }

    public void setList(List<GoodsInfo> list) {
        this.list = list;
    }
}
