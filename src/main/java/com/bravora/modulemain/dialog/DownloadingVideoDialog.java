/*
 * Shows video backup download progress for a VideoRecordSearchActivity. The activity pushes the
 * current video name, index and percentage through setVideoInfo and setProgress. The dialog itself
 * asks the activity for the transfer speed once a second, using a Handler on the main looper.
 * Polling starts in show() and stops on dismiss or detach. The cancel button asks the activity to
 * cancel the download, and neither the back key nor an outside touch closes the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.backup.VideoRecordSearchActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 视频下载进度Dialog
 */
public class DownloadingVideoDialog extends CommonDialog implements DialogInterface.OnDismissListener {

    private final String TAG = "DownloadingVideoDialog";

    @BindView(R2.id.video_number_tv)
    TextView videoNumberTv;

    @BindView(R2.id.speed_tv)
    TextView speedTv;

    @BindView(R2.id.video_downloading_tv)
    TextView videoDownloadingTv;

    @BindView(R2.id.dialog_cancel_tv)
    TextView cancelTv;

    @BindView(R2.id.progress_tv)
    TextView progressTv;//当前下载的任务进度

    @BindView(R2.id.video_name_tv)
    TextView videoNameTv;//当前下载的视频名称

    private VideoRecordSearchActivity mActivity;

    /**
     * Message what 1 drives a self-repeating one-second loop. Each tick reads getSpeed() and shows
     * it divided by 1024 with integer division, so 2560 gives "2KB/S" and anything under 1024
     * gives "0KB/S".
     */
    final Handler mSpeedHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                if (mActivity != null) {

                    long speed = mActivity.getSpeed();

                    Log.d(TAG, "Speed:" + speed);

                    speedTv.setText(mActivity.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_networkRate) + " " + speed / 1024 + "KB/S");

                }
                // The next tick is posted even when the activity is null; this repost is all that
                // keeps the loop alive, and removeMessages(1) ends it.
                mSpeedHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public DownloadingVideoDialog(VideoRecordSearchActivity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Left empty so the back key does not close the dialog; cancelling goes through the cancel
     * button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_backup_dialog_downloading_layout);
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(false);

        // The dialog registers itself, so any dismiss stops the speed loop.
        setOnDismissListener(this);

        videoDownloadingTv.setText(mActivity.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_loading));
        cancelTv.setText(mActivity.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_cancelLoading));
        // Placeholder speed shown until the first tick, one second after show().
        speedTv.setText(mActivity.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_networkRate) + " " + "0KB/S");

    }

    @OnClick(R2.id.dialog_cancel_tv)
    public void onClickedCancel() {
        if (mActivity != null) {
            // The dialog does not dismiss itself here; closing it is left to the activity.
            mActivity.cancelDownload(true);
        }
    }

    @Override
    public void show() {
        super.show();

        // The first tick comes one second after showing, and each tick runs on the UI thread
        // because the handler uses the main looper.
        mSpeedHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also clears pending ticks when the window is detached.
        mSpeedHandler.removeMessages(1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mSpeedHandler.removeMessages(1);
    }

    public void setVideoInfo(int videoNumber, String videoName) {
        //设置当前下载的视频名称
        videoNameTv.setText(videoName);
        // The format string receives videoNumber as its single argument.
        videoNumberTv.setText(String.format(getContext().getResources().getString(SrcStringManager.SRC_deviceSetting_Videobackup_videos), videoNumber));
    }

    public void setProgress(int progress) {
        //设置当前下持续的进度
        progressTv.setText(progress + "%");
    }
}
