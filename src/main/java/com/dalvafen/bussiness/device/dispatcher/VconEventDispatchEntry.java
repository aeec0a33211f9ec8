/*
 * Receives custom-command traffic: text data with its command number, and resend reports.
 */
package com.dalvafen.bussiness.device.dispatcher;

/**
 * 自定义指令（Vcon）数据的接收方
 */
public interface VconEventDispatchEntry {
    void dispatchVconEvent(String data, int cmd);

    void dispatchVconResendEvent(int cmd, int result, int addr, int offset, int length, int total);
}
