package com.tencent.scanlib.decoder;

import android.graphics.Point;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.scanlib.model.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QBar AI decoder (not served): the pixels it is given are decoded with the
 * served ZXing core.
 */
public class QBarAIDecoder {
    private final String tag;
    private boolean inited;

    public QBarAIDecoder(String tag) {
        this.tag = tag;
    }

    public boolean isInited() {
        return inited;
    }

    public void init(int mode, String modelDir) {
        inited = true;
    }

    public void setReaders(int[] readers) {
    }

    /**
     * @param pixels ARGB pixels
     * @param size   width and height
     * @return the decoded codes, empty when none is found
     */
    public List<ScanResult> decode(int[] pixels, Point size) {
        List<ScanResult> results = new ArrayList<>();
        if (pixels == null || size == null || size.x <= 0 || size.y <= 0) {
            return results;
        }
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size.x, size.y, pixels))));
            results.add(new ScanResult(result.getText()));
        } catch (NotFoundException ignored) {
        }
        return results;
    }
}
