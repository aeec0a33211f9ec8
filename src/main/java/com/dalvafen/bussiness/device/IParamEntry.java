package com.dalvafen.bussiness.device;

/**
 * 注册回调时附带的流参数（流ID、流状态等）
 */
public interface IParamEntry {
}
