/*
 * One row per group–channel pairing. group_key must equal the group's _id and camera_key the
 * channel's _id, because LocalGroupInfo.getCameralist joins on exactly those columns. group_id and
 * camera_id are carried along but play no part in that join.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 分组与通道的关联。
 */
public class LocalGroupJoinCameraInfo {

    private Long _id;
    private long group_key;
    private long group_id;
    /**
     * Boxed Long, while group_key is a primitive long that reads 0 when unset.
     */
    private Long camera_key;
    private int camera_id;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getGroup_key() {
        return group_key;
    }

    public void setGroup_key(long group_key) {
        this.group_key = group_key;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public Long getCamera_key() {
        return camera_key;
    }

    public void setCamera_key(Long camera_key) {
        this.camera_key = camera_key;
    }

    public int getCamera_id() {
        return camera_id;
    }

    public void setCamera_id(int camera_id) {
        this.camera_id = camera_id;
    }
}
