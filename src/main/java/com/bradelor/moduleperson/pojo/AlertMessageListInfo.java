package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;

import java.util.List;

/**
 * 报警消息列表 {error, count, list:[AlertMessageInfo]}
 */
public class AlertMessageListInfo extends BaseInfo {

    private int count;
    private List<AlertMessageInfo> list;

    public int getCount() {
        return count;
    }

    public List<AlertMessageInfo> getList() {
        return list;
    }
}
