/*
 * Two sliders, for input and output volume, start from the device option's current values; a row
 * is hidden when the device reports no value for it. Dragging only updates the number next to the
 * bar. On release, a new session carrying just that one volume is committed, and any result other
 * than OK or NOTHING shows a failure toast on the UI thread. Leaving through back sets RESULT_OK.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.Session;
import com.dalvafen.bussiness.device.option.SetOptionSession;

/**
 * 设备音量：输入（麦克风）和输出（喇叭）音量 0–100，显示设备当前值，松开滑条即设到设备；返回时结果为 RESULT_OK。
 */
public class AudioVolumeActivity extends BaseSettingActivity implements SeekBar.OnSeekBarChangeListener {

    TextView mInputTv;
    TextView mOutputTv;
    SeekBar mInputBar;
    SeekBar mOutputBar;
    LinearLayout mInputLayout;
    LinearLayout mOutputLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_audio_volume);
        ButterKnife.bind(this);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_device_volume));
        // Both bars range from 0 to 100.
        mInputBar.setMax(100);
        mOutputBar.setMax(100);
        Integer input = mDeviceOption == null ? null : mDeviceOption.getInputVolume(true);
        Integer output = mDeviceOption == null ? null : mDeviceOption.getOutputVolume(true);
        // A null volume means the device reported none: its row is hidden and its bar stays at 0.
        mInputLayout.setVisibility(input == null ? View.GONE : View.VISIBLE);
        mOutputLayout.setVisibility(output == null ? View.GONE : View.VISIBLE);
        mInputBar.setProgress(input == null ? 0 : input);
        mOutputBar.setProgress(output == null ? 0 : output);
        // The labels read the value back from the bar, so a device value above the max shows as
        // clamped; for example, 120 shows as 100.
        mInputTv.setText(String.valueOf(mInputBar.getProgress()));
        mOutputTv.setText(String.valueOf(mOutputBar.getProgress()));
        // Listeners are attached after the initial setProgress calls, so the start-up values do
        // not go through onProgressChanged.
        mInputBar.setOnSeekBarChangeListener(this);
        mOutputBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Any bar that is not the input bar updates the output label.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        (seekBar == mInputBar ? mInputTv : mOutputTv).setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** The camera takes the volume the bar is let go at, through a set session of its own. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mDeviceOption == null) {
            return;
        }
        // Each release builds and commits its own session, so every value is sent separately from
        // other changes.
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().closeAfterFinish();
        if (seekBar == mInputBar) {
            session.setInputVolume(seekBar.getProgress());
        } else {
            session.setOutputVolume(seekBar.getProgress());
        }
        // The callback moves to the UI thread. RESULT_NOTHING counts as success, and no toast is
        // shown once the activity is finishing.
        session.addListener((device, resultCode, errorCode, extra) -> runOnUiThread(() -> {
            if (resultCode != Session.RESULT_OK && resultCode != Session.RESULT_NOTHING && !isFinishing()) {
                mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupFail));
                mSettingFailTipToast.show();
            }
        })).commit();
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK.
     */
    void onClickBack(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title back.
        onClickBack(null);
    }
}
