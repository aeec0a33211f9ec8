/*
 * Declares, as abstract methods only, the device-side operations a concrete controller must
 * supply. They cover groups and their cameras, device lists and status, adding and editing
 * devices, firmware checks, thumbnails, locally kept device and cloud-video records, logs, tutk
 * bonds, demo lists, and alert and push messages. Most methods share one calling shape: their own
 * arguments, then a java.lang.reflect.Type for the result, then a JAResultListener<Integer, T>
 * whose T is bounded by BaseInfo. Some return a long and the rest return void. The declarations
 * fix only these types, so behaviour, including what a returned long carries, belongs to each
 * subclass.
 */
package com.dalvafen.http.api.base;

import android.content.Context;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Being abstract and without bodies, it cannot be instantiated; a subclass must implement every
 * method below or stay abstract itself. Each method declares its own T, chosen per call and
 * usually inferred from the listener argument, so one controller instance can deliver results of
 * different BaseInfo subtypes.
 */
public abstract class BaseDeviceController extends BaseAPI {

    public abstract <T extends BaseInfo> long addGroup(String key, String sessionId, String groupName, String remark, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long deleteGroup(String key, String groupId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long modifyGroup(String key, String sessionId, String groupName, String remark, String groupId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The cloud and tutk flags are independent booleans, so callers can ask for any of four
     * combinations; how each combination changes the list is decided by the implementing class.
     */
    public abstract <T extends BaseInfo> long getGroupList(String key, boolean cloud, boolean tutk, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long iotThirdChannelLogin(int serviceType, String sessionId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * isFreeze is a String rather than a boolean, so callers must pass the textual form the
     * implementation expects; deleteGroupCamera below takes the same three strings in the same
     * order.
     */
    public abstract <T extends BaseInfo> long addGroupCamera(String isFreeze, String cameraId, String groupId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long deleteGroupCamera(String isFreeze, String cameraId, String groupId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * getDeviceListV3 and getDeviceList below have identical parameter lists, so a caller switches
     * between them by name alone; nothing in either signature marks one as preferred.
     */
    public abstract <T extends BaseInfo> long getDeviceListV3(String key, String groupId, int serviceType, boolean freeRefresh, boolean isInner, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceList(String key, String groupId, int serviceType, boolean freeRefresh, boolean isInner, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getTempDeviceList(String key, String sessionId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The port goes in as a String here, while saveGlobalDeviceInfo takes it as an int, so a
     * caller moving a device between the two needs a conversion.
     */
    public abstract <T extends BaseInfo> long addDevice(String key, String name, String remark, String ip, String port,
                                       String uid, int type, int channel, String user, String password, boolean newDevice, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Takes every argument of addDevice plus category and baseType, inserted before newDevice, and
     * qrcode after it. Because several neighbouring arguments are Strings, a wrong order still
     * compiles.
     */
    public abstract <T extends BaseInfo> long addDeviceWithType(String key, String name, String remark, String ip, String port,
                                           String uid, int type, int channel, String user, String password, int category, String baseType, boolean newDevice, String qrcode, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The device is named by a long deviceId, and there is no user parameter, so the account name
     * cannot be changed through this call.
     */
    public abstract <T extends BaseInfo> long modifyDevice(String key, long deviceId, String name, String remark, String ip, String port,
                                          int type, int channel, String password, boolean newDevice, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long modifyCamera(String key, int channel, String name, String cameraId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long deleteDevice(String key, long deviceId, boolean isPanel, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceVersion(List<String> uidList, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The only method in the class that needs an Android Context. getDeviceVersion takes a list of
     * uids and checkFWVersion takes an array of DeviceFWInfo, while this one checks a single
     * device from separate strings.
     */
    public abstract <T extends BaseInfo> long checkFirmware(Context context, String model, String uid, String version, String device, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long checkFWVersion(DeviceFWInfo[] deviceInfos, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long addGroupDevices(List<LocalDevice2XInfo> deviceList, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceThirdParam(String serialId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * This method and the others that return void give the caller nothing at call time, so any
     * outcome reaches the caller only through the listener.
     */
    public abstract <T extends BaseInfo> void getThumb(String key, int width, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> void updateThumb(String key, int channel, String path, long time, boolean isLocal, int width, int height, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> void updateThumbs(ThumbListInfo backInfo, Type backType, JAResultListener<Integer, T> listener);

    /**
     * deviceId is a String here, while modifyDevice and deleteDevice take a long deviceId, so the
     * two forms are not interchangeable. The float geometry values and the byte array pref are
     * passed alongside the picture width and height.
     */
    public abstract <T extends BaseInfo> void putFishParam(String deviceId, int correctType, float pointX, float pointY, float radius, float startAngle, float offsetX, float offsetY, byte[] pref, int iPicWidth, int iPicHeight, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> void saveLog(int logLevel, String position, String deviceUid, String content, int logCategory, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Neither this method nor saveGlobalDeviceInfo has a listener or return value, so the
     * signature gives no success signal; a stored record can only be checked afterwards through
     * readGlobalDeviceInfo or readAllGlobalDeviceInfo.
     */
    public abstract void deleteGlobalDeviceInfo(String serialId);

    /**
     * There is no backType parameter, so T is fixed only by the listener's declared type.
     */
    public abstract <T extends BaseInfo> void readAllGlobalDeviceInfo(JAResultListener<Integer, T> listener);

    public abstract void saveGlobalDeviceInfo(String serialId, String name, String ip, String user, int port, String password);

    public abstract <T extends BaseInfo> void readGlobalDeviceInfo(String serialId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * range is a plain int; the values it accepts are defined by the implementation.
     */
    public abstract <T extends BaseInfo> void removeLog(int range, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> void readLog(Type backType, JAResultListener<Integer, T> listener);

    /**
     * The cloud-video record is saved as a whole CloudVideoInfo, deleted by deviceId and read back
     * by account, so the three calls use different keys for the same records.
     */
    public abstract void deleteCloudVideoInfo(String deviceId);

    public abstract void saveCloudVideoInfo(CloudVideoInfo videoInfo);

    public abstract <T extends BaseInfo> void readCloudVideoInfo(String account, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getShareIdToPlayCount(long shareId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> void updateMessageReadCount(String uid, String phone, int channel, boolean gsps, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> void getMessageReadCount(String uid, String phone, Type backType, JAResultListener<Integer, T> listener);

    /**
     * requestFixNvr and checkNvrFwShouldFix share one signature built on a String array, so only
     * the method name tells them apart.
     */
    public abstract <T extends BaseInfo> long requestFixNvr(String[] requestArr, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long checkNvrFwShouldFix(String[] requestArr, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The request body is passed as an already built JSON string, so the caller is responsible for
     * its content. needTokenId is the only flag, and setPrivateStore below takes the same JSON
     * with a key instead.
     */
    public abstract <T extends BaseInfo> long getPrivateStore(String privateStoreCreateJson, boolean needTokenId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long setPrivateStore(String key, String privateStoreCreateJson, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Updating takes full DeviceInfo objects, while the two reads below take only a list of ids or
     * a single id.
     */
    public abstract <T extends BaseInfo> long updateGroupTutkBond(List<DeviceInfo> deviceInfoList, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getGroupTutkBond(List<String> deviceIdList, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getSingleTutkBond(String deviceId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long cleanHistoryWarningMsg(String key, String sessionId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getVideoDemoToList(String key, String position, Type backType, JAResultListener<Integer, T> listener);

    /**
     * freeRefresh is an int here but a boolean in getDeviceList, and the session id in
     * updateDemoList is a long rather than the Strings used elsewhere.
     */
    public abstract <T extends BaseInfo> long getDemoList(int serviceType, int freeRefresh, String deviceId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long updateDemoList(long sessionId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long uploadModel(String model, String serial, Type backType, JAResultListener<Integer, T> listener);

    /**
     * There are three alert-message queries. This one filters by time range, type and level; the
     * push-node variant adds paging and the id and sn values; the V6 variant keeps paging and type
     * but drops the time range and level.
     */
    public abstract <T extends BaseInfo> long getAlertMessages(String sid, String startTime, int type, int level, String endTime, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getAlertMessagesWithPushNode(String sid, String id, String sn, int pageNum, int pageSize, String startTime, String endTime, int type, int level, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getAlertMessagesWithPushNodeV6(String sid, String id, String sn, int pageNum, int pageSize, int type, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long uploadDeviceThirdId(String identityId, String pushIdentity, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getAppWarningVoiceList(String identityId, String pushIdentity, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long updateThirdBindStatus(String identityId, boolean isThirdUser, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long userAddDevice(String key, String name, String remark, String deviceId, String password, int serviceType, boolean networkVersion, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceBelong(String key, String deviceId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getSessionId(String key, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Overloaded with the next method, which adds a leading key. Java picks between them by
     * argument count, so omitting the key silently selects this form.
     */
    public abstract <T extends BaseInfo> long getDeviceListStatus(List<String> deviceList, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceListStatus(String key, List<String> deviceList, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceStatus(String key, long shareId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long checkDeviceAllowBeAdded(String key, String deviceId, String originUserId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long queryQrDevice(String key, String code, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceInfo(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long enablePush(String key, String sn, boolean enable, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getSystemMessageList(String key, String id, int pageNum, int pageSize, String sn, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceOnLineStatus(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getPushStatus(String key, String sn, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getDeviceListServer(List<String> deviceList, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Unlike the other methods, key here is an array of Strings.
     */
    public abstract <T extends BaseInfo> long getPushNodeServer(String[] key, String sn, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getAppService(String key, int type, String sn, Type backType, JAResultListener<Integer, T> listener);

}
