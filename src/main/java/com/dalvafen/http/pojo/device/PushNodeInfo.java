/*
 * Response pairing each eseeid with a pmnode value, held as a list of ListBean entries. Nothing
 * indexes the pairs, so finding one device's node means scanning the list. A repeated eseeid is
 * kept as a separate entry.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

public class PushNodeInfo extends BaseInfo {

    private List<PushNodeInfo.ListBean> list;

    public List<PushNodeInfo.ListBean> getList() {
        return list;
    }

    public void setList(List<PushNodeInfo.ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String eseeid;
        private String pmnode;

        public String getEseeid() {
            return eseeid;
        }

        public void setEseeid(String eseeid) {
            this.eseeid = eseeid;
        }

        public String getPmnode() {
            return pmnode;
        }

        public void setPmnode(String pmnode) {
            this.pmnode = pmnode;
        }
    }
}
