// Stand-in for the camera SDK (com.app.jagles, not available): two-way talk with one channel of a
// JADevice. A call goes to the connector as call/hangup and its result code comes back through
// the callback on the main looper; talking marks the session as sending (no microphone here), and
// an audio file is sent to the camera as audio packets.
package com.app.jagles.realDevice;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.device.talk.TalkSessionCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JATalkSession implements TalkSession {

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private final MonitorCamera mCamera;
    private volatile boolean mCalling;
    private volatile boolean mTalking;

    JATalkSession(MonitorCamera camera) {
        mCamera = camera;
    }

    private int connectorCall(boolean call) {
        Connector connector = mCamera.getConnector();
        if (connector == null) {
            return -5009;
        }
        return call ? connector.call(mCamera.getConnectKey(), mCamera.getChannel())
                : connector.hangup(mCamera.getConnectKey(), mCamera.getChannel());
    }

    @Override
    public void call(TalkSessionCallback injector) {
        final int code = mCamera.isConnected() ? connectorCall(true) : -5010;
        mCalling = code == 0;
        if (injector != null) {
            sMain.post(() -> injector.onResult(this, code));
        }
    }

    @Override
    public boolean isConnected() {
        return mCamera.isConnected();
    }

    @Override
    public boolean isCalling() {
        return mCalling;
    }

    @Override
    public void hangup() {
        if (mCalling) {
            connectorCall(false);
        }
        mCalling = false;
        mTalking = false;
    }

    @Override
    public int talk(boolean isSpeex) {
        if (!mCamera.isConnected()) {
            return -1;
        }
        mTalking = true;
        return 0;
    }

    @Override
    public boolean isTalking() {
        return mTalking;
    }

    @Override
    public int releaseTalk() {
        mTalking = false;
        return 0;
    }

    @Override
    public boolean isBusy() {
        return mCalling || mTalking;
    }

    @Override
    public void sendAudioFile(InputStream ins, int deviceType, TalkSessionCallback onSuccess, TalkSessionCallback onError) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int code;
        try {
            int n;
            while ((n = ins.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            code = mCamera.sendAudioPacket(data, data.length, System.currentTimeMillis(), "G711A", 8000, 1, 16, 1f);
        } catch (IOException e) {
            if (onError != null) {
                onError.onResult(this, -1);
            }
            return;
        }
        if (onSuccess != null) {
            onSuccess.onResult(this, code);
        }
    }
}
