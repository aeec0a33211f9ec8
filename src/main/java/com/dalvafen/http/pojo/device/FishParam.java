/*
 * Holds fisheye correction values for one index: a centre point, a radius, three angles and a raw
 * angle byte array.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * 鱼眼校正参数。
 */
public class FishParam implements Serializable {

    private int index;
    /**
     * All numeric fields are float or int primitives and default to 0 when unset. Their units and
     * ranges are not fixed here.
     */
    private float centerX;
    private float centerY;
    private float radius;
    private float angleX;
    private float angleY;
    private float angleZ;
    /**
     * Stored and returned as the same array reference, so writing into the returned array changes
     * this object. It is null until set.
     */
    private byte[] angleData;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public byte[] getAngleData() {
        return angleData;
    }

    public void setAngleData(byte[] angleData) {
        this.angleData = angleData;
    }
}
