/*
 * Screen for editing a device's guard position: whether it is enabled, a stay time, and a schedule
 * from a WeekHourCheckView. It is opened for a result with the index of the preset being edited
 * and a device uid path. onCreate builds the views and attaches the listeners before loading the
 * current values from the base class's mDeviceOption, and keeps a copy of those values to detect
 * edits. Saving commits one combined set session, then either returns RESULT_OK or shows a failure
 * toast and stays open. Back, from the icon or the key, asks whether to save or discard when
 * anything changed.
 */
package com.bravora.modulemain.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Session;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.widget.WeekHourCheckView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 守望位设置
 */
public class GuardPositionSettingActivity extends BaseSettingActivity {
    private static final String TAG = "GuardPositionSettingAct";
    /**
     * Stay range is 5 to 600; the seek bar runs from 0 to 595 and its progress is offset by
     * DEF_STAT_MIN.
     */
    private static final int DEF_STAT_MIN = 5;
    private static final int DEF_STAT_MAX = 600;
    private LinearLayout mLlStay;
    private TextView mText01, mText02, mText03, mText04;
    private TextView mTvStayTime;
    private WeekHourCheckView mWeekHourCheckView;
    private Button mBntSave;
    private SeekBar mSbStay;
    private SwitchButton mEnableSwitch;
    private CommonTipDialog mTipDialog;
    /**
     * Snapshot of the loaded values, compared in checkNoModify and sent again when the guard is
     * being disabled.
     */
    private boolean oldEnable;
    private int oldStay;
    private int[] oldScheduler;


    /**
     * Stays false unless the edited index is the one already stored on the device.
     */
    private boolean mEnable = false;
    private int mStay;//预置点游弋时间


    /**
     * Index stored on the device, which differs from mNewIndex when another preset is being
     * edited.
     */
    private int mOldIndex;
    /**
     * Index from the intent; -1 when the extra is missing, and save() then does nothing.
     */
    private int mNewIndex = -1;
    private LoadingDialog mLoadingDialog;


    /**
     * 打开当前页面activity
     *
     * @param fromActivity  跳转的activity
     * @param requestCode   请求码
     * @param index         编辑的预置点下标
     * @param deviceUidPath 设备的uid路径
     */
    public static void startActivityForResult(Activity fromActivity, int requestCode, int index, String deviceUidPath) {
        startActivityForResult(fromActivity, null, requestCode, index, deviceUidPath);
    }

    /**
     * 打开当前界面显示
     *
     * @param fromFragment  跳转的fragment
     * @param requestCode   请求码
     * @param index         编辑预置位的下标
     * @param deviceUidPath 设备的uid路径
     */
    public static void startActivityForResult(Fragment fromFragment, int requestCode, int index, String deviceUidPath) {
        startActivityForResult(null, fromFragment, requestCode, index, deviceUidPath);
    }

