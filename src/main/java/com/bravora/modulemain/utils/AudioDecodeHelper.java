/*
 * startCapture runs one pipeline on a new thread. decode pulls the first audio track through
 * MediaExtractor and MediaCodec into 16-bit samples, resampleToMono mixes them down and resamples
 * them, writeFile saves the raw bytes, and encodeAac feeds the same bytes to an AAC-LC encoder,
 * putting an adtsHeader before each frame. Only one job is live at a time: mThread names it and
 * every loop checks isCancelled, so stopCapture or a new startCapture makes the old job stop at
 * its next step without calling back. Listener callbacks arrive on the worker thread, not on the
 * caller's.
 */
package com.bravora.modulemain.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 把一个音频文件（如下载的告警铃声 mp3）转成设备对讲用的格式：单声道 16 位 PCM（按设备的采样率重采样），
 * 同时编码为 AAC（ADTS）。两个文件与源文件同目录、同名，扩展名分别为 .pcm 和 .aac；完成后回调 .aac 的路径。
 * 转码在后台线程进行。
 */
public class AudioDecodeHelper {

    /**
     * Each dequeue waits at most 10 ms (MediaCodec takes microseconds), so the loops return to
     * isCancelled often instead of blocking.
     */
    private static final long TIMEOUT_US = 10000;
    private static final int AAC_BIT_RATE = 32000;

    private AudioDecodeListener mListener;
    /**
     * Volatile because the worker reads it in isCancelled while the caller's thread replaces it.
     */
    private volatile Thread mThread;

    public void setAudioDecodeListener(AudioDecodeListener listener) {
        mListener = listener;
    }

