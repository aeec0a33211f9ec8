/*
 * Records, for one DeviceSetupTag, the last state a task reached and the duration of each run,
 * appended in order; BaseTask keeps one record per tag and adds each run's cost to it.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务在某个标识下的执行记录：最后的状态与每次执行的耗时
 */
public class ExecuteInfo {
    private DeviceSetupTag tag;
    private Enum state;
    private List<Long> costList;

    public ExecuteInfo(DeviceSetupTag tag) {
        this.tag = tag;
        // A new record starts in the common default state until the task updates it.
        this.state = TaskStateHelper.COMMON.DEFAULT;
        this.costList = new ArrayList<>();
    }

    public DeviceSetupTag getTag() {
        return tag;
    }

    public Enum getState() {
        return state;
    }

    public void setState(Enum state) {
        this.state = state;
    }

    public List<Long> getCostList() {
        return costList;
    }

    public void addCost(long cost) {
        costList.add(cost);
    }
}
