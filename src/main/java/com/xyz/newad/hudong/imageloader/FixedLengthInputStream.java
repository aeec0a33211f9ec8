package com.xyz.newad.hudong.imageloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream with a known length,
 */
public final class FixedLengthInputStream extends InputStream {

    private final InputStream stream;

    /**
     * Reported by available() in place of the wrapped stream's own count, and never checked
     * against what read() returns.
     */
    private final int length;

    /**
     * Construct a new FixedLengthInputStream with the provided stream and value
     *
     * @param stream the stream
     * @param length the fixed length
     */
    public FixedLengthInputStream(InputStream stream, int length) {
        this.stream = stream;
        this.length = length;
    }

    /**
     * {@inheritDoc}
     */
    @Override public final int available() {
        // Always returns the length given at construction, however many bytes have been read
        // since.
        return length;
    }

    /**
     * {@inheritDoc}
     */
    @Override public final void close() throws IOException {
        // Closing this stream closes the wrapped stream too.
        stream.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final void mark(int readlimit) {
        stream.mark(readlimit);
    }

    /**
     * {@inheritDoc}
     */
    @Override public final boolean markSupported() {
        return stream.markSupported();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final int read() throws IOException {
        // All reading, marking, resetting and skipping go straight to the wrapped stream.
        return stream.read();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    /**
     * {@inheritDoc}
     */
    @Override public final int read(byte[] buffer, int offset, int byteCount) throws IOException {
        return stream.read(buffer, offset, byteCount);
    }

    /**
     * {@inheritDoc}
     */
    @Override public final void reset() throws IOException {
        stream.reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override public final long skip(long byteCount) throws IOException {
        return stream.skip(byteCount);
    }
}
