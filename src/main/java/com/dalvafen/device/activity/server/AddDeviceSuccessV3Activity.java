/*
 * Drives the last screen of device setup in one of two modes, chosen by the BUNDLE_FROM_ID_ADD
 * extra: a network-configured result that offers to continue, and a device-added result that can
 * show a guide. Setup tasks report back through the inherited task callbacks. onTaskFinish
 * restarts this activity in added mode with the guide shown. A server-task timeout with error code
 * -9998 falls back to a direct add call, which also ends in onTaskFinish. Time spent on the page
 * is measured from onResume and logged in onPause or before upload, and three error codes open a
 * dialog that can only lead back to the first activity.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.weight.JAProcessView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public class AddDeviceSuccessV3Activity extends AddDeviceSuccessV2Activity {
    private static final String TAG = AddDeviceSuccessV3Activity.class.getSimpleName();
    /**
     * Intent extra: true selects the device-added mode, false the network-configured mode; it is
     * read once in init and does not change afterwards.
     */
    public static final String BUNDLE_FROM_ID_ADD = "bundle_from_id_add";
    /**
     * Intent extra that is read only in added mode; it controls whether the guide layout and its
     * sound appear.
     */
    public static final String BUNDLE_SHOW_GUIDE = "bundle_show_guide";

    @BindView(R2.id.process_pv)
    JAProcessView mProcessPv;
    @BindView(R2.id.guide_ll)
    LinearLayout mGuideLl;

    /**
     * Created lazily in showErrDialog and reused; onDestroy dismisses it and clears it.
     */
    private CommonTipDialog mErrDialog;
    private boolean mIDAdd;
    /**
     * Time of the last accepted success click, 0 before the first click; clicks that come within
     * 500 ms of it are ignored.
     */
    private long mClickedSuccessTime;
    /**
     * Set in onResume only in added mode; 0 means there is nothing left to record.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Set only in the network-configured mode, and reset to 0 once recorded.
     */
    private long mStartTime2;//配网结果时间

    @Override
    protected void init() {
        super.init();
        mIDAdd = getIntent().getBooleanExtra(BUNDLE_FROM_ID_ADD, false);
        boolean showGuide = getIntent().getBooleanExtra(BUNDLE_SHOW_GUIDE, false);
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_connect_result);

        String promptStr = "";
        if (mIDAdd) {
            if (showGuide){
                mGuideLl.setVisibility(View.VISIBLE);
                // Only Chinese and English prompts exist, so for any other language no sound
                // plays.
                String language = LocaleUtil.getInstance().getLocale().getLanguage();
                if (language.contains("zh")) {
                    playSound(R.raw.add_success);
                } else if (language.contains("en")) {
                    playSound(R.raw.en_add_success);
                }
            }
            mPromptTitleTv.setText(SrcStringManager.SRC_adddevice_added);
            // Any exception here, such as a format mismatch or missing setup info, falls back to
            // showing the raw template.
            try {
                promptStr = String.format(getSourceString(SrcStringManager.SRC_adddevice_add_success_prompt), mSetupInfo.getEseeId());
            } catch (Exception e) {
                promptStr = getSourceString(SrcStringManager.SRC_adddevice_add_success_prompt);
            }
        } else {
            mPromptTitleTv.setText(SrcStringManager.SRC_adddevice_configure_network_succed);
            try {
                promptStr = String.format(getSourceString(SrcStringManager.SRC_adddevice_configure_network_success), mSetupInfo.getEseeId());
            } catch (Exception e) {
                promptStr = getSourceString(SrcStringManager.SRC_adddevice_configure_network_success);
            }
            mSuccessBtn.setText(SrcStringManager.SRC_interface_continue);

            String language = LocaleUtil.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                playSound(R.raw.setup_success_go_to_set_name_and_password);
            } else if (language.contains("en")) {
                playSound(R.raw.en_setup_success_go_to_set_name_and_password);
            }
        }
        mPromptMsgTv.setText(promptStr);

        // complete and the failure path of addLocalDevice post their UI work to this handler.
        mHandler = new Handler();
        // Labels for the four steps of the progress view, turned into strings in the same order.
        int[] textIds = new int[]{
                SrcStringManager.SRC_adddevice_scan_code_nav,
                SrcStringManager.SRC_adddevice_even_hotspot_nav,
                SrcStringManager.SRC_adddevice_select_add_nav,
                SrcStringManager.SRC_completion
        };
        String[] texts = new String[textIds.length];
        for (int i = 0; i < textIds.length; i++) {
            texts[i] = getSourceString(textIds[i]);
        }
        mProcessPv.setTexts(texts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIDAdd){
            mStartTime = System.currentTimeMillis();
        }else {
            mStartTime2 = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mErrDialog != null) {
            if (mErrDialog.isShowing()) {
                mErrDialog.dismiss();
            }
            mErrDialog = null;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag type, Object tag, long timeout) {
        switch (type) {
            case MODIFY_ON_SERVER:
            case ADD_TO_SERVER: {
                TaskErrorParam errData = new TaskErrorParam();
                genTaskErrorCode(tag, errData);
                if (errData.getCode() == -9998) {
                    if (addLocalDevice()) {
                        return true;
                    }
                }
            }
            break;
        default:
            // NO-OP
            break;
        }

        return super.onTaskTimeout(type, tag, timeout);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag type, TaskExecParam percent) {
        switch (type) {
        case CHECK_ID_FORMAT:{
                percent.objects = new Object[1];
                percent.objects[0] = mSetupInfo;
              }
          break;
        default:
          super.getTaskParam(type, percent);
          break;
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag type, Object tag, boolean success) {
        // The cloud-promotion task passes back new setup info as its tag, and it replaces the
        // local copy before the parent is told.
        if (type == DeviceSetupTag.DEVICE_CLOUD_PROMOTION && tag != null) {
            mSetupInfo = (DeviceSetupInfo) tag;
        }
        super.onTaskChanged(type, tag, success);
    }

    @Override
    protected void complete() {
        // The success button is dimmed and disabled for 3000 ms after completion; handleError
        // enables it again sooner if something fails.
        mSuccessBtn.setEnabled(false);
        mSuccessBtn.setAlpha(0.5f);
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSuccessBtn.setEnabled(true);
                    mSuccessBtn.setAlpha(1f);
                }
            }, 3000);
        }

        super.complete();
    }

    @Override
    protected void onTaskFinish() {
        mIsFinish = true;
        dismissLoading();

        // With no setup info, this method only marks the task finished and dismisses the loading
        // indicator.
        if (mSetupInfo != null) {
            // When the connect id has changed, a local broadcast carries the new id, with the
            // reload-list flag set to false.
            if (mSetupInfo.isInfoChanged()) {
                Log.d(TAG, "onTaskFinish: changed connected id = " + mSetupInfo.getConnectId());
                // 通知设备列表刷新数据
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_action_update_device_enable_get_list", false);
                bundle.putString("key_action_update_device_connect_key", mSetupInfo.getConnectId());
                Intent intent = new Intent("action_update_device_connect");
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

            // These two fields are cleared so they travel as null in the new intent.
            mSetupInfo.setPrivateInfo(null);
            mSetupInfo.setDeviceList(null);
            // Relaunches this same activity in added mode with the guide shown, then finishes the
            // current instance.
            Intent intent = new Intent(this, AddDeviceSuccessV3Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            intent.putExtra(BUNDLE_FROM_ID_ADD, true);
            intent.putExtra(BUNDLE_SHOW_GUIDE, true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected int showContentTipId() {
        return SrcStringManager.SRC_addDevice_success;
    }

    @Override
    protected void handleError() {
        super.handleError();
        mSuccessBtn.setEnabled(true);
        mSuccessBtn.setAlpha(1f);
    }

    @Override
    protected void showSuccessToast() {
        // 不显示添加成功提示
    }

    @Override
    protected boolean onBackClicked() {
        return true;
    }

    @Override
    public void onSuccessClicked(View v) {
        if (mIDAdd) {
            long currentTime = System.currentTimeMillis();
            // Debounce example: after an accepted click at 1000 ms, a click at 1400 ms (400 ms
            // later, at most 500) returns without updating the time. A click at 1600 ms is 600 ms
            // after 1000, so it is accepted and becomes the new reference.
            if (mClickedSuccessTime == 0) {
                mClickedSuccessTime = currentTime;
            } else {
                if (currentTime - mClickedSuccessTime <= 500) {
                    return;
                }
                mClickedSuccessTime = currentTime;
            }
            // A non-empty cloud URL sends the user to the cloud promotion page. Otherwise, after
            // 500 ms, the log is uploaded and the app goes back to the main screen.
            String url = mSetupInfo.getCloudUrl();
            if (!TextUtils.isEmpty(url)) {
                mSetupInfo.setPrivateInfo(null);
                mSetupInfo.setDeviceList(null);
                mSetupInfo.setCodeExtra(null);
                Router.build("com.dalvafen.device.activity.CloudPromotionActivity")
                        .with("intent_setup_info", mSetupInfo)
                        .go(this);
            } else {
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        uploadLog();
                        backToMain(1, true, 0);
                    }
                }, 500);
            }
        } else {
            super.onSuccessClicked(v);
        }
    }

    @Override
    protected void onIPCWifiConnected() {
        super.onIPCWifiConnected();
        // After the parent's handling, the no-argument handleError runs, which also enables the
        // success button again.
        handleError();
    }

    @Override
    protected boolean handleError(int code, BaseInfo result) {
        // These three codes are handled here: handleUploadLog and unbindThirdDeviceIfBound run,
        // loading is dismissed and the dialog is shown. Returning true reports the error as
        // handled; all other codes go to the parent.
        if (code == -5 || code == 3001 || code == 3303) {
            handleUploadLog(code);
            unbindThirdDeviceIfBound();
            dismissLoading();
            showErrDialog();
            return true;
        } else {
            return super.handleError(code, result);
        }
    }

    private void showErrDialog() {
        if (mErrDialog == null) {
            mErrDialog = new CommonTipDialog(this);
            mErrDialog.show();
            mErrDialog.setCanceledOnTouchOutside(false);
            mErrDialog.setCancelable(false);
            mErrDialog.hideCancelBtn();
            mErrDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mErrDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mErrDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_Isolation_equipment);

            mErrDialog.setContentMargins(10, 44, 10, 28);
            mErrDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Confirm is the only way out, since the cancel button is hidden and touches
                    // outside the dialog or the back key cannot dismiss it.
                    backToFirstActivity(true);
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean checked) {
                }
            });
        }

        // The dialog is built only once; later calls just show it again if it is hidden.
        if (!mErrDialog.isShowing()) {
            mErrDialog.show();
        }
    }


    @Override
    protected boolean shouldCheckCloudPromotion() {
        // 本地模式下不检查云推广
        return !OpenAPIManager.getInstance().isLocalMode();
    }

    private boolean addLocalDevice() {
        // In local mode this returns false, so onTaskTimeout falls back to the parent. Otherwise
        // it starts the asynchronous add and returns true at once, before the result is known.
        if (OpenAPIManager.getInstance().isLocalMode()) {
            return false;
        }

        BaseDeviceController controller = OpenAPIManager.getInstance().getDeviceController();
        controller.addDeviceWithType(mAccessToken,
                mSetupInfo.getEseeId(),
                null,
                mSetupInfo.getDeviceUser(),
                mSetupInfo.getDevicePassword(),
                mSetupInfo.getDeviceNick(),
                mSetupInfo.getDeviceType(),
                mSetupInfo.getChannelCount(),
                mSetupInfo.getDetail(),
                mSetupInfo.getSerialId(),
                0,
                null,
                true,
                UserCache.getInstance().getUserName(),
                BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo result, IOException err) {
                        // A code of 1 continues to onTaskFinish. Any other code dismisses loading,
                        // shows a centred failure toast and closes the activity 500 ms later.
                        if (code.intValue() == 1) {
                            onTaskFinish();
                        } else {
                            dismissLoading();
                            if (mHandler != null) {
                                // The toast and the delayed finish are posted through mHandler,
                                // which init created, so they run on that handler's thread rather
                                // than on the callback's thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(SrcStringManager.SRC_addDevice_add_failure, Gravity.CENTER);
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 500);
                                    }
                                });
                            }
                        }
                    }
                });
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        handlePageTime();
    }

    /**
     * Records at most one timing per call and then resets the start time, so calls from both
     * onPause and uploadLog never count the same visit twice. Added mode logs under 9400 when the
     * guide is visible and under 9300 otherwise; configure mode logs under 9200.
     */
    private void handlePageTime() {
        if (mStartTime != 0) {
            if (mGuideLl.getVisibility() == View.VISIBLE) {
                RecordTime("9400", mStartTime);
            }else {
                RecordTime("9300", mStartTime);
            }
            mStartTime = 0;
        }else if (mStartTime2 != 0){
            RecordTime("9200", mStartTime2);
            mStartTime2 = 0;
        }
    }

    private void RecordTime(String pId, long mStartTime){
        mEndTime = System.currentTimeMillis();
        // Whole seconds, truncated: for example, 1999 ms counts as 1.
        long duration = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime(pId, duration);
    }

    private void uploadLog(){
        handlePageTime();
        // Uploads the restored collector if there is one, and otherwise a new AddDeviceLog.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (null == collector) {
            collector = new AddDeviceLog();
        }
        collector.upload();
    }
}
