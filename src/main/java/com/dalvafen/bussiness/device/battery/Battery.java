package com.dalvafen.bussiness.device.battery;

/**
 * 摄像机电池服务
 */
public interface Battery {
}
