package com.dalvafen.device.task;

/**
 * 任务执行参数，由 DeviceTaskActivity.getTaskParam 填写
 */
public class TaskExecParam {
    /** 任务参数 */
    public Object[] objects;
    /** 跳过此任务 */
    public boolean skip;
    /** 同步执行：false 时任务启动后立即执行下一个任务 */
    public boolean sync = true;
    /** 中断流程：不执行也不跳过 */
    public boolean bbreak;
    /** 延时执行(ms) */
    public long delayTime;
}
