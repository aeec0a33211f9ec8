/*
 * Parses the playlist text line by line, taking the target duration and every non-empty,
 * non-comment line as a segment URL. It then downloads segments from writtenCount on and notifies
 * onNextSource after each one.
 */
package com.dalvafen.http.cache.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可续传的 HLS 录像源：跳过已写入文件的前 writtenCount 个分片，其余分片追加到文件末尾。
 * url 是签过名的播放列表的内容（云录像的 getUrl 交回的），每个分片为完整地址。
 */
public class TSSourceV2 extends TSSource {

    private final int mWrittenCount;

    public TSSourceV2(HttpFileCache cache, File file, String url, int writtenCount) {
        super(cache, file, url);
        mWrittenCount = writtenCount;
    }

    @Override
    protected int load(HttpFileCache cache) {
        List<String> segments = new ArrayList<>();
        for (String line : mUrl.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                try {
                    mTargetDuration = Float.parseFloat(line.substring("#EXT-X-TARGETDURATION:".length()));
                } catch (NumberFormatException ignored) {
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(line);
            }
        }
        for (int i = mWrittenCount; i < segments.size(); i++) {
            String url = segments.get(i);
            // Append is i > 0: with writtenCount 0, segment 0 overwrites the file, while resuming
            // at writtenCount 3 starts at segment 3 and appends.
            int result = cache.download(url, mFile, i > 0);
            if (result != HttpFileCache.RESULT_OK) {
                // Stops at the first failing segment and returns its code; earlier segments stay
                // written.
                return result;
            }
            if (mEventListener != null) {
                mEventListener.onNextSource(new HttpFileCache.HttpFileSource(cache, mFile, url, null, i == 0));
            }
        }
        return HttpFileCache.RESULT_OK;
    }
}
