/*
 * Builds the three OneNet platform requests against the OneNet host name and hands each to
 * JAHttpManager under the third-party client tag. The listener gets the reply, and each method
 * returns whatever doCall returns.
 */
package com.dalvafen.onenet.moduleonenet.api;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneNet 平台接口：设备在线状态、云台命令与录像播放地址。请求以设备的 master key 认证（api-key 头），
 * 结果为 {errno, error, data|result}，原样交给 JAResponseListener。
 */
public class OneNetAPIManager {

    /**
     * Volatile so the double-checked getInstance sees a fully built instance.
     */
    private static volatile OneNetAPIManager sInstance;

    public static OneNetAPIManager getInstance() {
        if (sInstance == null) {
            synchronized (OneNetAPIManager.class) {
                if (sInstance == null) {
                    sInstance = new OneNetAPIManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询设备在线状态（调用方按 ServerAPI 的顺序传入：master key，OneNet 设备 id）。
     */
    public long queryDeviceStatus(String masterKey, String oneNetId, JAResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The single OneNet device id goes in the devIds query parameter.
        params.put("devIds", oneNetId);
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getOneNetHostName() + "/devices/status");
        build.setEntityForGET(params);
        // A null master key becomes an empty api-key header instead of a missing one; the other
        // two requests do the same.
        build.setHeader("api-key", masterKey == null ? "" : masterKey);
        build.setGet();
        return JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.THIRD_PART, build.build(), listener);
    }

    /**
     * 下发云台命令。
     */
    public long sendPTZCommand(String masterKey, String oneNetId, int channel, int controlType, int direction, int speed, JAResponseListener listener) {
        JSONObject body = new JSONObject();
        try {
            // The channel is zero-based here and one-based on the platform, so channel 0 is sent
            // as channel_id 1.
            body.put("channel_id", channel + 1);
            body.put("type", controlType);
            body.put("direction", direction);
            body.put("speed", speed);
        } catch (JSONException ignored) {
        }
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", oneNetId);
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getOneNetHostName() + "/ipc/ptz");
        // device_id goes in the query and the JSON body goes in as the entity; unlike the other
        // two requests, this one never calls setGet.
        build.setEntityForGET(params);
        build.setEntity(body.toString());
        build.setHeader("api-key", masterKey == null ? "" : masterKey);
        return JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.THIRD_PART, build.build(), listener);
    }

    /**
     * 取设备某通道的录像播放地址与播放令牌。
     */
    public long getPlayAddress(String masterKey, String oneNetId, int channel, JAResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", oneNetId);
        // The same shift as in sendPTZCommand; for example, channel 2 asks for channel_id 3.
        params.put("channel_id", channel + 1);
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getOneNetHostName() + "/ipc/video/play_address");
        build.setEntityForGET(params);
        build.setHeader("api-key", masterKey == null ? "" : masterKey);
        build.setGet();
        return JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.THIRD_PART, build.build(), listener);
    }
}
