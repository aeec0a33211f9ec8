package com.dalvafen.modulelist.absInterface;

/**
 * 设备热点（AP）直连信息。
 */
public interface ApAPI {

    /**
     * 是否保存了设备的热点信息，可以直连。
     */
    boolean isEnable();

    /**
     * 重新读取保存的热点信息。
     */
    void refresh();

    /**
     * 删除保存的热点信息。
     */
    void clear();
}
