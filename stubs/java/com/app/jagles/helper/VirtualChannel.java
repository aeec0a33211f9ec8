// Stand-in for the camera SDK (com.app.jagles, not available): sends an audio file to the device
// in chunks over the connector's data channel, then calls back.
package com.app.jagles.helper;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class VirtualChannel implements VconEventDispatchEntry {

    public interface Callback {
        void onSent();
    }

    public static class Builder {
        private final MonitorDevice mDevice;
        private final String mFile;
        private final int mBufferSize;
        private int mFileType;
        private int mDataType = -1;

        public Builder(MonitorDevice device, String file, int bufferSize) {
            mDevice = device;
            mFile = file;
            mBufferSize = bufferSize;
        }

        public Builder setFileType(int fileType) {
            mFileType = fileType;
            return this;
        }

        /**
         * @param dataType 数据的用途（如铃声序号）
         */
        public Builder setDataType(int dataType) {
            mDataType = dataType;
            return this;
        }

        public VirtualChannel build() {
            return new VirtualChannel(this);
        }
    }

    private final Builder mParams;
    private Callback mCallback;
    private volatile boolean mReleased;
    private boolean mInited;

    private VirtualChannel(Builder builder) {
        mParams = builder;
    }

    public void init() {
        mInited = mParams.mDevice != null && mParams.mBufferSize > 0;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 在后台读文件并逐块发送；全部发出后回调
     */
    public void send() {
        if (!mInited) {
            return;
        }
        ThreadPool.execute(() -> {
            try (InputStream in = new FileInputStream(mParams.mFile)) {
                int total = in.available();
                byte[] buffer = new byte[mParams.mBufferSize];
                int offset = 0;
                int read;
                while (!mReleased && (read = in.read(buffer)) > 0) {
                    int[] headers = {mParams.mFileType, mParams.mDataType, offset, total};
                    if (mParams.mDevice.sendData(headers, Arrays.copyOf(buffer, read), 0, this) != 0) {
                        return;
                    }
                    offset += read;
                }
                if (!mReleased && mCallback != null) {
                    mCallback.onSent();
                }
            } catch (IOException ignored) {
            }
        });
    }

    public void release() {
        mReleased = true;
        if (mParams.mDevice != null) {
            mParams.mDevice.cancelVcon(this);
        }
    }

    @Override
    public void dispatchVconEvent(String data, int cmd) {
    }

    @Override
    public void dispatchVconResendEvent(int cmd, int result, int addr, int offset, int length, int total) {
    }
}
