package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.task.TaskErrorInfo;

import org.junit.Test;

/**
 * The failure page reads each step's state back from the one-character codes of the error code.
 */
public class TaskStateHelperTest {

    @Test
    public void everyStateSurvivesItsCodeIncludingTheEleventhOfACategory() {
        for (TaskStateHelper.WIFI state : TaskStateHelper.WIFI.values()) {
            String code = TaskStateHelper.getCode(state);
            assertEquals(1, code.length());
            TaskErrorInfo info = new TaskErrorInfo();
            TaskStateHelper.getState(DeviceSetupTag.CONNECT_DEVICE_AP, code, info);
            assertEquals(state, info.getWifiCode());
        }
    }

    @Test
    public void commonStatesAreReadBackWhateverTheStepsCategory() {
        TaskErrorInfo info = new TaskErrorInfo();
        TaskStateHelper.getState(DeviceSetupTag.CONNECT_DEVICE_2,
                TaskStateHelper.getCode(TaskStateHelper.COMMON.SKIP), info);
        assertEquals(TaskStateHelper.COMMON.SKIP, info.getConnectCode());
        // no state at all is the default
        assertEquals("a", TaskStateHelper.getCode(null));
    }
}
