package com.tencent.scanlib.model;

/**
 * Stand-in for the QBar SDK's decode result (not served): the decoded text.
 */
public class ScanResult extends ScanResultBase {
    private final String data;

    public ScanResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
