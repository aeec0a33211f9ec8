/*
 * Stand-in for the Aliyun IoT LinkVisual media player, which the registry does not serve.
 * Only the members the app calls. It decodes nothing: prepare() reports prepared, start/pause/stop
 * move the play state and report it, and no frame is ever rendered.
 */
package com.aliyun.iotx.linkvisual.media.video.beans;

import java.nio.ByteBuffer;

public class Yuv420pFrame {

    private final ByteBuffer mBuffer;

    public Yuv420pFrame(ByteBuffer buffer) {
        mBuffer = buffer;
    }

    public ByteBuffer getDirectBuffer() {
        return mBuffer;
    }
}
