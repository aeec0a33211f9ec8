/*
 * Represents one channel row on the group-picking page and records the order in which channels
 * were picked through a static counter shared by all rows.
 */
package com.dalvafen.device.pojo;

/**
 * 分组选择页面中的一个通道；选中顺序由全局序号记录
 */
public class GroupChannelInfo {

    /**
     * One counter for the whole process; call resetGlobalIndex before a new picking session or
     * numbering continues from the last one.
     */
    private static int sGlobalIndex;

    private long cameraId;
    private int channel;
    private String thumbPath;
    private boolean checked;
    /**
     * Stays 0 until writeIndex is called, so a row checked without writeIndex sorts ahead of every
     * numbered row.
     */
    private int index;

    public static void resetGlobalIndex() {
        sGlobalIndex = 0;
    }

    /**
     * 记录选中的先后顺序
     */
    public void writeIndex() {
        // Pre-increments the shared counter: after a reset, picking A then B gives 1 and 2, and
        // picking A again gives 3. setChecked does not call this; the caller must.
        index = ++sGlobalIndex;
    }

    public int getIndex() {
        return index;
    }

    public long getCameraId() {
        return cameraId;
    }

    public void setCameraId(long cameraId) {
        this.cameraId = cameraId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