    /**
     * Callers pass a non-null activity or fragment; when both are given, the activity provides the
     * context and starts the screen.
     */
    public static void startActivityForResult(Activity fromActivity, Fragment fromFragment, int requestCode, int index, String deviceUidPath) {
        Intent intent = new Intent(fromActivity == null ? fromFragment.requireContext() : fromActivity, GuardPositionSettingActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("uid_key", deviceUidPath);
        if (fromActivity != null) {
            fromActivity.startActivityForResult(intent, requestCode);
        } else {
            fromFragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_guard_postition_setting);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        //填充子控件
        mLlStay = (LinearLayout) findViewById(R.id.guard_ll_stay);//需要隐藏或显示的内容
        mText01 = (TextView) findViewById(R.id.guard_tv_01);
        mText02 = (TextView) findViewById(R.id.guard_tv_02);
        mText03 = (TextView) findViewById(R.id.guard_tv_03);
        mText04 = (TextView) findViewById(R.id.guard_tv_04);
        mTvStayTime = (TextView) findViewById(R.id.guard_tv_current_stay_time);
        mWeekHourCheckView = (WeekHourCheckView) findViewById(R.id.guard_week_hour_check_view);
        mBntSave = (Button) findViewById(R.id.guard_btn_save);
        mSbStay = (SeekBar) findViewById(R.id.guard_sb_stay);

        //进入会用到的数据
        setBaseTitle(getResources().getString(SrcStringManager.SRC_devicesetting_Guard_position));
        View enableView = findViewById(R.id.guard_include_enable);
        // The shared switch row is reused here with only its title and checkbox visible.
        enableView.findViewById(R.id.item_description_tv).setVisibility(View.GONE);
        mEnableSwitch = enableView.findViewById(R.id.item_checkbox_cb);
        ((TextView) enableView.findViewById(R.id.item_title_tv)).setText(SrcStringManager.SRC_devicesetting_Guard_position);

        mText01.setText(SrcStringManager.SRC_devicesetting_Guard_position_prompt);
        mText02.setText(SrcStringManager.SRC_devicesetting_Guard_position_Stay_time);
        mText03.setText(SrcStringManager.SRC_devicesetting_set_guard_position_time);
        String string04 = getResources().getString(SrcStringManager.SRC_devicesetting_alarm_time_translate);
        // Strips one leading "(" and one trailing ")", so "(text)" is shown as "text".
        if (string04.startsWith("(")) {
            string04 = string04.substring(1);
        }
        if (string04.endsWith(")")) {
            string04 = string04.substring(0, string04.length() - 1);
        }
        mText04.setText(string04);
        ((TextView) findViewById(R.id.guard_tv_progress_min)).setText(String.valueOf(DEF_STAT_MIN));
        ((TextView) findViewById(R.id.guard_tv_progress_max)).setText(String.valueOf(DEF_STAT_MAX));

        mBntSave.setText(getResources().getString(SrcStringManager.SRC_me_photo_album_save));

        // Seven zero entries give the schedule view an empty value until initData sets the
        // device's schedule.
        List<Integer> defData = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            defData.add(0);
        }
        mWeekHourCheckView.setInitSchedule(defData);
        mWeekHourCheckView.setShowContext(this);
        mWeekHourCheckView.setNestedScrollingEnabled(true);

        // Max is 595, so progress plus DEF_STAT_MIN spans 5..600.
        mSbStay.setMax(DEF_STAT_MAX - DEF_STAT_MIN);


    }

