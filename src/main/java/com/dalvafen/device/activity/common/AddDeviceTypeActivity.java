/*
 * Shows the ways to add a device and opens the page for the one the user picks. init() reads the
 * ODM add-device kinds, sizes the main list from them and fills it through buildTypeList, which
 * maps each configured kind to a DeviceType by ordinal and resolves its resource names to ids. A
 * separate bottom list always holds only the ID entry. Both adapters report clicks to
 * startTypePage, which opens a guide page or goes straight to the target class, adding blank setup
 * data for QR-code pairing. The online-service text opens a support page through the router by
 * class path.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.modulesrc.SrcStringManager;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ResetBleDeviceActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.adapter.DeviceTypeBottomRecyclerAdapter;
import com.dalvafen.device.adapter.DeviceTypeRecyclerAdapter2;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择添加方式：列表来自 ODM 配置的添加方式(kinds)，没有配置时使用默认的几种方式。
 * 选择后有引导图的先进入引导页，否则直接进入该方式的页面。
 */
public class AddDeviceTypeActivity extends DeviceTaskActivity implements
        DeviceTypeRecyclerAdapter2.OnTypeItemClickListener2, DeviceTypeBottomRecyclerAdapter.OnTypeItemClickListener {

    /**
     * Extra key under which the chosen DeviceTypeInfo is passed to the next page.
     */
    public static final String INTENT_DEVICE_TYPE = "INTENT_DEVICE_TYPE";

    /**
     * 添加设备各页面使用的 UI 版本
     */
    public static UIUpgrade sUIUpdateLevel = UIUpgrade.LevelV2;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.type_list_rv)
    RecyclerView mRecyclerView;
    @BindView(R2.id.add_device_tip_content_tv)
    TextView mAddDeviceTipContentTv;
    @BindView(R2.id.add_device_bottom_rv)
    RecyclerView mAddDeviceBottomRv;
    @BindView(R2.id.add_device_type_root_ll)
    LinearLayout mRootLl;
    @BindView(R2.id.online_tv)
    TextView onlineTv;

    private DeviceTypeRecyclerAdapter2 mTypeAdapter;
    private DeviceTypeBottomRecyclerAdapter mBottomAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already runs init(), so the log manager is initialised only after both
        // lists are built.
        super.onCreate(savedInstanceState);
        AddDeviceLogManage.getInstance().init();
    }

    @Override
    protected void init() {
        super.init();
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mAddDeviceTipContentTv.setText(SrcStringManager.SRC_adddevice_not_find_other);
        onlineTv.setText(SrcStringManager.SRC_person_online_service);

        JAAddDeviceKinds kinds = mODMManager == null ? null : mODMManager.getJaAddDeviceKinds();
        // The column count falls back to 1 when nothing is configured or the value is not
        // positive; for example, 3 gives a 3-span grid, while 0 or 1 gives a plain vertical list.
        int column = kinds != null && kinds.getColumns() > 0 ? kinds.getColumns() : 1;
        mTypeAdapter = new DeviceTypeRecyclerAdapter2(this, column, 0);
        mTypeAdapter.setTypeItemClickListener2(this);
        // Scale and picture height are applied only when positive; otherwise the adapter keeps its
        // own values.
        if (kinds != null && kinds.getScale() > 0) {
            mTypeAdapter.setScale(kinds.getScale());
        }
        if (kinds != null && kinds.getPicHeight() > 0) {
            mTypeAdapter.setPicHeight(kinds.getPicHeight());
        }
        for (DeviceTypeInfo info : buildTypeList(kinds)) {
            mTypeAdapter.addData(info);
        }
        mRecyclerView.setLayoutManager(column > 1 ? new GridLayoutManager(this, column) : new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mTypeAdapter);

        mBottomAdapter = new DeviceTypeBottomRecyclerAdapter(this);
        mBottomAdapter.setTypeItemClickListener(this);
        // The bottom list always holds just the ID entry, which buildTypeList keeps out of the
        // main list.
        DeviceTypeInfo idType = newTypeInfo(DeviceType.ID);
        idType.setItemType(DeviceTypeBottomRecyclerAdapter.TYPE_UNDERLINE);
        mBottomAdapter.addData(idType);
        mAddDeviceBottomRv.setLayoutManager(new LinearLayoutManager(this));
        mAddDeviceBottomRv.setAdapter(mBottomAdapter);
    }

    /**
     * ODM 配置的添加方式；configWay 即 DeviceType 的序号
     */
    private List<DeviceTypeInfo> buildTypeList(JAAddDeviceKinds kinds) {
        List<DeviceTypeInfo> list = new ArrayList<>();
        if (kinds != null && kinds.getKinds() != null) {
            // Each kind's configWay is an ordinal of DeviceType; a negative value, or one equal to
            // or past values().length, is skipped instead of indexing out of bounds.
            for (JAAddDeviceKinds.KindsBean bean : kinds.getKinds()) {
                // ID 录入显示在底部列表
                if (bean.getConfigWay() < 0 || bean.getConfigWay() >= DeviceType.values().length
                        || bean.getConfigWay() == DeviceType.ID.ordinal()) {
                    continue;
                }
                // Config names are resolved to resource ids by name, and a missing or empty name
                // becomes 0.
                DeviceTypeInfo info = newTypeInfo(DeviceType.values()[bean.getConfigWay()],
                        getResId(bean.getName(), "string"), getResId(bean.getImage(), "mipmap"));
                info.setItemType(bean.getItemType());
                info.setDescriptionId(getResId(bean.getDescription(), "string"));
                // getResIds drops names that don't resolve, so the image, text and button lists
                // can be shorter than configured and no longer line up by index.
                info.setGuideIds(getResIds(bean.getLightFlashImages(), "mipmap"));
                info.setGuideTextIds(getResIds(bean.getLightFlashTexts(), "string"));
                info.setGuideBtns(getResIds(bean.getLightFlashBtns(), "string"));
                // Light-flash support is judged by the count of configured image names, not
                // resolved ids, and needs at least two.
                info.setSupportLightFlash(bean.getLightFlashImages() != null && bean.getLightFlashImages().size() > 1);
                info.setLightFlashImageSize(bean.getLightFlashImageSize());
                List<Integer> resetIds = getResIds(bean.getResetImages(), "mipmap");
                // Only the first resolved reset image is used; 0 means none.
                info.setResetId(resetIds.isEmpty() ? 0 : resetIds.get(0));
                info.setResetTextIds(getResIds(bean.getResetTexts(), "string"));
                info.setResetImageSize(bean.getResetImageSize());
                list.add(info);
            }
        }
        // The defaults are also used when kinds were configured but every one of them was skipped.
        if (list.isEmpty()) {
            // 没有 ODM 配置时的默认添加方式
            list.add(newTypeInfo(DeviceType.LINKVISUAL_SCAN));
            list.add(newTypeInfo(DeviceType.WIRELESS_V2));
            list.add(newTypeInfo(DeviceType.SCAN_DEVICE));
            list.add(newTypeInfo(DeviceType.BLUETOOTH));
            list.add(newTypeInfo(DeviceType.LAN));
            for (DeviceTypeInfo info : list) {
                info.setItemType(DeviceTypeRecyclerAdapter2.LAYOUT_TYPE_LINNEAR);
            }
        }
        return list;
    }

    private DeviceTypeInfo newTypeInfo(DeviceType type) {
        int textId;
        switch (type) {
            case ID:
                textId = SrcStringManager.SRC_addDevice_ID_addition;
                break;
            case WIRELESS_V2:
                textId = SrcStringManager.SRC_adddevice_AP_connection;
                break;
            case SCAN_DEVICE:
                textId = SrcStringManager.SRC_adddevice_scan_code_add;
                break;
            case BLUETOOTH:
                textId = SrcStringManager.SRC_adddevice_check_Bluetooth;
                break;
            case LAN:
                textId = SrcStringManager.SRC_adddevice_connect_Lan;
                break;
            // Types without a case of their own, such as LINKVISUAL_SCAN, get the generic
            // scan-to-add text; every entry built here shares the same list image.
            default:
                textId = SrcStringManager.SRC_adddevice_Scan_add_device;
                break;
        }
        return newTypeInfo(type, textId, R.mipmap.search_device_ic_item);
    }

    private DeviceTypeInfo newTypeInfo(DeviceType type, int textId, int imgId) {
        DeviceTypeInfo info = new DeviceTypeInfo(type, textId, imgId);
        // The target page is fixed when the info is built, so startTypePage needs no further
        // lookup.
        info.setTargetClass(getTargetClass(type));
        return info;
    }

    /**
     * 每种添加方式进入的页面
     */
    protected Class<?> getTargetClass(DeviceType type) {
        // Any type not listed here, LINKVISUAL_SCAN included, opens CodeScanV5Activity; ID and
        // MULTIPLE_INTEGRATION share one page.
        switch (type) {
            case ID:
            case MULTIPLE_INTEGRATION:
                return AddIDDeviceActivity.class;
            case WIRELESS_V2:
                return SearchGuidedActivity.class;
            case LAN:
                return AddLanDeviceActivityV2.class;
            case BLUETOOTH:
                return ResetBleDeviceActivity.class;
            case SCAN_DEVICE:
                return ResetQrPairDeviceActivity.class;
            case MULTIPLE_HUAYI:
                return AddDeviceExplainActivity.class;
            default:
                return CodeScanV5Activity.class;
        }
    }

    private int getResId(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no resource of that name and type exists in this package,
        // so unknown names behave like empty ones.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    private List<Integer> getResIds(List<String> names, String type) {
        List<Integer> ids = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                int id = getResId(name, type);
                // Unresolved names are left out rather than stored as 0.
                if (id != 0) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    @Override
    public void onTypeClicked2(View v, int position, DeviceTypeInfo typeInfo) {
        startTypePage(typeInfo);
    }

    @Override
    public void onTypeClicked(View v, int pos, DeviceTypeInfo itemData) {
        startTypePage(itemData);
    }

    /**
     * 有引导图时先进入引导页，引导页完成后进入该方式的页面
     */
    protected void startTypePage(DeviceTypeInfo typeInfo) {
        Intent intent;
        // A guide page takes precedence over the target class; with neither, the click does
        // nothing.
        if (typeInfo.hasGuidePage()) {
            intent = new Intent(this, AddDeviceGuideActivity.class);
        } else if (typeInfo.getTargetClass() != null) {
            intent = new Intent(this, typeInfo.getTargetClass());
        } else {
            return;
        }
        // The whole type info travels with the intent, so whichever page opens next has the type's
        // settings.
        intent.putExtra(INTENT_DEVICE_TYPE, typeInfo);
        // The next page receives a blank setup info with one channel and user admin, flagged
        // through bundle_unknown_id; these keys must match what the receiving page reads.
        if (typeInfo.getType() == DeviceType.SCAN_DEVICE) {
            // 二维码配网：设备 ID 未知
            DeviceSetupInfo setupInfo = new DeviceSetupInfo();
            setupInfo.setEseeId("");
            setupInfo.setChannelCount(1);
            setupInfo.setDeviceUser("admin");
            setupInfo.setDevicePassword("");
            intent.putExtra("bundle_device_setup_info", setupInfo);
            intent.putExtra("bundle_unknown_id", true);
        }
        startActivity(intent);
    }

    @OnClick(R2.id.online_tv)
    public void onOnlineClick(View view) {
        Bundle bundle = new Bundle();
        // The support page is addressed by its class path through Router rather than by a class
        // reference; the extras are passed as given, and extra_bundle is sent empty.
        Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity")
                .with("go_uri", "HelpCenter_Chat")
                .with("is_on_line_service", true)
                .with("extra_bundle", bundle)
                .go(this);
    }
}
