package com.dalvafen.bussiness.log;

/**
 * 收集一条日志的字段，收齐后上传
 */
public interface IStsLogCollector {
    /**
     * @return 是否交给了上传队列（校验不通过为 false）
     */
    boolean upload();
}
