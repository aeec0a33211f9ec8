/*
 * Serializable holder for a list of LocalDevice2XInfo entries; the list is stored and handed back
 * by reference and is never copied.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;
import java.util.List;

public class LocalDeviceList2XInfo implements Serializable {

    private List<LocalDevice2XInfo> list;

    public List<LocalDevice2XInfo> getList() {
        return list;
    }

    public void setList(List<LocalDevice2XInfo> list) {
        this.list = list;
    }
}
