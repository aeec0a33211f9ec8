/*
 * Carries a group's name, id and chosen camera ids through the add or edit group pages. When a
 * group is edited, genCameraIdDiff compares the current ids with the original ones and fills the
 * add and remove lists, which stay null until it runs. isEqualCameraIds gives a quick no-change
 * check. The local-API flag is static, separate from DeviceSetupInfo's flag, and is not
 * serialized.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.device.pojo.task.GroupTempListInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加或编辑分组流程中传递的分组信息
 */
public class GroupSetupInfo implements Serializable {

    /**
     * Static and process-wide; independent of DeviceSetupInfo.isLocalAPI.
     */
    private static boolean sLocalAPI;

    private String groupName;
    private String groupId;
    /**
     * 分组中的摄像头（通道）id
     */
    private List<Long> idList;
    /**
     * 编辑时相对原分组新增与移除的摄像头 id
     */
    private List<Long> addIdList;
    private List<Long> removeIdList;
    /**
     * Starts true, so a new setup counts as changed until a caller clears it.
     */
    private boolean changed = true;
    private GroupTempListInfo groupListInfo;

    public static void setLocalAPI(boolean localAPI) {
        sLocalAPI = localAPI;
    }

    public static boolean isLocalAPI() {
        return sLocalAPI;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the number as its decimal string, so both overloads feed the same field.
     */
    public void setGroupId(long groupId) {
        this.groupId = String.valueOf(groupId);
    }

    public List<Long> getIdList() {
        return idList;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public List<Long> getAddIdList() {
        return addIdList;
    }

    public List<Long> getRemoveIdList() {
        return removeIdList;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public GroupTempListInfo getGroupListInfo() {
        return groupListInfo;
    }

    public void setGroupListInfo(GroupTempListInfo groupListInfo) {
        this.groupListInfo = groupListInfo;
    }

    /**
     * The long argument is boxed to Long, so contains compares by value.
     */
    public boolean isContainCameraId(long cameraId) {
        return idList != null && idList.contains(cameraId);
    }

    /**
     * 当前选择的摄像头与 originIds 是否为同一组（不计顺序）
     */
    public boolean isEqualCameraIds(List<Long> originIds) {
        List<Long> current = idList == null ? new ArrayList<Long>() : idList;
        List<Long> origin = originIds == null ? new ArrayList<Long>() : originIds;
        // Null lists count as empty. Size plus containment in both directions ignores order but
        // not all duplicates: [1,1,2] and [1,2,2] pass as equal.
        return current.size() == origin.size() && current.containsAll(origin) && origin.containsAll(current);
    }

    /**
     * 计算相对 originIds 新增与移除的摄像头
     */
    public void genCameraIdDiff(List<Long> originIds) {
        // Both lists are rebuilt on every call. Example: ids [1,2,3] against original [2,4] give
        // add [1,3] and remove [4]; a null original makes every current id an addition.
        addIdList = new ArrayList<>();
        removeIdList = new ArrayList<>();
        if (idList != null) {
            for (Long id : idList) {
                if (originIds == null || !originIds.contains(id)) {
                    addIdList.add(id);
                }
            }
        }
        if (originIds != null) {
            for (Long id : originIds) {
                if (idList == null || !idList.contains(id)) {
                    removeIdList.add(id);
                }
            }
        }
        // Set even when both lists come out empty.
        changed = true;
    }
}
