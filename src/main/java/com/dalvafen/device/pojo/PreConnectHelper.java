/*
 * Records the pre-connect state for one setup: whether pre-connect succeeded, whether it looks
 * blocked, and a tally of attempts with the last result.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 预连接（添加过程中提前 P2P 连接设备）的状态记录
 */
public class PreConnectHelper implements Serializable {
    private boolean preConnected;
    /**
     * 连接请求一直没有回复，可能被阻塞
     */
    private boolean probablyBlocked;
    /**
     * Raised only by recordConnect; nothing here sets it back to zero.
     */
    private int connectTimes;
    /**
     * Has no getter and is readable only through toString.
     */
    private int lastState;

    public boolean isPreConnected() {
        return preConnected;
    }

    public void setPreConnected(boolean preConnected) {
        this.preConnected = preConnected;
    }

    public boolean isProbablyBlocked() {
        return probablyBlocked;
    }

    public void setProbablyBlocked(boolean probablyBlocked) {
        this.probablyBlocked = probablyBlocked;
    }

    /**
     * 记录一次连接尝试的结果状态
     */
    public void recordConnect(int state) {
        // Each call counts once and replaces the previous state: recording 1 then 2 leaves
        // connectTimes 2 and lastState 2.
        connectTimes++;
        lastState = state;
    }

    public int getConnectTimes() {
        return connectTimes;
    }

    @Override
    public String toString() {
        return "PreConnectHelper{preConnected=" + preConnected + ", probablyBlocked=" + probablyBlocked
                + ", connectTimes=" + connectTimes + ", lastState=" + lastState + "}";
    }
}
