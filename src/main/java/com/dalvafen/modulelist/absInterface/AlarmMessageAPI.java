package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.CommandResultListener;

/**
 * 设备的报警消息：推送节点、是否支持报警推送与未读数。
 */
public interface AlarmMessageAPI {

    /**
     * 是否支持报警消息（ID 设备且有报警推送权限）。
     */
    boolean isSupport();

    /**
     * 推送节点地址；null 表示还没查过，"" 表示服务器没有分配。
     */
    String getPMNode();

    void setPMNode(String node);

    void setPMTimestamp(long timestamp);

    int getUnreadCount();

    /**
     * 未读数的显示文字，超过 99 显示 "99+"。
     */
    String getUnreadCountString();

    /**
     * 从推送节点查询今天的消息数，减去已读数得到未读数，结果经 listener 返回 (uid, 未读数, 0)。
     */
    void checkUnreadCount(CommandResultListener listener);
}
