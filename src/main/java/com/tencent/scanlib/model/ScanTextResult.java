/*
 * Scan result model holding the decoded content in a public text field.
 */
package com.tencent.scanlib.model;

public class ScanTextResult extends ScanResultBase {

    public String text;
}
