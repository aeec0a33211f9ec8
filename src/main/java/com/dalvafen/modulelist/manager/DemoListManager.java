/*
 * Fetches demo videos from the server and groups them by section type in the server's order,
 * keeping each section's icon. It builds a demo device wrapper for every video UID so that
 * findDevice can return it. refresh refills sections and videos while holding the mSections lock
 * and reports back through onRefreshCompleted. The getters take the same lock and return copies.
 * Devices sit in a concurrent map that refresh adds to but never clears, so demo devices from
 * earlier refreshes stay findable.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;

import com.app.jagles.realDevice.JACamera;
import com.app.jagles.realDevice.JADevProperty;
import com.app.jagles.realDevice.JADevice;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAGson;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 演示视频列表：按分类（section）保存服务器返回的演示视频，分类带图标。
 * 回复为 {ack, data:[{type, icon, list:[DemosInfo]}]}。
 */
public class DemoListManager {

    /**
     * Section type mapped to its icon string; the LinkedHashMap keeps the server's order for
     * getVideoSectionList.
     */
    private final Map<String, String> mSections = new LinkedHashMap<>();
    private final Map<String, List<DemosInfo>> mVideos = new LinkedHashMap<>();
    /**
     * Keyed by demo UID; a later video with the same UID replaces the earlier wrapper.
     */
    private final Map<String, DeviceWrapper> mDevices = new ConcurrentHashMap<>();

    /**
     * 从服务器读取演示视频分类；完成后回调 onRefreshCompleted(0 成功 / -1 失败, false)。
     */
    public void refresh(final OnListChangedListener listener, Context context) {
        OpenAPIManager.getInstance().getDeviceController().getVideoDemoToList(AppVersionUtil.getAppVersionName(context),
                LanguageUtil.getCurrentLanguage(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException e) {
                        // Stays -1 unless the code is 1, ack is "200", data is an array and the
                        // whole parse completes.
                        int errCode = -1;
                        if (code == 1 && info != null) {
                            try {
                                JSONObject object = new JSONObject(info.toString());
                                JSONArray data = object.optJSONArray("data");
                                // optString converts a numeric ack to text, so both 200 and "200"
                                // match.
                                if ("200".equals(object.optString("ack")) && data != null) {
                                    synchronized (mSections) {
                                        // Clearing and refilling under one lock means the getters
                                        // never see the maps mid-loop.
                                        mSections.clear();
                                        mVideos.clear();
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject section = data.getJSONObject(i);
                                            String type = section.optString("type");
                                            // A repeated type keeps its first position but takes
                                            // the later icon and the later video list.
                                            mSections.put(type, section.optString("icon"));
                                            JSONArray list = section.optJSONArray("list");
                                            // A section without a list gets an empty one, so it
                                            // still appears in getVideoSectionList with no videos.
                                            List<DemosInfo> videos = list == null ? new ArrayList<DemosInfo>()
                                                    : JAGson.getInstance().fromJson(list.toString(), new TypeToken<List<DemosInfo>>() {
                                            }.getType());
                                            mVideos.put(type, videos);
                                            for (DemosInfo video : videos) {
                                                mDevices.put(video.getUID(), createDemoWrapper(video));
                                            }
                                        }
                                    }
                                    errCode = 0;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (listener != null) {
                            // Called exactly once per refresh, always with isCache false.
                            listener.onRefreshCompleted(errCode, false);
                        }
                    }
                });
    }

    /**
     * 演示设备：按 id 和通道数（不大于 0 时为 1）建成设备，同 DeviceListManager 建摄像机；各通道的 extra 为该演示信息。
     */
    private DeviceWrapper createDemoWrapper(DemosInfo demo) {
        DeviceInfo info = new DeviceInfo();
        info.setEseeid(demo.getUID());
        // A count of 0 or below becomes 1, e.g. a demo reporting 0 still gets camera 0.
        info.setChannel_count(demo.getChannelCount() > 0 ? demo.getChannelCount() : 1);
        JADevProperty property = new JADevProperty();
        property.eseeId = demo.getUID();
        property.setExtra(info);
        MonitorDeviceBuilder builder = new MonitorDeviceBuilder();
        builder.setProperty(property);
        for (int i = 0; i < info.getChannel_count(); i++) {
            JACamera camera = new JACamera(i);
            // Each camera's extra is the DemosInfo itself, which BaseDevWrapper.getDemoInfo reads
            // back; getCameraInfo returns null for these channels.
            camera.getProperty().setExtra(demo);
            builder.add(camera);
        }
        // The anonymous subclass is the only thing that makes isDemo return true for these
        // wrappers.
        return new DeviceWrapper(new JADevice(builder)) {
            @Override
            public boolean isDemo() {
                return true;
            }
        };
    }

    public List<String> getVideoSectionList() {
        synchronized (mSections) {
            // Returns null rather than an empty list when nothing has been loaded, so callers must
            // check for null.
            return mSections.isEmpty() ? null : new ArrayList<>(mSections.keySet());
        }
    }

    public String getVideoSectionIcon(String type) {
        synchronized (mSections) {
            return mSections.get(type);
        }
    }

    /**
     * 某分类下的演示视频；没有该分类时为空列表。
     */
    public List<DemosInfo> getVideoList(String type) {
        synchronized (mSections) {
            List<DemosInfo> videos = mVideos.get(type);
            // Returns a copy, so callers can change the list without touching the stored one.
            return videos == null ? new ArrayList<DemosInfo>() : new ArrayList<>(videos);
        }
    }

    public DeviceWrapper findDevice(String id) {
        // A null id is answered without a lookup, since ConcurrentHashMap rejects null keys.
        return id == null ? null : mDevices.get(id);
    }
}
