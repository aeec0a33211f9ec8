/*
 * Interaction kinds; reordering them changes the ordinals.
 */
package com.ab.ads.abadinterface.enums;

/**
 * 交互类型，服务端下发的数值是它的 ordinal: 0 打开网页，1 下载应用。
 */
public enum AdInteractType {
    kWeb,
    kDownloadApp
}
