package com.dalvafen.bussiness.player;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器属性：get 读取当前值，put 暂存修改，commit 一次交给播放器生效
 */
public class PlayProperty {
    private final Player mPlayer;
    private final Map<String, Object> mChanges = new HashMap<>();

    PlayProperty(Player player) {
        mPlayer = player;
    }

    public PlayProperty put(String key, Object value) {
        mChanges.put(key, value);
        return this;
    }

    public Object get(String key) {
        return mPlayer.mPropertyValue.get(key);
    }

    public Object get(String key, int channel) {
        return mPlayer.getProperty(key, channel);
    }

    public void commit() {
        if (!mChanges.isEmpty()) {
            Map<String, Object> changes = new HashMap<>(mChanges);
            mChanges.clear();
            mPlayer.onPropertyChanged(changes);
        }
    }
}
