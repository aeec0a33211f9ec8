package com.tencent.scanlib.model;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QBar SDK's detected code outline (not served).
 */
public class DetectCode {
    public List<Point> points = new ArrayList<>();
}
