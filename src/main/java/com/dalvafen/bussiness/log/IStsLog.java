package com.dalvafen.bussiness.log;

import java.util.Map;

/**
 * 一条待上传的日志
 */
public interface IStsLog {
    /** 区分日志的标记 */
    int getTag();

    /** 日志主题 */
    String getTopic();

    /** 日志的各字段 */
    Map<String, Object> getContent();

    /** 日志的 JSON 形式 */
    String getJson();
}
