/*
 * Builds and drives the settings screen for a gateway device on top of DeviceSettingActivity,
 * whose option model (mDeviceOption), write session (mSetSession), list sections and adapter it
 * fills and updates. handleListData rebuilds a basic section and a per-channel section from the
 * options the device reports, keeping references to the rows it must change later. Taps are routed
 * in onItemClick by comparing a row's title with localized labels, which opens a child screen
 * through Router or a dialog. Results come back through onActivityResult, a local
 * "DEVICE_OPTION_CHANGED" broadcast, or the signal-path dialog callback, and each one updates a
 * single row in place. A firmware check runs over the network while the list is built and flags
 * the update row when a newer version exists.
 */
package com.bravora.modulemain.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.Router;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.dialog.SelectChannelDialog;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the channel dialog listener so that the signal-path picker opened in
 * showCommunicationChannelDialog reports its choice to onChannelItemSelected.
 */
public class GatewaySettingActivityV2 extends DeviceSettingActivity implements SelectChannelDialog.OnChannelItemListener {

    /**
     * The same code is passed to Router when a channel row is opened and then matched in
     * onActivityResult, so the returned channel row can be refreshed.
     */
    private static final int REQUEST_CHANNEL_CODE       = 0xAE86;

    /**
     * Rows kept as fields so later callbacks can change their content and find their adapter
     * position with indexOf. Each one stays null until handleListData creates it, and only when
     * the device reports the matching option.
     */
    private SettingItemInfo mWiFiInfo,
            mLanguageInfo,
            mAlarmDoorInfo,
            mAlarmVoiceInfo,
            mFirmwareInfo,
            mCommunicationInfo;
    /**
     * Header of the channel section, always at index 0 of mChannelSettingData, so the row for
     * channel n sits at index n + 1.
     */
    protected SettingItemInfo mChannelSettingTitle;

    private BroadcastReceiver                           mChannelNameChangeReceiver;
    private SelectChannelDialog mDialogCommunicationChannel;
    private ListDialogFragment mDialogFragment;

    /**
     * Prompt languages reported by the device. When it is null, handleLanguage offers only chinese
     * and english.
     */
    private List<String> mTypeOption;
    private List<SettingItemInfo> mChannelSettingData;

    /**
     * Highest signal path the picker offers, counted from 1. It defaults to 14 and
     * initCommunication can lower it to 13 or 11.
     */
    private int mMaxSignalIndex = 14;