    private void initEvent() {
        findViewById(R.id.common_title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon sets this; the back key leaves the result untouched, and a later
                // successful save replaces it with RESULT_OK.
                setResult(RESULT_CANCELED);
                backCheck();
            }
        });

        mEnableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Only the in-memory value changes here; nothing reaches the device until save.
                mEnable = isChecked;
                updateEnableShow();

            }
        });


        mSbStay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives a stay of 5, and progress 595 gives 600.
                mStay = progress + DEF_STAT_MIN;
                updateStatText();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mBntSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });


    }

    private void initData() {
        mNewIndex = getIntent().getIntExtra("index", -1);
        // The set session is created before any reads and is reused by sendGuardPosition.
        mSetSession = mDeviceOption.newSetSession();

        mOldIndex = mDeviceOption.getGuardIndex();

        if (mNewIndex == mOldIndex) {//设备上保存的预置点才去读取
            mEnable = mDeviceOption.getGuardEnable();
        }
        // Stay and schedule are read whatever the index, so a preset that is not saved still
        // starts from the device's current values.
        mStay = mDeviceOption.getGuardStay();
        Integer[] guardSchedule = mDeviceOption.getGuardSchedule();
        mWeekHourCheckView.setInitSchedule(Arrays.asList(guardSchedule));


        // The seek bar listener is already attached and may recompute mStay. updateStatText is
        // still called below, because no callback fires when the progress doesn't change.
        mSbStay.setProgress(mStay - DEF_STAT_MIN);
        // Called explicitly below for the same reason: the switch listener may not fire if the
        // state is already false.
        mEnableSwitch.setChecked(mEnable);
        updateStatText();
        updateEnableShow();

        //保留原数据（用于对比修改与输值的变化）
        oldEnable = mEnable;
        oldStay = mStay;
        // Copied into an int[] so checkNoModify can compare it with Arrays.equals against
        // getCheckScheduler.
        oldScheduler = new int[guardSchedule.length];
        for (int i = 0; i < guardSchedule.length; i++) {
            oldScheduler[i] = guardSchedule[i];
        }


    }


    /**
     * Enabling sends the edited index, stay and schedule. Disabling sends the stored index with
     * the original stay and schedule, so only the enable flag changes. For example, with new index
     * 3, old index 1 and the switch off, index 1 is sent with oldStay.
     */
    private void sendGuardPosition(boolean isEnable, OptionSessionCallback callback) {
        // With no session, nothing is sent and the callback is never called.
        if (mSetSession == null) {
            return;
        }
        int index = isEnable ? mNewIndex : mOldIndex;
        int stay = isEnable ? mStay : oldStay;
        int[] scheduler = isEnable ? getCheckScheduler() : oldScheduler;
        // The session is closed once it answers, which is why the failure path below creates a new
        // one.
        mSetSession.enableGuardPosition(isEnable)
                .closeAfterFinish()
                .usePassword()
                .setGuardIndex(index)
                .setGuardStay(stay)
                .setGuardSchedule(scheduler)
                .enableCombine(true)//合并请求
                .addListener(callback)
                .commit();

    }


    private void save() {
        // Without an index from the intent there is no target preset to write.
        if (mNewIndex == -1) {
            return;
        }
        // save can be reached from the discard prompt's confirm button, so that prompt is closed
        // first.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(GuardPositionSettingActivity.this);
        }
        mLoadingDialog.show();
        // RESULT_NOTHING is treated like RESULT_OK, which returns the result and closes the
        // screen.
        sendGuardPosition(mEnable, new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice monitorDevice, int resultCode, int code, int errorCode) {
                // A set the device refused or didn't answer shows the failure tip and keeps the
                // screen and its edits; the answered session is closed, so a new one is ready for
                // another save.
                if (resultCode != Session.RESULT_OK && resultCode != Session.RESULT_NOTHING) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onStop nulls mDeviceOption when finishing, so this check stops
                            // newSetSession from running on a screen that is closing.
                            if (isFinishing()) {
                                return;
                            }
                            mLoadingDialog.dismiss();
                            mSetSession = mDeviceOption.newSetSession();
                            mSettingFailTipToast.setImageText(getSourceString(SrcStringManager.SRC_deviceSetting_setupFail));
                            mSettingFailTipToast.show();
                        }
                    });
                    return;
                }
                // The result carries the enable state that was sent.
                setResult(RESULT_OK, new Intent().putExtra("data", mEnable));
                mLoadingDialog.dismiss();
                finish();
            }
        });
    }


    private int[] getCheckScheduler() {
        // Copies the view's current schedule into an int[], keeping its order.
        List<Integer> sc = mWeekHourCheckView.getSchedule();
        int[] schedule = new int[sc.size()];
        for (int i = 0; i < sc.size(); i++) {
            schedule[i] = sc.get(i);
        }
        return schedule;
    }


    private void updateStatText() {
        // The stay value fills the format argument of the SRC_singular string.
        mTvStayTime.setText(getResources().getString(SrcStringManager.SRC_singular, mStay));
    }

    /**
     * The prompt texts, the schedule view and the stay row are visible only while the guard is
     * enabled.
     */
    private void updateEnableShow() {
        if (mEnable) {
            mText01.setVisibility(View.VISIBLE);
            mText02.setVisibility(View.VISIBLE);
            mText03.setVisibility(View.VISIBLE);
            mText04.setVisibility(View.VISIBLE);

            mWeekHourCheckView.setVisibility(View.VISIBLE);
            mLlStay.setVisibility(View.VISIBLE);

        } else {
            mText01.setVisibility(View.GONE);
            mText02.setVisibility(View.GONE);
            mText03.setVisibility(View.GONE);
            mText04.setVisibility(View.GONE);
            mWeekHourCheckView.setVisibility(View.GONE);
            mLlStay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finishing activity releases the session and device references, so a screen that
        // goes to the background and returns still has them.
        if (isFinishing()) {
            if (mSetSession != null) {
                mSetSession.close();
                mSetSession = null;
            }
            mDeviceWrapper = null;
            mDeviceOption = null;
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * If nothing changed, the screen closes at once. Otherwise one tip dialog is created on first
     * use and reused: confirm saves, and cancel closes without sending anything.
     */
    private void backCheck() {
        if (checkNoModify()) {
            finish();
        } else {
            if (mTipDialog == null) {
                mTipDialog = new CommonTipDialog(this);
                mTipDialog.show();
                mTipDialog.mContentTv.setText(SrcStringManager.SRC_devicesetting_modified_content_prompt);
                mTipDialog.mConfirmBtn.setText(getResources().getString(SrcStringManager.SRC_me_photo_album_save));
                mTipDialog.mCancelBtn
                        .setText(getResources().getString(SrcStringManager.SRC_cloud_error_tips_drop));
                mTipDialog.setContentMargins(-1, 40, -1, 46);
                mTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View v) {
                        save();
                    }

                    @Override
                    public void cancel(View v) {
                        finish();
                    }

                    @Override
                    public void dismiss(boolean tag) {
                    }
                });
            }
            // Later back presses show the same dialog again.
            mTipDialog.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that edits are checked before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backCheck();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkNoModify() {
        // All three must match; the schedule is compared element by element against the view's
        // current state.
        return oldEnable == mEnable && oldStay == mStay && Arrays.equals(oldScheduler, getCheckScheduler());
    }
}
