/*
 * Captures microphone audio as 16-bit mono PCM and hands it out as queued frames, either raw PCM
 * or A-law encoded. One shared instance per supported sample rate (8000 or 16000 Hz) is obtained
 * through getDefault. talk schedules a worker on ThreadPool that starts recording, optionally sets
 * up AudProcessor echo processing, drops frames the VAD reports as silent, and appends every other
 * frame to a concurrent queue that callers drain with readBuffer. releaseTalk clears the talking
 * flag and stops the recorder, which ends the worker loop. The worker itself then stops the
 * processor and destroys the VAD handle.
 */
package com.app.jagles.helper.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.app.jagles.audio.BytesTransUtil;
import com.app.jagles.audio.PCMA;
import com.dalvafen.moduleaudio.core.AudConfig;
import com.dalvafen.moduleaudio.core.AudCore;
import com.dalvafen.moduleaudio.core.AudProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 *
 * 录制真实声音，提供 pcm 或者 pcma 格式的音频帧
 *
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";
    /**
     * Supported sample rates; a rate's position in this list is also its slot in sRecorders.
     */
    private static final List<Integer> SAMPLE_ARRAY = new ArrayList<>(2);
    /**
     * One cached recorder per supported rate, indexed the same way as SAMPLE_ARRAY.
     */
    private static final VoiceRecorder[] sRecorders = new VoiceRecorder[2];
    /**
     * Bytes read per loop pass: 320 bytes of 16-bit mono are 160 samples, which is 20 ms at 8000
     * Hz or 10 ms at 16000 Hz. Also passed to AudProcessor.start.
     */
    private static final int AUDIO_FRAME_SIZE = 320;

    static {
        SAMPLE_ARRAY.add(8000);
        SAMPLE_ARRAY.add(16000);
    }

    /**
     * Returns the shared recorder for 8000 or 16000 Hz, e.g. 16000 gives index 1 and
     * sRecorders[1]. Any other rate gives null, and so does an IllegalArgumentException from
     * construction, which leaves the slot empty so a later call tries again. Every returned
     * recorder is reset to A-law output, so PCM callers must call setBufferFormat(true) after
     * this.
     */
    public static VoiceRecorder getDefault(int sampleRate) {
        int index = SAMPLE_ARRAY.indexOf(sampleRate);
        if (index == -1) {
            return null;
        }

        VoiceRecorder recorder = sRecorders[index];
        if (recorder == null) {
            synchronized (VoiceRecorder.class) {
                if (recorder == null) {
                    try {
                        recorder = new VoiceRecorder(sampleRate);
                        sRecorders[index] = recorder;
                    } catch (IllegalArgumentException ignore) {
                    }
                }
            }
        }
        if (recorder != null) {
            recorder.setBufferFormat(false);
        }
        return recorder;
    }

    /**
     * Created once in init and reused across sessions; releaseTalk only stops it and never
     * releases it.
     */
    private AudioRecord mRecorder;

    /**
     * 环境噪音抑制
     */
    private NoiseSuppressor mNoiseSuppressor;
    /**
     * 音量自动增益
     */
    private AutomaticGainControl mAutomaticGainControl;
    /**
     * 回音消除
     */
    private AcousticEchoCanceler mAcousticEchoCanceler;


    /**
     * Filled by the talk worker and drained by caller threads through readBuffer, hence a
     * concurrent queue; cleared each time a session starts recording.
     */
    private ConcurrentLinkedQueue<byte[]> mAudioQueue = new ConcurrentLinkedQueue<>();

    /**
     * When true, frames are copied as 320-byte PCM; when false, they are encoded to 160-byte
     * A-law. The worker reads it for each frame, so a change applies from the next frame on.
     */
    private boolean mUsePCMBuffer = false;

    private VoiceRecorder(int sampleRate) throws IllegalArgumentException {
        init(sampleRate);
    }

    private void init(int sampleRate) throws IllegalArgumentException {
        int source = MediaRecorder.AudioSource.MIC;
        // Samsung devices record from the plain MIC source; all other devices use
        // VOICE_COMMUNICATION.
        if (Build.BRAND.equalsIgnoreCase("samsung") || Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            source = MediaRecorder.AudioSource.MIC;
        } else {
            source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        }

        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // The record buffer is twice the platform minimum for this rate, so audio can keep
        // arriving between the worker's 320-byte reads.
        mRecorder = new AudioRecord(source, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2 * minBufferSize);
    }

    public void setBufferFormat(boolean usePCM) {
        mUsePCMBuffer = usePCM;
    }

    public void clearBuffer() {
        mAudioQueue.clear();
    }

    /**
     * Returns the oldest queued frame, or null when the queue is empty; it never blocks, so
     * callers must poll.
     */
    public byte[] readBuffer() {
        return mAudioQueue.poll();
    }

    /**
     * Set by talk and cleared by releaseTalk or by a failed startRecording; volatile because the
     * worker thread polls it on every loop pass.
     */
    private volatile boolean mIsTalking = false;

    /**
     * The worker holds this for its whole session, so a new session cannot start recording until
     * the previous worker has finished its cleanup.
     */
    private final Object mTalkLock = new Object();

    /**
     * Incremented on each new session; a worker exits once the value it captured no longer
     * matches.
     */
    private volatile int mTalkSession = 0;

    /**
     * Returns false only when no AudioRecord exists. A true result means a worker was scheduled or
     * one is already running, not that recording succeeded: if startRecording throws, the worker
     * clears mIsTalking and returns. needEcho asks for AudProcessor echo processing.
     */
    public boolean talk(boolean needEcho) {
        if (mRecorder == null) {
            return false;
        }
        // A second talk while one is running starts no new session and leaves needEcho of the
        // running one in place.
        if (mIsTalking) {
            // 正在说话中
            return true;
        }
        mIsTalking = true;
        // Captured per worker so that a stale worker from an earlier talk and releaseTalk cycle
        // leaves its loop when a newer session begins.
        final int session = ++mTalkSession;

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mTalkLock) {

                try {
                    mRecorder.startRecording();
                } catch (RuntimeException e) {
                    // Reset so that a later talk call can try again.
                    mIsTalking = false;
                    return;
                }

                // Drops frames left over from the previous session before new ones are queued.
                mAudioQueue.clear();
                boolean useEcho = false;
                if (needEcho) {
                    int volumeMoreThanPercent = 0;//自动增益音量
                    int noisePercent = 0;//降噪
                    int echoLoopBackPercent = 880;//回音消除

                    AudConfig audConfig = new AudConfig.Builder()
                            .setSampleRate(mRecorder.getSampleRate())
                            .setAgc(volumeMoreThanPercent)
                            .setGain(noisePercent)
                            .setEcho(echoLoopBackPercent)
                            .build();

                    // Echo processing is used only if both config and start return 0; otherwise
                    // frames pass through unprocessed.
                    if (AudProcessor.getInstance().config(audConfig) == 0
                            && AudProcessor.getInstance().start(AUDIO_FRAME_SIZE) == 0) {
                        useEcho = true;
                    }
                }

                // One VAD handle per session; 160 equals the number of samples in one 320-byte
                // frame. A handle that is not positive turns silence skipping off.
                long vadHandle = AudCore.getsCore().createVadHandle(mRecorder.getSampleRate(), 160, 3);
                byte[] readBuffer = new byte[AUDIO_FRAME_SIZE];
                // AudioRecord.read blocks until data arrives, so the recorder paces the loop; the
                // loop ends when talking stops or a newer session takes over.
                while (mIsTalking && session == mTalkSession) {
                    int readResult = mRecorder.read(readBuffer, 0, readBuffer.length);
                    if (readResult > 0) {
                        // Sample count, which is also the A-law frame length: 320 bytes read give
                        // 160.
                        int convertSize = readResult / 2;

                        // 回声消除，处理结果也作为下一次读取的缓冲区
                        if (useEcho) {
                            readBuffer = AudProcessor.getInstance().process(readBuffer);
                        }
                        byte[] useByteArray = readBuffer;

                        // vad
                        if (vadHandle > 0 && AudCore.getsCore().processVad(vadHandle, useByteArray) == 0) {
                            // 静音
                            continue;
                        }

                        //转型
                        for (int i = 0; i < readResult; i++) {
                            useByteArray[i] = (byte) (Math.min(useByteArray[i], Integer.MAX_VALUE));
                        }

                        byte[] byteArray;
                        // The copy is required because readBuffer is refilled by the next read,
                        // and queued frames must not change after they are added.
                        if (mUsePCMBuffer) {
                            byteArray = new byte[AUDIO_FRAME_SIZE];
                            System.arraycopy(useByteArray, 0, byteArray, 0, AUDIO_FRAME_SIZE);
                        } else {
                            byteArray = new byte[convertSize];
                            // The bytes are turned into 16-bit samples and each sample is encoded
                            // as one A-law byte.
                            PCMA.linear2alaw(BytesTransUtil.Bytes2Shorts(useByteArray), 0, byteArray, readResult);
                        }

                        mAudioQueue.add(byteArray);
                    }
                }

                // Cleanup runs on the reader thread only after mIsTalking turns false or a newer
                // session begins, so the VAD handle is never destroyed while it is still in use.
                if (useEcho) {
                    AudProcessor.getInstance().stop();
                }
                if (vadHandle > 0) {
                    AudCore.getsCore().destroyVadHandle(vadHandle);
                }
                }
            }
        });

        return true;
    }

    /**
     * Ends the current session: the worker sees mIsTalking false after its current read and then
     * cleans up. Exceptions from stop are ignored, and the method always returns true.
     */
    public boolean releaseTalk() {
        mIsTalking = false;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {

            }
        }

        return true;
    }

}
