/*
 * Empty abstract base type that scan result models such as ScanTextResult extend.
 */
package com.tencent.scanlib.model;

public abstract class ScanResultBase {
}
