/*
 * Holds two fixed EnumSet constants of ZXing barcode formats, five linear codes and QR alone; the
 * private constructor keeps the class from being instantiated.
 */
package com.dalvafen.device.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * 扫描界面识别的码制
 */
public final class DecodeFormatManager {

    /** 工业用一维码 */
    public static final Collection<BarcodeFormat> INDUSTRIAL_FORMATS =
            EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    /** 二维码 */
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    private DecodeFormatManager() {
    }
}
