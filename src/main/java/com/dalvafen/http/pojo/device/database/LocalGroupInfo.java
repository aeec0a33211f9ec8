/*
 * Row for a local-mode group whose channels come through the LocalGroupJoinCameraInfo link table.
 * getCameralist loads them lazily with the session from __setDaoSession and caches the result
 * until resetCameralist clears it.
 */
package com.dalvafen.http.pojo.device.database;

import com.dalvafen.http.database.gen.DaoSession;
import java.util.List;

/**
 * 本地模式的分组。
 */
public class LocalGroupInfo {

    private Long _id;
    /**
     * Separate from _id; the channel join in getCameralist keys on _id, not on this value.
     */
    private long group_id;
    private String name;
    private String remark;
    private transient List<LocalCameraInfo> cameralist;
    private transient DaoSession daoSession;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 关联查询，首次调用时从数据库读取，之后返回同一列表。
     */
    public List<LocalCameraInfo> getCameralist() {
        if (cameralist == null && daoSession != null) {
            // Joins each camera row (alias T) to link rows whose GROUP_KEY equals this group's
            // _id, not group_id. If _id is null, String.valueOf yields the text "null" as the
            // bound value.
            cameralist = daoSession.getLocalCameraInfoDao().queryRaw("JOIN LOCAL_GROUP_JOIN_CAMERA_INFO J ON T._id = J.CAMERA_KEY WHERE J.GROUP_KEY = ?", String.valueOf(_id));
        }
        return cameralist;
    }

    public synchronized void resetCameralist() {
        cameralist = null;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
