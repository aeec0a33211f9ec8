/*
 * A mutable holder. The two-argument constructor sets only the time span, and the no-argument one
 * leaves it at 0 for setters to fill. A new item is unchecked, with result 0, progress 0 and speed
 * 0. Nothing checks that endTime follows startTime or that the codes stay in range.
 */
package com.bravora.modulemain.pojo;

/**
 * One TF-card recording chosen for download: its time span in seconds, whether it is ticked in
 * the queue, and how its download goes (result 0 waiting, 1 downloading, 2 done, 3 failed;
 * progress in percent; speed in bytes per second).
 */
public class RecordItemInfoV3 {

    private int startTime;
    private int endTime;
    private boolean checked;
    /**
     * A plain int, so values outside 0 to 3 are kept as set.
     */
    private int downloadResult;
    private int downloadProcess;
    private long downloadSpeed;

    public RecordItemInfoV3() {
    }

    /**
     * No duration is stored; for (3600, 3660) it is the difference, 60 seconds.
     */
    public RecordItemInfoV3(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(int downloadResult) {
        this.downloadResult = downloadResult;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}
