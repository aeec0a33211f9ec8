/*
 * Builds a list of offline devices that still hold cloud service and lets the user tick services
 * to move. On confirm, it first unbinds the ticked channels from the offline device and only then,
 * if that succeeded, binds the services to the target device through CloudRebindActivityV2. The
 * adapter holds the tick state; onOfflineCheck turns the button on or off as the count changes.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.CloudOfflineRebindAdapterV2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线设备云存储迁移：选一台离线且购买过云存储的设备，勾选其通道的服务，解绑后绑定到 "uid_key" 设备
 * （第 i 个勾选的服务绑到第 i 个通道）
 */
public class CloudOfflineRebindActivityV2 extends BaseActivity implements CloudOfflineRebindAdapterV2.onOfflineCheckListener {

    @BindView(R2.id.rebind_btn)
    Button mRebindBtn;
    @BindView(R2.id.cloud_offline_service_rv)
    RecyclerView mDeviceRv;

    /**
     * The target device is looked up by "uid_key" from the shared device list; it is null when no
     * device has that id.
     */
    protected DeviceWrapper mWrapper;
    private CloudOfflineRebindAdapterV2 mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_cloud_offline_rebind);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_cloud_migration);
        mWrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        // The button is disabled before the null check, so it starts off even when finish follows.
        onOfflineCheck(0);
        if (mWrapper == null) {
            // With no target device, the screen closes before the adapter is created, so mAdapter
            // stays null.
            finish();
            return;
        }
        mAdapter = new CloudOfflineRebindAdapterV2(this, collectOfflineDevices(), mWrapper.getChannelCount());
        mAdapter.setOnOfflineCheckListener(this);
        mDeviceRv.setLayoutManager(new LinearLayoutManager(this));
        mDeviceRv.setAdapter(mAdapter);
    }

    /**
     * Offline devices (other than the target) that bought cloud service, each with its bought
     * channels and the service on them.
     */
    private List<CloudOfflineRebindAdapterV2.DeviceItemInfo> collectOfflineDevices() {
        List<CloudOfflineRebindAdapterV2.DeviceItemInfo> data = new ArrayList<>();
        for (DeviceWrapper wrap : DeviceListManager.getDefault().getList()) {
            // Skips the target itself, devices where isTutkDev or isIPDDNSDev is true, and any
            // device not treated as offline.
            if (wrap == mWrapper || wrap.isTutkDev() || wrap.isIPDDNSDev() || !wrap.isLookAsOffline()) {
                continue;
            }
            JSONArray bought = wrap.getCloud().getBoughtChannel(false);
            List<CloudOfflineRebindAdapterV2.ChannelInfo> channels = new ArrayList<>();
            for (int i = 0; i < bought.length(); i++) {
                // optInt yields 0 for an entry that is not a number, so such an entry is looked up
                // as channel 0.
                int channel = bought.optInt(i);
                List<CloudServiceInfo> services = wrap.getCloud().getChannelServices(channel);
                // Channels with no service are dropped; where a channel has several, only the
                // first service's cloud id is offered.
                if (services == null || services.isEmpty()) {
                    continue;
                }
                CloudOfflineRebindAdapterV2.ChannelInfo info = new CloudOfflineRebindAdapterV2.ChannelInfo();
                info.setChannel(channel);
                info.setCloudId(services.get(0).getCloud_id());
                channels.add(info);
            }
            // A device whose channels all had no service is left out of the list entirely.
            if (channels.isEmpty()) {
                continue;
            }
            CloudOfflineRebindAdapterV2.DeviceItemInfo item = new CloudOfflineRebindAdapterV2.DeviceItemInfo();
            item.setType(CloudOfflineRebindAdapterV2.TYPE_TITLE);
            item.setDeviceName(wrap.getNickname());
            item.setDeviceEseeId(wrap.getUID());
            item.setChannel(channels);
            data.add(item);
        }
        return data;
    }

    @Override
    public void onOfflineCheck(int count) {
        // The button is enabled and fully opaque only for a count above zero; otherwise it is
        // disabled and half transparent.
        mRebindBtn.setEnabled(count > 0);
        mRebindBtn.setAlpha(count > 0 ? 1.0f : 0.5f);
    }

    @OnClick(R2.id.rebind_btn)
    void onClickRebind(View view) {
        // The lists are copied so that later tick changes in the adapter cannot alter what the
        // callbacks below send.
        final String offlineEseeId = mAdapter.getEseeId();
        final List<Integer> channels = new ArrayList<>(mAdapter.getChannelList());
        final List<Integer> cloudIds = new ArrayList<>(mAdapter.getCheckCloudIdList());
        // With nothing ticked, no request is made.
        if (cloudIds.isEmpty()) {
            return;
        }
        showLoading();
        // The ticked channels go to the server as JSON array text, for example [1,3], for the
        // offline device's id.
        OpenAPIManager.getInstance().getCloudController().cloudUnBind(VRCamOpenApi.REAL_APP_BUNDLE, UserCache.getInstance().getAccessToken(),
                offlineEseeId, new JSONArray(channels).toString(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException e) {
                        dismissLoading();
                        runOnUiThread(() -> {
                            // Any code other than 1 stops here with a toast; nothing is bound to
                            // the target.
                            if (code != 1) {
                                JAToast.show(CloudOfflineRebindActivityV2.this, SrcStringManager.SRC_cloud_network_anomalies);
                                return;
                            }
                            // 服务依次绑定到目标设备的 0..n-1 通道
                            List<Integer> targetChannels = new ArrayList<>();
                            // With cloud ids [11, 42], the target channels are [0, 1], whatever
                            // channel numbers the services had on the offline device.
                            for (int i = 0; i < cloudIds.size(); i++) {
                                targetChannels.add(i);
                            }
                            // bindJson pairs each cloud id with a target channel, and bindServices
                            // sends that pairing for mWrapper.
                            CloudRebindActivityV2.bindServices(CloudOfflineRebindActivityV2.this, mWrapper,
                                    CloudRebindActivityV2.bindJson(cloudIds, targetChannels));
                        });
                    }
                });
    }
}
