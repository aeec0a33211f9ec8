package com.dalvafen.modulelist.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 介绍：删除设备的日志的统计
 */
public interface DelDeviceLogCollector extends IStsLogCollector {

    // @String    设备Id
    void id(String id);

    // @int    删除设备-主结果
    void result(int result);

    // @int     删除设备的Lv结果，默认值为-1，小于0时不写入
    void lvResult(int result);

    // @String     Lv返回的描述
    void lvDesc(String desc);
}
