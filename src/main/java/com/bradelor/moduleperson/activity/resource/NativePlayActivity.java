/*
 * Plays one local video. onCreate reads the path extra, hands it to the VideoView and starts
 * playback; onDestroy stops playback before the activity goes away.
 */
package com.bradelor.moduleperson.activity.resource;

import android.os.Bundle;
import android.widget.VideoView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 播放一段本地录像，路径随 NativeResourcesActivity02.EXTRA_PATH 传入
 */
public class NativePlayActivity extends BaseActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_native_play);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_devicelist_cloud_video);
        mVideoView = findViewById(R.id.play_vv);
        String path = getIntent().getStringExtra(NativeResourcesActivity02.EXTRA_PATH);
        // Without a path, nothing is set and nothing starts.
        if (path != null) {
            mVideoView.setVideoPath(path);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // onCreate always sets mVideoView, so this call runs even when no path was given and
        // nothing ever played.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
