/*
 * Serializable holder for a list of camera ids stored as boxed Long values, so individual entries
 * may be null.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;
import java.util.List;

public class SimpleCameraIdsInfo implements Serializable {

    private List<Long> list;

    public List<Long> getList() {
        return list;
    }

    public void setList(List<Long> list) {
        this.list = list;
    }
}
