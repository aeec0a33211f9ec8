package com.dalvafen.http.cache.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 可续传的 HLS 录像源：跳过已写入文件的前 writtenCount 个分片，其余分片追加到文件末尾。
 */
public class TSSourceV2 extends TSSource {

    private final int mWrittenCount;

    public TSSourceV2(HttpFileCache cache, File file, String url, int writtenCount) {
        super(cache, file, url);
        mWrittenCount = writtenCount;
    }

    @Override
    protected int load(HttpFileCache cache) {
        String playlist = cache.fetch(mUrl);
        if (playlist == null) {
            return HttpFileCache.RESULT_NETWORK;
        }
        List<String> segments = new ArrayList<>();
        HttpUrl base = HttpUrl.parse(mUrl);
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                try {
                    mTargetDuration = Float.parseFloat(line.substring("#EXT-X-TARGETDURATION:".length()));
                } catch (NumberFormatException ignored) {
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                HttpUrl segment = base == null ? HttpUrl.parse(line) : base.resolve(line);
                if (segment != null) {
                    segments.add(segment.toString());
                }
            }
        }
        for (int i = mWrittenCount; i < segments.size(); i++) {
            String url = segments.get(i);
            int result = cache.download(url, mFile, i > 0);
            if (result != HttpFileCache.RESULT_OK) {
                return result;
            }
            if (mEventListener != null) {
                mEventListener.onNextSource(new HttpFileCache.HttpFileSource(cache, mFile, url, null, i == 0));
            }
        }
        return HttpFileCache.RESULT_OK;
    }
}