    @Override
    protected void initView() {
        super.initView();
        mChannelSettingData = new ArrayList<>();
        mChannelSettingTitle = new SettingItemInfo();
        mChannelSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_channel_choose));
        mChannelSettingTitle.setItemType(8);
        mPasswordSettingTitle.setTitle(getSourceString(SrcStringManager.SRC_setting_password_module));
        mDialogFragment = new ListDialogFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Renames a channel row when another screen changes a device option. Only type 5
        // broadcasts whose "uid_key" matches this device's UID are handled.
        mChannelNameChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                    int type = intent.getIntExtra("OPTION_TYPE", 0);
                    if (type == 5) {
                        String uid = intent.getStringExtra("uid_key");
                        if (!TextUtils.isEmpty(uid) && uid.equals(mDeviceWrapper.getUID())) {
                            int channel = intent.getIntExtra("channel", -1);
                            if (channel >= 0 && channel < mChannelSettingData.size()) {
                                // The offset of one skips the section header. The adapter position
                                // comes from indexOf because the adapter list also holds rows from
                                // the other sections.
                                SettingItemInfo itemInfo = mChannelSettingData.get(channel + 1);
                                itemInfo.setTitle(mDeviceWrapper.getCameraInfo(channel).getName());
                                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(itemInfo));
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_OPTION_CHANGED");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // arrive. It must stay paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mChannelNameChangeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering turns any later call into a no-op.
        if (mChannelNameChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mChannelNameChangeReceiver);
            mChannelNameChangeReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results refresh rows. Codes 14 and 22 come from handleAlarmDoorbell and
        // handleAlarmMotion, and REQUEST_CHANNEL_CODE from handleChannelItem.
        if (resultCode == RESULT_OK) {
            if (requestCode == 14) {
                if (mAlarmDoorInfo == null)
                    return;
                // The row text is re-read from the option model, which the child screen is
                // expected to have changed.
                mAlarmDoorInfo.setContent(SettingUtil.getSwitchState(this, mDeviceOption.isDoorbellRingEnabled(true)));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mAlarmDoorInfo));
            } else if (requestCode == 22) {
                if (mAlarmVoiceInfo == null)
                    return;
                mAlarmVoiceInfo.setContent(SettingUtil.getSwitchState(this, mDeviceOption.isGatewayMotionRingEnabled(true)));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mAlarmVoiceInfo));
            } else if (requestCode == REQUEST_CHANNEL_CODE) {
                // A null intent means the child screen returned no channel, so there is no row to
                // touch.
                if (mChannelSettingData == null || data == null)
                    return;
                int channel = data.getIntExtra("channel", -1);
                if (channel >= 0 && channel < mChannelSettingData.size()) {
                    SettingItemInfo item = mChannelSettingData.get(channel + 1);
                    // The returned channel row is shown as unchecked, whatever the child screen
                    // did.
                    item.setUnCheckStatus(true);
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(item));
                }
            }
        }
    }

    /**
     * One parsed "country_info" entry: its first attribute as id and a "+"-prefixed number taken
     * from its second attribute.
     */
    private static class CountryInfo {
        private String id;
        private String number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Parses the bundled country XML, then picks the signal-path cap from the country list and the
     * device time zone; the zone test runs last and wins when it matches.
     */
    private void initCommunication() {
        List<CountryInfo> list = new ArrayList<>();
        XmlResourceParser parser = getResources().getXml(R.xml.country);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("country_info")) {
                        CountryInfo countryInfo = new CountryInfo();
                        // Requires the second attribute to contain a '.'. Everything before the
                        // first dot becomes the number, so "44.0" gives "+44".
                        String name = parser.getAttributeValue(1);
                        String number = "+" + name.substring(0, name.indexOf("."));
                        countryInfo.setId(parser.getAttributeValue(0));
                        countryInfo.setNumber(number);
                        list.add(countryInfo);
                    }

                }
                // Advancing on every event, tag or not, makes sure the loop reaches END_DOCUMENT.
                // A parse or IO error ends the loop but keeps the entries collected so far.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cap becomes 13 if the bundled list holds any entry with id "DE", no matter what the
        // device locale is.
        for (CountryInfo countryInfo : list) {
            if (countryInfo.getId().equals("DE")) {
                mMaxSignalIndex = 13;
            }
        }
        // Offset in hundredths of an hour, e.g. UTC+9:30 -> 950
        int timeZone = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60 / 100);
        Log.i("DeviceSettingActivity", "initCommunication: --------> timeZone = " + timeZone);
        // Worked numbers: UTC+10 gives 36,000,000 / 36,000 = 1000, so the cap is 13; UTC-5 gives
        // -500, so it is 11 even when DE set 13; UTC+8 gives 800, which matches nothing and keeps
        // the earlier value.
        if (timeZone == 0 || timeZone == 950 || timeZone == 1000){
            mMaxSignalIndex = 13;
        } else if (timeZone == -500 || timeZone == -1000){
            mMaxSignalIndex = 11;
        }
        // The only values assigned above are 14, 13 and 11, so this guard just restores the
        // default if the field was ever zero.
        if (mMaxSignalIndex == 0){
            mMaxSignalIndex = 14;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the Wi-Fi row every time the screen comes back to the front, since the SSID
        // may have changed while another screen was open.
        super.onResume();

        // mWiFiInfo is created in handleListData only when the device reports a wireless flag.
        // Until then there is no row to update.
        if (mWiFiInfo == null) {
            return;
        }
        Boolean wifiEnable = mDeviceOption.getWirelessEnable();
        if (wifiEnable != null && wifiEnable) {
            String ssid = mDeviceOption.getWirelessSSID();
            // A gateway that does not report "connected" shows an empty SSID here. handleListData
            // shows the "open" label for the same state instead.
            if (mDeviceWrapper.isGateway() && !"connected".equals(mDeviceOption.getWirelessState())) {
                ssid = "";
            }
            // A null SSID leaves the row as it was, with no redraw.
            if (ssid != null) {
                ssid = EncryptionUtil.decodeBase64(ssid);
                mWiFiInfo.setContent(TextUtils.isEmpty(ssid) ? "" : ssid);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mWiFiInfo.setContent(getSourceString(SrcStringManager.SRC_play_close));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleListData() {

        // Drops every basic row except index 0. Walking backwards keeps the indexes that are still
        // to be removed from shifting.
        for (int i = mBasicSettingData.size() - 1; i >= 1; i--) {
            mBasicSettingData.remove(i);
        }
        // The channel section is reset to just its header before the channels are added again
        // further down.
        mChannelSettingData.clear();
        mChannelSettingData.add(mChannelSettingTitle);
        for (int i = 1; i < mChannelSettingData.size(); i++) {
            mChannelSettingData.remove(i);
        }
        // The Wi-Fi row exists only when the device reports an enable flag. If disabled, it shows
        // the "close" label. If enabled but the SSID is empty or the gateway is not "connected",
        // it shows the "open" label. Otherwise it shows the Base64-decoded SSID.
        Boolean wifiEnable = mDeviceOption.getWirelessEnable();
        if (wifiEnable != null) {
            String ssid = EncryptionUtil.decodeBase64(mDeviceOption.getWirelessSSID());
            if (!wifiEnable) {
                ssid = "";
            }
            if (mDeviceWrapper.isGateway() && !"connected".equals(mDeviceOption.getWirelessState())) {
                ssid = "";
            }
            if (wifiEnable && TextUtils.isEmpty(ssid)) {
                ssid = getSourceString(SrcStringManager.SRC_play_open);
            } else if (!wifiEnable) {
                ssid = getSourceString(SrcStringManager.SRC_play_close);
            }
            // Type 2 is used for navigation rows; type 3 rows are the ones given a checkbox state
            // below.
            mWiFiInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_Configure_WiFi), ssid);
            mWiFiInfo.setEnablePadding(true);
            mBasicSettingData.add(mWiFiInfo);
        }

        // The 4G management row is added only when the device reports a SIM ICCID.
        if (!TextUtils.isEmpty(mDeviceOption.getLTEICCID())) {
            SettingItemInfo LTEInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_4G_card_management), "");
            LTEInfo.setEnablePadding(true);
            mBasicSettingData.add(LTEInfo);
            //尝试拉一次数据
            mDeviceWrapper.getLTE().trySaveData();

            // When total flow reads -1, a mobile traffic query is started with a null callback.
            if (mDeviceWrapper.getLTE().getAllFlow() == -1){
                mDeviceWrapper.getLTE().checkMobileTraffic(null, false);
            }
        }

        Boolean audioEnabled = mDeviceOption.isAudioEnabled(false);
        if (audioEnabled != null) {
            SettingItemInfo settingItemInfo = SettingItemRecyclerAdapter.addItem(3, getSourceString(SrcStringManager.SRC_deviceSettings_voice), "");
            settingItemInfo.setEnablePadding(true);
            settingItemInfo.setCheckBoxEnable(audioEnabled);
            mBasicSettingData.add(settingItemInfo);
        }
        // Stored so that handleLanguage can list the same options later.
        mTypeOption = mDeviceOption.getPromptLanguages();
        if (mTypeOption != null) {
            mLanguageInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_prompt_sounds_text), SettingUtil.getLanguageValue(this, mDeviceOption.getPromptLanguage(false)), getSourceString(SrcStringManager.SRC_select_the_language_content));
            mLanguageInfo.setEnablePadding(true);
            mBasicSettingData.add(mLanguageInfo);
        }
        // One volume row covers both directions and appears when either the input or the output
        // volume is known.
        if (mDeviceOption.getInputVolume(false) != null || mDeviceOption.getOutputVolume(false) != null) {
            SettingItemInfo settingItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devicesetting_device_volume), "", getSourceString(SrcStringManager.SRC_devicesetting_device_volume_prompt));
            settingItemInfo.setEnablePadding(true);
            mBasicSettingData.add(settingItemInfo);
        }

        Boolean doorbellRingEnabled = mDeviceOption.isDoorbellRingEnabled(false);
        if (doorbellRingEnabled != null) {
            mAlarmDoorInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone), SettingUtil.getSwitchState(this, doorbellRingEnabled));
            mAlarmDoorInfo.setEnablePadding(true);
            mBasicSettingData.add(mAlarmDoorInfo);
        }
        Boolean gatewayMotionRingEnabled = mDeviceOption.isGatewayMotionRingEnabled(false);
        if (gatewayMotionRingEnabled != null) {
            mAlarmVoiceInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devSetting_motion_tips)
                    , SettingUtil.getSwitchState(this, gatewayMotionRingEnabled));
            mAlarmVoiceInfo.setEnablePadding(true);
            mBasicSettingData.add(mAlarmVoiceInfo);
        }

        // The storage and firmware update rows are added for every device, whatever options it
        // reports.
        SettingItemInfo settingItemInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devSettings_deviceStorage), "");
        mBasicSettingData.add(settingItemInfo);

        // Started before mFirmwareInfo is assigned below. The request's callback reads that field
        // only inside the runnable it posts to mHandler.
        checkFirmwareUpdate();

        mFirmwareInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_devSettings_deviceUpdate), "");
        mBasicSettingData.add(mFirmwareInfo);
        // The signal-path row shows the current channel number after the label, for example
        // "<label> 6".
        Integer curIndex = mDeviceOption.getWirelessChannel(false);
        if (curIndex != null) {
            mCommunicationInfo = SettingItemRecyclerAdapter.addItem(2, getSourceString(SrcStringManager.SRC_gwdeviceSetting_set_signal_path), getSourceString(SrcStringManager.SRC_gwdeviceSetting__signal_path) + " " + curIndex, getSourceString(SrcStringManager.SRC_gwdeviceSetting__signal_path_tip));
            mBasicSettingData.add(mCommunicationInfo);
        }

        // Adds one row per channel, from 0 to getMaxChannel() - 1, titled with the camera name.
        // Gateways mark a channel unchecked when its status is null or 0. Other devices do so when
        // its enabled flag is null or false.
        if (mDeviceOption.isSupportChannelSetting()) {
            int count2 = mDeviceOption.getMaxChannel();
            for (int i = 0; i < count2; i++) {
                SettingItemInfo itemInfo = SettingItemRecyclerAdapter.addItem(2
                        , mDeviceWrapper.getCameraInfo(i).getName(), "");
                itemInfo.setEnablePadding(true);
                itemInfo.setChannel(i);
                if (mDeviceWrapper.isGateway()) {
                    Integer status = mDeviceOption.getChannelStatus(i);
                    if (status == null || status == 0) {
                        itemInfo.setUnCheckStatus(true);
                    }
                } else {
                    Boolean enable = mDeviceOption.isChannelEnabled(i);
                    if (null == enable || !enable) {
                        itemInfo.setUnCheckStatus(true);
                    }
                }
                mChannelSettingData.add(itemInfo);
            }
        }

        // The Alexa checkbox row appears only when the device reports the flag.
        Boolean isAlexa = mDeviceOption.getAlexa();
        if (isAlexa != null) {
            SettingItemInfo settingItemInfo1 = SettingItemRecyclerAdapter.addItem(3
                    , getSourceString(SrcStringManager.SRC_devicesetting_aleax)
                    , ""
                    , getSourceString(SrcStringManager.SRC_devicesetting_turn_on_aleax));
            settingItemInfo1.setEnablePadding(true);
            settingItemInfo1.setCheckBoxEnable(mDeviceOption.getAlexa());
            mBasicSettingData.add(settingItemInfo1);
        }

        // The channel section takes the place of the inherited advanced section in the list of
        // sections.
        mTypeData.remove(mAdvancedSettingData);
        mTypeData.add(mChannelSettingData);
    }

    @Override
    protected void updateRecyclerView() {
        super.updateRecyclerView();
        // The reset button text is replaced only while the button is visible.
        if (mRestTv.getVisibility() == View.VISIBLE) {
            mRestTv.setText(SrcStringManager.SRC_devicesetting_reboot_device);
        }
    }

    /**
     * Dialog indexes start at 0 and signal paths at 1, so picking index 5 writes channel 6 to the
     * device and shows "<label> 6". mCommunicationInfo is set whenever the signal-path row, which
     * opens this dialog, was built.
     */
    @Override
    public void onChannelItemSelected(View view, int position, SelectChannelDialog.ItemInfo data, int index) {
        mSetSession.setWirelessChannel(index + 1);
        mCommunicationInfo.setContent(getSourceString(SrcStringManager.SRC_gwdeviceSetting__signal_path) + " " + (index + 1));
        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mCommunicationInfo));
    }

    @Override
    public void onItemClick(View view, SettingItemInfo data, int position) {
        super.onItemClick(view, data, position);

        // Rows are told apart by their localized title. Channel rows carry camera names, so they
        // reach the final else. Titles that match no camera name are ignored by handleChannelItem.
        if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_prompt_sounds_text))) {
            // The language picker is skipped when the ODM configuration reports FNK style.
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                handleLanguage();
            }
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_device_volume))) {
            handleDeviceVolume();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceStorage))) {
            handleDeviceStorage();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devSettings_deviceUpdate))) {
            handleFirmwareUpdate();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_gwdeviceSetting_set_signal_path))) {
            handleSignalSetting();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone))) {
            handleAlarmDoorbell();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devSetting_motion_tips))) {
            handleAlarmMotion();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_management))) {
            handleLTEManager();
        } else if (data.getTitle().equals(getSourceString(SrcStringManager.SRC_devicesetting_Configure_WiFi))){
            handleConfigWIFI();
        } else {
            handleChannelItem(data);
        }
    }

    /**
     * 跳转配置wifi页面
     */
    private void handleConfigWIFI(){
        // Opens the shared settings manager screen with act_type 8 and request code 11. The Wi-Fi
        // row itself is refreshed in onResume.
        Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("act_type", 8)
                .requestCode(11)
                .go(this);
    }

    /**
     * Started without a request code, so no result comes back to onActivityResult.
     */
    private void handleLTEManager() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mDeviceWrapper.getUID());
        bundle.putInt("from", 2);
        Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity")
                .with(bundle)
                .go(this);
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo data, int position) {
        super.onCheckBoxChange(view, data, position);
    }

    /**
     * The inherited reset action is replaced by a device reboot confirmed with a restart prompt.
     */
    @Override
    protected void handleReset() {
        handleRebootDevice(getSourceString(SrcStringManager.SRC_devicesetting_restart_device_prompt));
    }

    /**
     * Rebuilds the dialog list on each call so it matches mTypeOption, preselects the device's
     * current language, and on a pick sends the language to the device, logs it and updates the
     * language row.
     */
    private void handleLanguage() {
        mDialogFragment.clearAdapter();
        if (mTypeOption != null) {
            for (String format : mTypeOption) {
                mDialogFragment.addContentItem(SettingUtil.getLanguageValue(this, format), format);
            }
        } else {
            mDialogFragment.addContentItem(SettingUtil.getLanguageValue(this, "chinese"), "chinese");
            mDialogFragment.addContentItem(SettingUtil.getLanguageValue(this, "english"), "english");
        }
        mDialogFragment.setSelectItem(mDeviceOption.getPromptLanguage(true));
        mDialogFragment.setOnItemClickListener(new ListDialogFragment.OnItemDialogFragmentListener() {
            @Override
            public void onItemDialogFragment(View view, ListDialogFragment.ItemInfo data, int position) {
                String language = data.getItemKey();
                mSetSession.setPromptSoundLanguage(language);
                mSettingLogger.setPromptLanguage(language);
                mLanguageInfo.setContent(SettingUtil.getLanguageValue(GatewaySettingActivityV2.this, language));
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mLanguageInfo));
            }
        });
        // The "DeviceSettingActivity" string is only the fragment tag used with the fragment
        // manager.
        mDialogFragment.show(getSupportFragmentManager(), "DeviceSettingActivity");
    }

    private void handleDeviceVolume() {
        Router.build("com.bravora.modulemain.activity.setting.AudioVolumeActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .go(this);
    }

    private void handleDeviceStorage() {
        Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .requestCode(12)
                .go(this);
    }

    private void handleFirmwareUpdate() {
        Router.build("com.bravora.modulemain.activity.setting.GateWayFirmwareUpgradeActivity")
                .with("uid_key", mDeviceWrapper.getUID())
                .requestCode(13)
                .go(this);
    }

    private void handleSignalSetting() {
        // While mSettingSetup is 3, a time-synchronization toast is shown instead of the picker.
        if (mSettingSetup == 3) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_devicesetting_time_synchronization));
            return;
        }
        showCommunicationChannelDialog();
    }

    private void handleAlarmDoorbell() {
        Router.build("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity")
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid())
                .with("f_type", 105)
                .requestCode(14)
                .go(this);
    }

    private void handleAlarmMotion() {
        Router.build("com.bravora.modulemain.activity.setting.AlarmVoiceCustomActivity").requestCode(22)
                .with("uid_key", mDeviceWrapper.getInfo().getEseeid()).with("f_type", 5).go(this);
    }

    /**
     * Finds the first channel whose camera name equals the row title, then passes the row's own
     * stored channel rather than the loop index. With duplicate names, the first match wins.
     */
    private void handleChannelItem(SettingItemInfo data) {
        if (!mDeviceOption.isSupportChannelSetting()) {
            return;
        }
        int count = mDeviceOption.getMaxChannel();
        for (int index = 0; index < count; index++) {
            if (data.getTitle().equals(mDeviceWrapper.getCameraInfo(index).getName())) {

                Router.build("com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2")
                        .with("uid_key", mDeviceWrapper.getUID())
                        .with("channel", data.getChannel())
                        .with("from", 17)
                        .requestCode(REQUEST_CHANNEL_CODE)
                        .go(this);
                break;
            }
        }
    }

    private void showCommunicationChannelDialog() {
        // The dialog is created once and reused, with this activity registered as its listener.
        if (mDialogCommunicationChannel == null) {
            mDialogCommunicationChannel = new SelectChannelDialog(this);
            mDialogCommunicationChannel.setOnChannelItemListener(this);
        }
        mDialogCommunicationChannel.show();
        mDialogCommunicationChannel.mSelectLine.setVisibility(View.VISIBLE);
        mDialogCommunicationChannel.mSelectTv.setText(getSourceString(SrcStringManager.SRC_gwdeviceSetting_choose_signal_path));
        mDialogCommunicationChannel.mConfirmTv.setTextColor(getResources().getColor(com.bravora.modulemain.R.color.src_c1));
        List<SelectChannelDialog.ItemInfo> data = new ArrayList<>();
        // 处理，不同的设备信号渠道的总数可能是不一样的
        int curChannel = mDeviceOption.getWirelessChannel(true);
        for (int i = 1; i < mMaxSignalIndex + 1; i++) {
            SelectChannelDialog.ItemInfo itemInfo = new SelectChannelDialog.ItemInfo();
            itemInfo.setTitle(getSourceString(SrcStringManager.SRC_gwdeviceSetting__signal_path) + " " + i);
            if (i == curChannel) {
                itemInfo.setTitleColor(getResources().getColor(com.bravora.modulemain.R.color.src_c1));
            } else {
                itemInfo.setTitleColor(getResources().getColor(com.bravora.modulemain.R.color.src_text_c3));
            }
            data.add(itemInfo);
        }
        mDialogCommunicationChannel.setData(data);
        mDialogCommunicationChannel.onScrollItem(curChannel - 1);
        mDialogCommunicationChannel.setPosition(curChannel - 1);
        mDialogCommunicationChannel.setUnClickItemColor(getResources().getColor(com.bravora.modulemain.R.color.src_text_c3));
    }

    private void checkFirmwareUpdate() {
        // Skipped until the device options have been fetched, or when no firmware version is
        // reported for channel -1, which holds the device-wide values.
        if (!mIsOptionGot) {
            return;
        }
        String version = mDeviceOption.getChannelFWVersion(-1);
        if (TextUtils.isEmpty(version)) {
            return;
        }
        DeviceFWInfo deviceFWInfo = new DeviceFWInfo();
        deviceFWInfo.setFirmwareMagic(mDeviceOption.getChannelFWMagic(-1));
        deviceFWInfo.setDeviceSn(mDeviceOption.getDeviceId());
        deviceFWInfo.setSwVersion(version);
        deviceFWInfo.setOdmNum(mDeviceOption.getChannelODMNum(-1));
        deviceFWInfo.setRelease(1);
        // Sends a single DeviceFWInfo built from the device-wide magic, serial, version and ODM
        // number, with release set to 1.
        OpenAPIManager.getInstance().getDeviceController().checkFWVersion(new DeviceFWInfo[]{deviceFWInfo}, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo data, IOException exception) {
                // A response that arrives after the screen starts finishing is dropped, so no row
                // of a closing activity is touched.
                if (isFinishing())
                    return;
                if (resultCode == 1 && data != null) {
                    try {
                        // The response body is parsed as a JSON list of DeviceCheckFWInfo. A
                        // syntax error is swallowed, and the row keeps no red mark.
                        List<DeviceCheckFWInfo> infoList = JAGson.getInstance().fromJson(data.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                        }.getType());
                        if (infoList == null || infoList.isEmpty()) {
                            return;
                        }
                        for (DeviceCheckFWInfo info : infoList) {
                            // One entry with newFirmware equal to 1 is enough. The red-icon update
                            // is posted through mHandler and the loop stops there.
                            if (info.getNewFirmware() == 1) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFirmwareInfo.setRedIcon(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                                break;
                            }
                        }
                    } catch (JsonSyntaxException parseException) {
                    }
                }
            }
        });
    }
}
