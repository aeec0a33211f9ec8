/*
 * Shows a recording-feedback dialog and switches its icon and caption between the recording,
 * release-to-cancel and too-short states, plus a volume-level image. showRecordingDialog must run
 * first, because it builds the Dialog and caches the icon and label views that every other method
 * changes. Each update method does nothing unless the dialog exists and is showing, and
 * dimissDialog drops the reference so later updates are ignored until the dialog is shown again.
 */
package com.kf5.sdk.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf5.sdk.R;

import java.util.Locale;

public class DialogManager {

    private Context mContext;
    private Dialog mDialog;
    private ImageView mVoice;
    private TextView mLable;

    public DialogManager(Context context) {
        mContext = context;
    }

    /**
     * Builds a new Dialog on each call and replaces the cached view references with the new
     * layout's views.
     */
    public void showRecordingDialog() {
        mDialog = new Dialog(mContext, R.style.KF5Theme_audioDialog);
        //加载布局文件
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.kf5_dialog_manager, null);
        mDialog.setContentView(view);

        mVoice = (ImageView) mDialog.findViewById(R.id.kf5_dialog_voice);
        mLable = (TextView) mDialog.findViewById(R.id.kf5_recorder_dialogtext);

        mDialog.show();
    }

    public void recording(String content) {
        if (mDialog != null && mDialog.isShowing()) {
            mLable.setVisibility(View.VISIBLE);
            mVoice.setImageResource(R.drawable.kf5_chat_record_01);
            // A null or empty caption falls back to the slide-to-cancel hint.
            if (TextUtils.isEmpty(content)) {
                mLable.setText(R.string.kf5_slide_to_cancel);
            } else {
                mLable.setText(content);
            }
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mLable.setVisibility(View.VISIBLE);
            mVoice.setImageResource(R.drawable.kf5_voice_cancel);
            mLable.setText(R.string.kf5_leave_to_cancel);
        }

    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mLable.setVisibility(View.VISIBLE);
            mVoice.setImageResource(R.drawable.kf5_voice_to_short);
            mLable.setText(R.string.kf5_voice_duration_short);
        }

    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Clearing the reference makes the isShowing guards skip any late updates.
            mDialog = null;
        }

    }

    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            // The level is padded to two digits, so 3 gives "kf5_chat_record_03" and 12 gives
            // "kf5_chat_record_12". Locale.US keeps the digits ASCII whatever the device language.
            int resId = mContext.getResources().getIdentifier(String.format(Locale.US, "kf5_chat_record_%02d", level),
                    "drawable", mContext.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, for example for an
            // out-of-range level, so the first frame is shown instead.
            if (resId == 0) {
                resId = R.drawable.kf5_chat_record_01;
            }
            mVoice.setImageResource(resId);
        }

    }

}
