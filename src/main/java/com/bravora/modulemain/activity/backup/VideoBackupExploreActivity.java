/*
 * Narrows the parent's video list to one device by file name. Outside edit mode it shows an add
 * button that opens the backup configuration with the same UID.
 */
package com.bravora.modulemain.activity.backup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.bravora.modulemain.R;

import java.io.File;

/**
 * One device's backed-up videos ("uid_key"); "add" opens the backup configuration to fetch more.
 */
public class VideoBackupExploreActivity extends VideoBackupExploreByDeviceActivity {

    TextView bottomAddTv;
    LinearLayout bottomAddLl;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_video_backup_explore;
    }

    @Override
    protected boolean accept(File file) {
        String uid = getIntent().getStringExtra("uid_key");
        // Backups are named UID, underscore, channel, underscore, time. With uid "abc",
        // "abc_0_T.mp4" passes and "abcd_0_T.mp4" fails because of the underscore. A null uid
        // lists every video.
        return super.accept(file) && (uid == null || file.getName().startsWith(uid + "_"));
    }

    @Override
    protected void setEditing(boolean editing) {
        super.setEditing(editing);
        if (bottomAddLl != null) {
            bottomAddLl.setVisibility(editing ? View.GONE : View.VISIBLE);
        }
    }

    void addVideo(View view) {
        Router.build("com.bravora.modulemain.activity.VideoBackupConfigActivity")
                .with("uid_key", getIntent().getStringExtra("uid_key")).go(this);
    }
}
