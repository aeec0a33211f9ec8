package com.dalvafen.device.listener;

import com.dalvafen.device.dev.DeviceSetupTag;

/**
 * 设备添加任务的回调
 */
public interface OnTaskChangedListener {

    /**
     * 任务有结果
     *
     * @param tag    任务标识
     * @param result 任务结果
     * @param end    任务是否已结束（可执行下一个任务）
     */
    void onTaskChanged(DeviceSetupTag tag, Object result, boolean end);

    /**
     * 任务出错，任务已结束
     */
    void onTaskError(DeviceSetupTag tag, Object error);

    /**
     * 任务超时
     *
     * @param elapsed 任务自首次执行以来经过的时间(ms)
     * @return true 已处理；false 未处理，任务将重新执行
     */
    boolean onTaskTimeout(DeviceSetupTag tag, Object result, long elapsed);
}
