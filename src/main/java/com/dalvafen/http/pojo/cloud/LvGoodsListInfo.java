/*
 * Response bean with top-level ack and msg strings and the product list nested in Data, in the
 * same layout as LvCloudServiceInfoList.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

public class LvGoodsListInfo extends BaseInfo {

    private String ack;
    private String msg;
    /**
     * Null when the response carries no data object, so check it before reading count or list.
     */
    private LvGoodsListInfo.Data data;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LvGoodsListInfo.Data getData() {
        return data;
    }

    public void setData(LvGoodsListInfo.Data data) {
        this.data = data;
    }

    /**
     * count comes as sent and is not checked against the list size.
     */
    public static class Data implements Serializable {

        private int count;
        private List<LvGoodInfo> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<LvGoodInfo> getList() {
            return list;
        }

        public void setList(List<LvGoodInfo> list) {
            this.list = list;
        }
    }
}