    /**
     * 开始转码
     *
     * @param path       源音频文件
     * @param sampleRate 目标采样率（设备对讲采样率）
     */
    public void startCapture(final String path, final int sampleRate) {
        // Cancels any running job first; the old thread no longer equals mThread and quits at its
        // next check without a callback.
        stopCapture();
        Thread thread = new Thread(() -> {
            // The listener is captured once, so setting another listener during a job does not
            // redirect this job's callbacks; start is sent even if the job is cancelled later.
            AudioDecodeListener listener = mListener;
            if (listener != null) {
                listener.start();
            }
            try {
                // For example, /sdcard/voice/tone.mp3 gives the base /sdcard/voice/tone, so the
                // outputs are tone.pcm and tone.aac, replacing any earlier files of those names.
                String base = path.contains(".") ? path.substring(0, path.lastIndexOf('.')) : path;
                byte[] pcm = resampleToMono(decode(path), sampleRate);
                writeFile(base + ".pcm", pcm);
                String aacPath = base + ".aac";
                // The encoder is given the resampled bytes, so the .aac has the same rate and the
                // single channel of the .pcm.
                encodeAac(pcm, sampleRate, aacPath);
                if (!isCancelled() && listener != null) {
                    listener.onComplete(aacPath);
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                if (!isCancelled() && listener != null) {
                    listener.onError();
                }
            }
        }, "AudioDecodeHelper");
        mThread = thread;
        thread.start();
    }

    /**
     * 停止转码，不再回调
     */
    public void stopCapture() {
        Thread thread = mThread;
        // Cleared before the interrupt, so the worker already sees itself cancelled when the
        // interrupt wakes it.
        mThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private boolean isCancelled() {
        // True for a stopped job and for any job replaced by a newer startCapture.
        return mThread != Thread.currentThread();
    }

    /** Decoded 16-bit PCM of the source with its own rate and channel count. */
    private static final class Pcm {
        final short[] samples;
        final int sampleRate;
        final int channels;

        Pcm(short[] samples, int sampleRate, int channels) {
            this.samples = samples;
            this.sampleRate = sampleRate;
            this.channels = channels;
        }
    }

    private Pcm decode(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            // Only the first track whose MIME type starts with audio/ is selected; a file without
            // one raises IOException.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + path);
            }
            // These are the container's values; they are replaced below if the decoder reports an
            // output format change, since its output can differ from the track header.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, null, null, 0);
            decoder.start();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            // Input and output are pumped in one loop. Input stops once the end-of-stream buffer
            // is queued, and output stops when the decoder returns a buffer flagged end of stream.
            while (!outputDone) {
                if (isCancelled()) {
                    throw new IOException("cancelled");
                }
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        // readSampleData returns a negative size when the track is exhausted; an
                        // empty buffer flagged end of stream then tells the decoder to flush.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = decoder.getOutputFormat();
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    ByteBuffer buffer = decoder.getOutputBuffer(outIndex);
                    // Copies exactly info.size bytes from info.offset, since the codec's buffer
                    // may hold more than the valid region.
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    out.write(chunk);
                    decoder.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            byte[] bytes = out.toByteArray();
            // Two bytes per sample, read as little-endian; an odd trailing byte is dropped.
            short[] samples = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            // At least 1 channel, so resampleToMono never divides by zero.
            return new Pcm(samples, sampleRate, Math.max(1, channels));
        } finally {
            if (decoder != null) {
                decoder.release();
            }
            extractor.release();
        }
    }

    /** Mixes the channels down to one and resamples linearly to the target rate (little-endian bytes). */
    private static byte[] resampleToMono(Pcm pcm, int targetRate) {
        // Frames are interleaved: sample c of frame i sits at i*channels+c. A stereo pair (1000,
        // -200) averages to 400.
        int frames = pcm.samples.length / pcm.channels;
        float[] mono = new float[frames];
        for (int i = 0; i < frames; i++) {
            int sum = 0;
            for (int c = 0; c < pcm.channels; c++) {
                sum += pcm.samples[i * pcm.channels + c];
            }
            mono[i] = (float) sum / pcm.channels;
        }
        // A target of 0 or less keeps the source rate, so only the mixdown happens.
        int rate = targetRate > 0 ? targetRate : pcm.sampleRate;
        // Computed in long to avoid overflow: 44100 frames at 44100 Hz resampled to 8000 gives
        // 8000 frames.
        int outFrames = (int) ((long) frames * rate / pcm.sampleRate);
        ByteBuffer out = ByteBuffer.allocate(outFrames * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outFrames; i++) {
            // Linear interpolation: output frame 1 from 44100 to 8000 maps to pos 5.5125, so its
            // value is mono[5] plus 0.5125 of the step to mono[6]. The last source frame pairs
            // with itself instead of reading past the end.
            double pos = (double) i * pcm.sampleRate / rate;
            int index = (int) pos;
            float next = index + 1 < frames ? mono[index + 1] : mono[index];
            float value = (float) (mono[index] + (next - mono[index]) * (pos - index));
            out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value))));
        }
        return out.array();
    }

    private void encodeAac(byte[] pcm, int sampleRate, String path) throws IOException {
        // Mono AAC-LC at the device rate, matching the fixed profile and channel values in
        // adtsHeader; a change to either here needs the same change there.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, AAC_BIT_RATE);
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        try (OutputStream out = new FileOutputStream(path)) {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int offset = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (isCancelled()) {
                    throw new IOException("cancelled");
                }
                if (!inputDone) {
                    int inIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = encoder.getInputBuffer(inIndex);
                        // Fills as much of the input buffer as fits; an empty pcm array makes the
                        // first buffer size 0 and ends the stream at once.
                        int size = Math.min(buffer.remaining(), pcm.length - offset);
                        buffer.put(pcm, offset, size);
                        // The timestamp comes from the byte offset: 16000 bytes at 8000 Hz is 8000
                        // samples, which is 1,000,000 µs.
                        long timeUs = (offset / 2) * 1000000L / sampleRate;
                        offset += size;
                        inputDone = offset >= pcm.length;
                        encoder.queueInputBuffer(inIndex, 0, size, timeUs,
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    // Codec-config output is skipped because each ADTS header carries the format
                    // itself.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer buffer = encoder.getOutputBuffer(outIndex);
                        byte[] frame = new byte[info.size];
                        buffer.position(info.offset);
                        buffer.get(frame);
                        out.write(adtsHeader(frame.length, sampleRate));
                        out.write(frame);
                    }
                    encoder.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        } finally {
            encoder.release();
        }
    }

    /** The 7-byte ADTS header of one AAC-LC mono frame. */
    private static byte[] adtsHeader(int frameLength, int sampleRate) {
        // The table index becomes the header's sampling-frequency index; a rate not listed falls
        // back to index 11, the 8000 entry.
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int freqIndex = 11;
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == sampleRate) {
                freqIndex = i;
                break;
            }
        }
        // The frame length includes the 7 header bytes and is split over three bytes. For a
        // 200-byte frame, 207 puts 0 in byte 3's low bits, 25 in byte 4, and (7 << 5) + 0x1F = 255
        // in byte 5.
        int length = frameLength + 7;
        // The header stores the profile minus one, so LC (2) is written as 1.
        int profile = 2; // AAC LC
        int channels = 1;
        return new byte[]{
                (byte) 0xFF,
                (byte) 0xF1,
                (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2)),
                (byte) (((channels & 3) << 6) + (length >> 11)),
                (byte) ((length & 0x7FF) >> 3),
                (byte) (((length & 7) << 5) + 0x1F),
                (byte) 0xFC
        };
    }

    private static void writeFile(String path, byte[] data) throws IOException {
        File file = new File(path);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Callbacks run on the worker thread; onComplete and onError exclude each other, and neither
     * follows a cancel.
     */
    public interface AudioDecodeListener {
        void start();

        /**
         * @param audioFile the .aac file; the .pcm file lies beside it
         */
        void onComplete(String audioFile);

        void onError();
    }
}
