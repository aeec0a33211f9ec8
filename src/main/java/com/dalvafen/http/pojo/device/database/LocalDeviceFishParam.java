/*
 * Row of float geometry (centerX, centerY, radius, angleX to angleZ) plus free-text angleData.
 * LocalThumbsMapInfo.getFishParams loads these rows by key only, so one call returns every channel
 * and every _index stored under that key. Callers pick out the row they want by comparing channel
 * and _index.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 鱼眼参数，按 key、通道与序号保存。
 */
public class LocalDeviceFishParam {

    private Long _id;
    private String key;
    private int channel;
    /**
     * Primitive, so an unset index reads 0 and cannot be told apart from an explicit 0. By
     * contrast, _id is boxed and can be null.
     */
    private int _index;
    private float centerX;
    private float centerY;
    private float radius;
    private float angleX;
    private float angleY;
    private float angleZ;
    /**
     * Stored as text beside the three float angles. This class never parses it or keeps it in step
     * with angleX to angleZ.
     */
    private String angleData;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int get_index() {
        return _index;
    }

    public void set_index(int _index) {
        this._index = _index;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getAngleX() {
        return angleX;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public float getAngleZ() {
        return angleZ;
    }

    public void setAngleZ(float angleZ) {
        this.angleZ = angleZ;
    }

    public String getAngleData() {
        return angleData;
    }

    public void setAngleData(String angleData) {
        this.angleData = angleData;
    }
}
