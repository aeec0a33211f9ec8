package com.dalvafen.bussiness.device.talk;

/**
 * 摄像机对讲服务
 */
public interface Talk {
}
