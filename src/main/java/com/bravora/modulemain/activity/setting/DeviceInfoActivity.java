/*
 * Shows a read-only list of a device's ID, model and firmware version, and adds a help entry when
 * the ODM settings enable one. onCreate sets up the list, then addData builds the rows from two
 * intent extras: remote info as JSON text and a serialized DeviceInfo. The same mData list feeds
 * both the adapter and the item decoration, which reads each row's padding flag by position.
 * Tapping the help row opens the help screen by its route name.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends BaseActivity
                                implements SettingItemRecyclerAdapter.OnItemClickListener{

    /**
     * Extra keys: the remote info arrives as JSON text and the device info as a Serializable.
     */
    public static final String INTENT_REMOTE_INFO = "_remote_info";
    public static final String INTENT_DEVICE_INFO = "_device_info";

    private SettingItemRecyclerAdapter mAdapter;
    /**
     * Row list shared by the adapter and the decoration's padding callback, so their positions
     * must match.
     */
    private List<SettingItemInfo> mData = new ArrayList<>();

    @BindView(R2.id.recycler_view)
    JARecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_device_info);
        ButterKnife.bind(this);

        setBaseTitle(getSourceString(SrcStringManager.SRC_device_information));
        bindFinish();

        initData();
        addData();

    }


    private void initData(){
        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {
                // Reads the row at the decoration's position in mData; the ID, firmware and help
                // rows have padding set, and the model row does not.
                return mData.get(position).isEnablePadding();
            }

            @Override
            public boolean enableDivider(int position) {
                return true;
            }
        }));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void addData(){
        RemoteInfo remoteInfo = null;
        // 获取传参
        Bundle bundle = getIntent().getExtras();
        // With no extras, no rows are built and the adapter receives no data.
        if (bundle != null){
            remoteInfo = JAGson.getInstance().fromJson(bundle.getString(INTENT_REMOTE_INFO), RemoteInfo.class);
            DeviceInfo  deviceInfo =  (DeviceInfo)bundle.getSerializable(INTENT_DEVICE_INFO);

            mData.clear();
            // If the remote info, its camera or the camera's device info is missing, the list
            // stays empty, because setItemData below is never reached.
            if (remoteInfo == null || remoteInfo.getIPCam() == null || remoteInfo.getIPCam().getDeviceInfo() == null){
                return;
            }

            if(deviceInfo == null){
                return;
            }

            // The ID defaults to the one reported in the remote info.
            String connectkey = remoteInfo.getIPCam().getDeviceInfo().getID();

            // When the stored connect key contains ':', the device's own ESee id replaces the
            // reported ID.
            if(deviceInfo.getDeviceConnectKey().contains(":")){
                connectkey = deviceInfo.getDeviceEseeId();
            }

            // A null or empty ID skips the conversion and is shown as it is.
            if (connectkey != null && !connectkey.isEmpty()) {
                connectkey = DeviceTool.getEseeIdFromSSID(connectkey);
            }

            SettingItemInfo itemId = SettingItemRecyclerAdapter.addItem(false,
                    2,
                    getSourceString(SrcStringManager.SRC_device_id),
                    connectkey);
            itemId.setEnablePadding(true);
            mData.add(itemId);

            SettingItemInfo itemModel = SettingItemRecyclerAdapter.addItem(2,
                    getSourceString(SrcStringManager.SRC_addDevice_setting_type),
                    remoteInfo.getIPCam().getDeviceInfo().getModel());
            itemModel.setEnablePadding(false);
            // The model and firmware rows turn the next arrow off explicitly.
            itemModel.setNextIcon(false);
            mData.add(itemModel);

            SettingItemInfo itemFW = SettingItemRecyclerAdapter.addItem(2,
                    getSourceString(SrcStringManager.SRC_device_setting_version), remoteInfo.getIPCam().getDeviceInfo().getFWVersion());
            itemFW.setEnablePadding(true);
            itemFW.setNextIcon(false);
            mData.add(itemFW);

            // Scans the ODM settings, and each enabled entry of type useHelp adds a help row, so
            // two such entries would add two rows.
            List<JAODMConfigInfo.SettingsBean> settings = JAODMManager.mJAODMManager.getJaodmConfigInfo().getSettings();
            for (JAODMConfigInfo.SettingsBean setting : settings){
                if ("useHelp".equals(setting.getType()) && setting.isEnable()){
                    SettingItemInfo itemHelp = SettingItemRecyclerAdapter.addItem(2 , getSourceString(SrcStringManager.SRC_me_help), "");
                    itemHelp.setEnablePadding(true);
                    mData.add(itemHelp);
                }
            }

            // The finished list goes to the adapter only after all rows are built.
            mAdapter.setItemData(mData);
        }
    }


    @Override
    public void onItemClick(View view, SettingItemInfo settingItemInfo, int position) {
        // The help row is recognised by comparing its title with the localized help string, so any
        // row with the same title would also open help.
        if (settingItemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_me_help))) {
            // Navigates to the help screen by route name; tapping any other row does nothing.
            Router.build("com.bradelor.moduleperson.activity.help.UsingHelpActivity02").go(this);
        }
    }
}
