/*
 * Runs the second-version network-configuration screen. It plays a voice prompt under the union
 * entrance, stores the SSID and password passed in the intent, shows a percentage counter over a
 * radar animation, and logs time spent on the page. mFocused, set in onResume and cleared in
 * onPause, decides whether goToSuccessPage and goToFailedPage navigate at once or leave a
 * DelayTask that onResume runs. On success it caches Bluetooth Wi-Fi credentials. Under the union
 * entrance, a successful result builds step-timing log records here instead of using the base
 * logging.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV2Activity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.PreferenceUtils;
import com.bravora.commonutils.weight.NumberTransferTextView;
import com.bravora.modulesrc.SrcStringManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectDeviceV2Activity extends BaseConnectDeviceActivity {
    private static final String TAG = "MyTaskConnectDevice";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.number_tv)
    NumberTransferTextView mProgressTv;
    @BindView(R2.id.number_char_tv)
    TextView mProgressCharTv;
    @BindView(R2.id.prompt1_tv)
    TextView mPrompt1Tv;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;
    @BindView(R2.id.radar_scan_iv)
    ImageView mRadarScanIv;

    /**
     * Set on each resume; onPause subtracts it from mEndTime to get the time spent on the page.
     */
    private long mStartTime;

    private long mEndTime;

    /**
     * True only between onResume and onPause. While it is false, navigation is stored in
     * mDelayTask instead of started.
     */
    private boolean mFocused;

    private Animation mRotateAnim;

    /**
     * Holds at most one pending navigation; a later failure or success replaces an earlier one.
     * onResume runs it once and clears it.
     */
    private DelayTask mDelayTask;

    private CommonTipDialog mExitDialog;

    private String SSID;
    private String PSD;


    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_device_v2;
    }

    @Override
    protected void init() {
        super.init();
        // The voice prompt needs the union entrance. A locale language containing "zh" plays the
        // Chinese clip, "en" plays the English one, and any other language plays nothing.
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            String language = LocaleUtil.getInstance().getLocale().getLanguage();
            if (language.contains("zh")) {
                playSound(R.raw.wait_for_setting_up);
            } else if (language.contains("en")) {
                playSound(R.raw.en_wait_for_setting_up);
            }
        }

        SSID = getIntent().getStringExtra("SSID");
        PSD = getIntent().getStringExtra("PSD");
        // The password is stored only when an SSID came with it. A missing SSID leaves both stored
        // values untouched.
        if(SSID!=null){
            PreferenceUtils.setString(this,"SSID",SSID);
            if(PSD!=null){
                PreferenceUtils.setString(this,"PSD",PSD);
            }
        }

    }

    @Override
    protected void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_configure_network);
        mPrompt1Tv.setText(SrcStringManager.SRC_adddevice_need_wait);
        mPrompt2Tv.setText(SrcStringManager.SRC_smartlink_device_distribution_networking_time);

        // The counter starts at 0 with a separate "%" label, so the progress values read as
        // percentages.
        mProgressTv.setNumber(0);
        mProgressCharTv.setText("%");
        Glide.with(this).asGif().load(R.mipmap.icon_add_search_device)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter()).into(mRadarScanIv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
        mFocused = true;
        if (null != mDelayTask) {
            // A navigation deferred while the page was in the background starts now. It is then
            // cleared so it cannot run again.
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
        mEndTime = System.currentTimeMillis();
        // Integer division gives whole seconds, so 2500 ms is logged as 2, under the "9100" page
        // key.
        long pageTime = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("9100", pageTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed before the activity goes away so that no window is left attached to
        // a destroyed activity.
        if (null != mExitDialog) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
    }

    /**
     * Same contract as the bar-based screen, but it reads the counter's number. A counter at 40
     * ignores 30 and returns 40; 60 animates the counter and returns -1; -1 resets it to 0 and
     * returns -1.
     */
    @Override
    protected int handleProgressChanged(int _newProgress) {
        int currentProgress = 0;
        currentProgress = mProgressTv.getNumber();
        if (_newProgress == -1) {
            mProgressTv.setNumber(0);
            currentProgress = -1;
        } else if (_newProgress > currentProgress) {
            mProgressTv.setNumberWithAnim(_newProgress);
            currentProgress = -1;
        }
        return currentProgress;
    }

    @Override
    protected final void goToSuccessPage() {
        // The exit prompt is closed first so it does not remain over a finished setup.
        if (null != mExitDialog && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        // In the background the success screen is only prepared, and onResume starts it. The union
        // entrance picks the V3 success screen, otherwise V2.
        if (!mFocused) {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent successIntent = new Intent(ConnectDeviceV2Activity.this,
                            DisplayUtil.USE_UNION_ENTRANCE ? AddDeviceSuccessV3Activity.class
                                    : AddDeviceSuccessV2Activity.class);
                    successIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    startActivity(successIntent);
                }
            };
        } else {
            Intent successIntent = new Intent(this,
                    DisplayUtil.USE_UNION_ENTRANCE ? AddDeviceSuccessV3Activity.class
                            : AddDeviceSuccessV2Activity.class);
            successIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivity(successIntent);
        }
        //缓存Wi-Fi名称和密码
        cacheWiFiInfo();

        // The Wi-Fi cache and the base handling run at once even when the screen change is
        // deferred.
        super.goToSuccessPage();
    }

    @Override
    protected final void goToFailedPage(DeviceSetupTag _failedTag, boolean _onlyShort) {
        if (null != mExitDialog && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        // Unlike success, the base failure handling runs before the failure screen is started or
        // deferred.
        super.goToFailedPage(_failedTag, _onlyShort);
        if (!mFocused) {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    Intent failIntent = new Intent(ConnectDeviceV2Activity.this, AddDeviceFailedV2Activity.class);
                    failIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    startActivityForResult(failIntent, 128);
                }
            };
        } else {
            Intent failIntent = new Intent(this, AddDeviceFailedV2Activity.class);
            failIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivityForResult(failIntent, 128);
        }
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // SHOW_PASSWORD_INPUT is always skipped on this screen. The three connect tags are skipped
        // only when the host-page flag is set, and all others follow the base rules.
        switch (tag) {
            case SHOW_PASSWORD_INPUT:
                param.skip = true;
                break;
            case GET_DEVICE_LIST:
            case CONNECT_DEVICE_AP:
            case SEARCH_DEVICE_1:
                if(mODMManager.getJaAddDeviceKinds().isShowConnectDeviceHostPage()){
                    param.skip = true;
                }else{
                    super.getTaskParam(tag, param);
                }
                break;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    //退出确认dialog
    @Override
    protected void showExitDialog() {
        // The dialog is built once and reused. Its texts, colour, size and margins are set after
        // the first show(), and the check at the end avoids showing it twice.
        if (null == mExitDialog) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_connect_quit_prompt);
            mExitDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_text_c12));
            mExitDialog.mContentTv.setTextSize(14);
            mExitDialog.setContentMargins(15, 42, 15, 49);
            mExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mExitDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // Confirm returns to the first activity with false. Cancel and dismiss add no
                    // extra action.
                    backToFirstActivity(false);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean isDismiss) {
                }
            });
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Wraps one deferred screen change so that onResume can start it later.
     */
    public interface DelayTask {
        void doTask();
    }


    @Override
    protected void recordLogAndUpload(int result) {
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            if (result == 1) {
                //成功之后的日志记录需要手动调用
                if (mSetupInfo != null) {
                    try {
                        String deviceId = mSetupInfo.getEseeId();
                        String tutkID = mSetupInfo.getTutkId();
                        String coreSeeVersion = mSetupInfo.getCorseeVersion();

                        VConInfo vconInfo = mSetupInfo.getVconInfo();
                        // Stays empty unless the whole chain VConInfo, IPCam, DeviceInfo is
                        // present.
                        String devVersion = "";
                        if (vconInfo != null) {
                            VConInfo.IPCamClass camClass = vconInfo.getIPCam();
                            if (camClass != null) {
                                VConInfo.DeviceInfoClass deviceInfoClass = camClass.getDeviceInfo();
                                if (deviceInfoClass != null) {
                                    devVersion = deviceInfoClass.getFWVersion();
                                }
                            }
                        }

                        mTaskManager.getTaskCostTime(DeviceSetupTag.CONNECT_DEVICE_AP);
                        mTaskManager.getTaskCostTime(DeviceSetupTag.SHOW_PASSWORD_INPUT);
                        long timeZoneCost = mTaskManager.getTaskCostTime(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
                        long sendWifiCost = mTaskManager.getTaskCostTime(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);

                        // Bluetooth setups send Wi-Fi through a separate step, so its cost
                        // replaces the plain send cost.
                        if (DeviceSetupType.BLUETOOTH == mSetupInfo.getType()) {
                            sendWifiCost = mTaskManager.getTaskCostTime(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE_BY_BT);

                        }

                        PreConnectHelper connectHelper = mSetupInfo.getConnectHelper();
                        Enum timezoneState = mTaskManager.getTaskState(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);

                        // Continues a saved collector when restore finds one, otherwise starts a
                        // fresh AddDeviceLog, then sets type, device id and result.
                        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                        if (collector == null) {
                            collector = new AddDeviceLog();
                        }
                        collector.type(addType);
                        collector.deviceId(deviceId);
                        collector.result(result);

                        if (sendWifiCost > 0) {
                            int error_code = result;

                            JSONObject jsonObjectWifi = new JSONObject();
                            jsonObjectWifi.put("I", "WIFI");
                            jsonObjectWifi.put("D", sendWifiCost);
                            jsonObjectWifi.put("R", error_code);
                            AddDeviceLogManage.getInstance().setApStepJsonArray(jsonObjectWifi);
                        }

                        if (timeZoneCost > 0) {
                            // R is 1 only when the timezone task state reads the same as VCON.GOT,
                            // otherwise 0.
                            int error_code = TaskStateHelper.VCON.GOT.toString().equals(timezoneState.toString()) ? 1 : 0;

                            JSONObject jsonTimezone = new JSONObject();
                            jsonTimezone.put("I", "Timezone");
                            jsonTimezone.put("D", timeZoneCost);
                            jsonTimezone.put("R", error_code);
                            AddDeviceLogManage.getInstance().setApStepJsonArray(jsonTimezone);
                        }

                        // The P2P record is added whenever a connect helper exists, even with a
                        // zero cost. R is 1 when the device was pre-connected.
                        if (connectHelper != null) {
                            long p2pTime = mTaskManager.getTaskCostTime(DeviceSetupTag.CONNECT_DEVICE_2);
                            int state = connectHelper.isPreConnected() ? 1 : 0;

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("I", "P2P");
                            jsonObject.put("D", p2pTime);
                            jsonObject.put("R", state);
                            AddDeviceLogManage.getInstance().setApStepJsonArray(jsonObject);
                        }


                    } catch (Exception err) {

                    }
                }

                return;
            }

        }
        super.recordLogAndUpload(result);
    }

    /**
     * Acts only for Bluetooth setups where both SSID and password are non-empty. It reads the
     * SSID-to-password JSON map from the "setting" preferences, or starts an empty map when
     * nothing is stored or parsing yields null. It then puts the pair and writes the map back. A
     * stored {"Home":"a"} with Home and b becomes {"Home":"b"}.
     */
    private void cacheWiFiInfo() {
        if (DeviceSetupType.BLUETOOTH == mSetupInfo.getType()) {
            String ssid = mSetupInfo.getUserWifi().getSSID();
            String psd = mSetupInfo.getUserWifi().getPassword();
            if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(psd)) {
                SettingSharePreferencesManager preferencesManager = new SettingSharePreferencesManager(this, "setting");
                String value = preferencesManager.getCacheUseWifiMap();
                Map<String, String> map = null;
                if (!TextUtils.isEmpty(value)) {
                    // The anonymous TypeToken subclass keeps the Map<String, String> generic type
                    // for Gson.
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    map = JAGson.getInstance().fromJson(value, type);
                }

                if (null == map) {
                    map = new HashMap<>();
                }

                map.put(ssid, psd);
                preferencesManager.setCacheUseWifiMap(JAGson.getInstance().toJson(map));

            }
        }
    }
}
