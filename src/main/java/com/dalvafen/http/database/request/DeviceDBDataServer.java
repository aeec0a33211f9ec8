/*
 * Reads and writes a greenDAO DaoSession for local device and camera records, camera groups,
 * cached list payloads, thumbnails with fisheye parameters, message read counts, logs, presets,
 * cloud-video cache records, global device records and tones. Callers pass the DaoSession and
 * usually a DBRequest, and most methods answer through request.callback(code, json, error), with 1
 * for success and -1 for failure and results serialised by the shared JAGson instance. Cameras are
 * tied to devices by device_id, and cameras to groups through LocalGroupJoinCameraInfo rows, so
 * deletes remove join rows first, then cameras, then the device or group. The private store and
 * cached list tables act as single-row stores: the first row loaded is the one read and updated.
 */
package com.dalvafen.http.database.request;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.database.gen.CloudVideoInfoDao;
import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.GlobalDeviceInfoDao;
import com.dalvafen.http.database.gen.LocalCameraInfoDao;
import com.dalvafen.http.database.gen.LocalDeviceFishParamDao;
import com.dalvafen.http.database.gen.LocalDeviceInfoDao;
import com.dalvafen.http.database.gen.LocalGroupInfoDao;
import com.dalvafen.http.database.gen.LocalGroupJoinCameraInfoDao;
import com.dalvafen.http.database.gen.LocalListInfoDao;
import com.dalvafen.http.database.gen.LocalLogInfoDao;
import com.dalvafen.http.database.gen.LocalMessageInfoDao;
import com.dalvafen.http.database.gen.LocalPrivateStoreInfoDao;
import com.dalvafen.http.database.gen.LocalThumbsMapInfoDao;
import com.dalvafen.http.database.gen.LocalToneInfoDao;
import com.dalvafen.http.database.gen.PresetInfoDao;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.CacheDeviceInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.FishParam;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.SimpleCameraIdsInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalDeviceFishParam;
import com.dalvafen.http.pojo.device.database.LocalDeviceInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupInfo;
import com.dalvafen.http.pojo.device.database.LocalGroupJoinCameraInfo;
import com.dalvafen.http.pojo.device.database.LocalListInfo;
import com.dalvafen.http.pojo.device.database.LocalThumbsMapInfo;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.dalvafen.http.pojo.device.database.PresetInfo;
import com.dalvafen.http.pojo.message.OSSLogInfo;
import com.dalvafen.http.pojo.message.OSSLogListInfo;
import com.dalvafen.http.pojo.message.database.LocalLogInfo;
import com.dalvafen.http.pojo.message.database.LocalMessageInfo;
import com.dalvafen.http.pojo.user.ConvenientStatusInfo;
import com.dalvafen.http.pojo.user.LocalPrivateStoreInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Has no fields or instance state; every helper is static and takes the DaoSession to work on, so
 * the database work runs on whichever thread calls it.
 */
public class DeviceDBDataServer {


    /**
     * Builds the verify value from a millisecond timestamp and the device credentials: both
     * credentials are URL-encoded, joined with the whole-second timestamp as
     * "seconds&user&password&", and the result comes from EncryptionUtil.encryptVerify. A null
     * user or password gives null instead of a verify value.
     */
    public static String genDeviceVerify(long timestamp, String deviceUser, String devicePassword) {
        if (deviceUser != null && devicePassword != null) {
            try {
                // Encoding first keeps a literal "&" inside a credential from being read as a
                // separator, so a password of a&b is written as a%26b and a space becomes "+".
                deviceUser = URLEncoder.encode(deviceUser, "utf-8");
                devicePassword = URLEncoder.encode(devicePassword, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The timestamp is cut to whole seconds by integer division, so 1500 ms and 1999 ms
            // both give "1&...". Note the trailing "&" after the password.
            return EncryptionUtil.encryptVerify(timestamp / 1000L + "&" + deviceUser + "&" + devicePassword + "&");
        } else {
            return null;
        }
    }

    /**
     * Creates camera rows for channels startIndex up to totalCount - 1, all tied to device_id. The
     * returned array has totalCount - startIndex entries, and slot 0 holds channel startIndex. A
     * startIndex equal to totalCount gives an empty array; a larger one makes the array size
     * negative and throws.
     */
    private static LocalCameraInfo[] genNewCameraInfos(int startIndex, int totalCount, long device_id, String deviceName) throws Exception {
        LocalCameraInfo[] cameraInfos = new LocalCameraInfo[totalCount - startIndex];

        String channelNamePrefix = "" + device_id;
        // Keeps the last seven decimal digits of device_id. For example, 9876543210 gives
        // "6543210". device_id must have at least seven digits, or substring throws before the
        // loop and the exception reaches the caller.
        channelNamePrefix = channelNamePrefix.substring(channelNamePrefix.length() - 7);

        for (int i = startIndex; i < totalCount; i++) {
            // Display names are 1-based while the stored channel is 0-based, so channel 0 of a
            // device nicknamed Cam is named "Cam:1".
            String channelName = deviceName + ":" + (i + 1);
            int camera_id;
            try {
                // The camera id is the seven-digit prefix followed by the channel number in
                // decimal. For example, prefix 6543210 and channel 3 give 65432103. With channel
                // numbers up to two digits the result has at most nine digits and fits in an int.
                camera_id = Integer.parseInt(channelNamePrefix + i);
            } catch (Exception e) {
                // Used only if the concatenated digits fail to parse. It draws a random id below
                // 999999999, which is not checked against existing camera ids.
                camera_id = new Random().nextInt(999999999);
            }

            LocalCameraInfo localCameraInfo = new LocalCameraInfo();
            localCameraInfo.setDevice_id(device_id);
            localCameraInfo.setCamera_id(camera_id);
            localCameraInfo.setChannel(i);
            localCameraInfo.setName(channelName);
            localCameraInfo.setRemark(channelName);
            // Offsetting by startIndex lets modifyDevice append channels after the existing ones
            // while still filling the array from slot 0.
            cameraInfos[i - startIndex] = localCameraInfo;
        }

        return cameraInfos;
    }

    /**
     * Builds an unsaved device row from the given fields. A channel_count of 0 is stored as 1,
     * matching the single camera row that addDeviceWithType creates in that case. The verify value
     * is computed here from the stored credentials.
     */
    private static LocalDeviceInfo genNewDeviceInfo(long device_id, String eseeid, String tutkid, String deviceUser, String devicePassword, String deviceName, int devicetype, int channel_count, String detail, String devid, int real_type, String capabilities, boolean isTemp, String account, String token) throws Exception {
        LocalDeviceInfo deviceInfo = new LocalDeviceInfo();
        if (channel_count == 0) {
            channel_count = 1;
        }

        String savedEseeid = eseeid;
        // Temporary devices store eseeid with ":" and the account appended, so the same eseeid can
        // be stored under more than one account. genNewDeviceListInfo strips this suffix again
        // when it lists temporary devices.
        if (isTemp) {
            savedEseeid = eseeid + ":" + account;
        }

        deviceInfo.setDevice_id(device_id);
        deviceInfo.setEseeid(savedEseeid);
        deviceInfo.setTutkid(tutkid);
        deviceInfo.setSerial_id(devid);
        deviceInfo.setDevice_user(deviceUser);
        deviceInfo.setDevice_password(devicePassword);
        deviceInfo.setNickname(deviceName);
        deviceInfo.setDevicetype(devicetype);
        deviceInfo.setChannel_count(channel_count);
        deviceInfo.setDetail(detail);
        // device_id is passed as the timestamp because addDeviceWithType makes it from
        // System.currentTimeMillis(), so the verify value carries the creation time in seconds.
        deviceInfo.setVerify(genDeviceVerify(device_id, deviceUser, devicePassword));
        deviceInfo.setReal_type(real_type);
        deviceInfo.setCapabilities(capabilities);

        deviceInfo.setIsTemp(isTemp);
        deviceInfo.setAccount(account);
        deviceInfo.setToken(token);

        //20位的eseeid归为TUTK体系
        if (eseeid.length() == 20) {
            deviceInfo.setId_system("TUTK");
        }
        return deviceInfo;
    }

    /**
     * Adds one device and its camera rows. The device key is the current time in milliseconds, and
     * the camera ids are derived from it in genNewCameraInfos. A temporary device needs a
     * non-empty encoded token and fails with -1 before anything is written if it lacks one. Any
     * exception during creation or insertion is reported as -1 with an IOException that carries
     * the exception text.
     */
    protected static <T extends BaseInfo> void addDeviceWithType(
            String token,
            String eseeid,
            String tutkid,
            String deviceUser,
            String devicePassword,
            String deviceName,
            int devicetype,
            int channel_count,
            String detail,
            String devid,
            int real_type,
            String capabilities,
            boolean isTemp,
            String account,
            DBRequest<T> request,
            DaoSession daoSession) {

        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();
        LocalCameraInfoDao localCameraInfoDao = daoSession.getLocalCameraInfoDao();
        try {
            String realToken = null;
            // Only temporary devices keep a token. The token is stored in the form returned by
            // EncryptionUtil.encode, and getTempDeviceList later compares it in that same form.
            if (isTemp) {
                if (token != null) {
                    realToken = EncryptionUtil.encode(token.getBytes());
                }
                if (TextUtils.isEmpty(realToken)) {
                    request.callback(-1, null, null);
                    return;
                }
            }

            long deviceId = System.currentTimeMillis();
            // Cameras are inserted before the device row. Zero channels is treated as one here as
            // well, so the count of camera rows matches the channel_count that genNewDeviceInfo
            // stores.
            LocalCameraInfo[] cameralist = genNewCameraInfos(0, channel_count == 0 ? 1 : channel_count, deviceId, deviceName);
            localCameraInfoDao.insertInTx(cameralist);

            // realToken stays null for permanent devices, so only temporary rows carry a token
            // value.
            LocalDeviceInfo deviceInfo = genNewDeviceInfo(deviceId, eseeid, tutkid, deviceUser, devicePassword, deviceName, devicetype, channel_count, detail, devid, real_type, capabilities, isTemp, account, realToken);
            localDeviceInfoDao.insert(deviceInfo);

            request.callback(1, null, null);
        } catch (Exception e) {
            request.callback(-1, null, new IOException(e.toString()));
        }
    }

    /**
     * Imports a batch of LocalDevice2XInfo records as permanent devices by calling
     * addDeviceWithType once for each. That method calls back on every device, so a request for n
     * devices receives n results from it plus the final 1 sent here.
     */
    protected static <T extends BaseInfo> void addGroupDevices(List<LocalDevice2XInfo> deviceInfos, DBRequest<T> request, DaoSession daoSession) {
        for (Iterator<LocalDevice2XInfo> iterator = deviceInfos.iterator(); iterator.hasNext(); ) {
            LocalDevice2XInfo localDevice2XInfo = iterator.next();
            // A source devicetype of 4 is stored as 46, and every other value is stored as 0.
            int devicetype = localDevice2XInfo.getDevicetype() == 4 ? 46 : 0;
            // A non-empty devid is stored with the literal prefix "JA". An empty or null one is
            // stored as null.
            String devid = TextUtils.isEmpty(localDevice2XInfo.getDevid()) ? null : "JA" + localDevice2XInfo.getDevid();
            addDeviceWithType(null, localDevice2XInfo.getEseeid(), null, localDevice2XInfo.getUser(), localDevice2XInfo.getPwd(), localDevice2XInfo.getNickname(), devicetype, localDevice2XInfo.getChannel_count(), null, devid, 0, null, false, null, request, daoSession);
        }
        request.callback(1, null, null);
    }

    /**
     * Removes every device row whose device_id equals device_key, together with that device's
     * cameras and the group memberships of those cameras. Any exception is printed and reported as
     * -1.
     */
    protected static <T extends BaseInfo> void deleteDevice(String token, long device_key, DBRequest<T> request, DaoSession daoSession) {

        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();
        LocalCameraInfoDao localCameraInfoDao = daoSession.getLocalCameraInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = daoSession.getLocalGroupJoinCameraInfoDao();

        boolean hasOK = false;
        try {
            // device_key is bound as a decimal string because queryRaw takes String arguments.
            List<LocalDeviceInfo> deviceInfos = localDeviceInfoDao.queryRaw("where device_id = ?", device_key + "");

            if (deviceInfos != null) {
                for (LocalDeviceInfo deviceInfo : deviceInfos) {
                    List<LocalCameraInfo> cameralist = deviceInfo.getCameralist();
                    if (cameralist != null && cameralist.size() > 0) {
                        //删除分组内指定相机数据
                        String[] ids = new String[cameralist.size()];
                        // Adds one placeholder per camera, joined with "or". For three cameras the
                        // clause reads "where camera_id = ? or camera_id = ? or camera_id = ? ",
                        // and ids holds the three camera ids in the same order.
                        String where = "where camera_id = ? ";
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = cameralist.get(i).getCamera_id() + "";
                            if (i > 0) {
                                where += "or camera_id = ? ";
                            }
                        }

                        List<LocalGroupJoinCameraInfo> groupJoinCameraInfos = localGroupJoinCameraInfoDao.queryRaw(where, ids);
                        if (groupJoinCameraInfos != null && groupJoinCameraInfos.size() > 0) {
                            // Join rows are deleted before the cameras they point to, so no group
                            // keeps a membership for a camera that is gone.
                            localGroupJoinCameraInfoDao.deleteInTx(groupJoinCameraInfos);
                        }
                        localCameraInfoDao.deleteInTx(cameralist);
                    }
                }
                localDeviceInfoDao.deleteInTx(deviceInfos);
                // Success is reported whenever the query returned a list, including an empty one,
                // so deleting an unknown device_key still gives 1.
                hasOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(hasOK ? 1 : -1, null, null);

    }

    /**
     * Converts stored device rows, with their cameras, into the DeviceListInfo response shape.
     * With needFilterIsTemp false, temporary rows are dropped. With it true, every row passed in
     * is kept and its eseeid loses the ":account" suffix. A null input returns null, which callers
     * treat as failure.
     */
    private static DeviceListInfo genNewDeviceListInfo(List<LocalDeviceInfo> deviceInfos, boolean needFilterIsTemp) throws Exception {
        if (deviceInfos != null) {
            List<DeviceInfo> retInfos = new ArrayList<>();
            for (LocalDeviceInfo deviceInfo : deviceInfos) {
                // In the permanent-list mode temporary rows are skipped, so getDeviceList never
                // shows devices that were added under a token.
                if (!needFilterIsTemp && deviceInfo.getIsTemp()) {
                    continue;
                }

                String eseeid = deviceInfo.getEseeid();
                if (needFilterIsTemp) {
                    // The part before the first ":" is kept whenever a ":" is present. For
                    // example, "ABC:user" becomes "ABC". Only the first two parts are looked at,
                    // so any later ":"-separated parts are dropped as well.
                    String[] eseeidStrs = eseeid.split(":");
                    if (eseeidStrs.length >= 2) {
                        eseeid = eseeidStrs[0];
                    }
                }

                DeviceInfo info = new DeviceInfo();
                info.setDevice_id(deviceInfo.getDevice_id());
                info.setEseeid(eseeid);
                info.setSerial_id(deviceInfo.getSerial_id());
                info.setStatus(deviceInfo.getStatus());
                info.setVerify(deviceInfo.getVerify());
                info.setChannel_count(deviceInfo.getChannel_count());
                info.setNickname(deviceInfo.getNickname());
                info.setImgurl(deviceInfo.getImgurl());
                info.setDevicetype(deviceInfo.getDevicetype());
                info.setTutkid(deviceInfo.getTutkid());
                info.setDetail(deviceInfo.getDetail());
                info.setDevice_user(deviceInfo.getDevice_user());
                info.setDevice_password(deviceInfo.getDevice_password());
                info.setMonopoly(deviceInfo.getMonopoly());
                info.setIs_editpwd(deviceInfo.getIs_editpwd());
                info.setReal_type(deviceInfo.getReal_type());
                // The temp flag comes from the list mode, not from the row itself; in the
                // temporary mode every row passed in is a temporary one.
                info.setTemp(needFilterIsTemp);
                info.setSystem(deviceInfo.getId_system());

                String deviceCapStr = deviceInfo.getCapabilities();
                if (!TextUtils.isEmpty(deviceCapStr)) {
                    // The capabilities column holds a JSON array of integers, such as "[1,5,9]",
                    // which is parsed into a List<Integer>. An empty or null column leaves the
                    // capabilities unset rather than setting an empty list.
                    List<Integer> capabilities = JAGson.getInstance().fromJson(deviceCapStr, new TypeToken<List<Integer>>() {
                    }.getType());
                    info.setCapabilities(capabilities);
                }

                // Only camera id, channel, name and remark are copied into the response; device_id
                // and the row key are not exposed.
                List<LocalCameraInfo> cameralist = deviceInfo.getCameralist();
                if (cameralist != null) {
                    List<CameraInfo> retCameralist = new ArrayList<>();
                    for (LocalCameraInfo cameraInfo : cameralist) {
                        CameraInfo cameraInfo1 = new CameraInfo();
                        cameraInfo1.setCamera_id(cameraInfo.getCamera_id());
                        cameraInfo1.setChannel(cameraInfo.getChannel());
                        cameraInfo1.setName(cameraInfo.getName());
                        cameraInfo1.setRemark(cameraInfo.getRemark());
                        retCameralist.add(cameraInfo1);
                    }

                    info.setCameralist(retCameralist);
                }

                retInfos.add(info);
            }

            DeviceListInfo deviceListInfo = new DeviceListInfo();
            deviceListInfo.setCount(retInfos.size());
            deviceListInfo.setList(retInfos);

            return deviceListInfo;
        }
        return null;
    }

    /**
     * Returns every permanent device as JSON in a DeviceListInfo. Temporary rows are filtered out
     * by genNewDeviceListInfo. Any exception, or a null list, gives -1.
     */
    protected static <T extends BaseInfo> void getDeviceList(String token,
                                                             String account,
                                                             int listtype,
                                                             boolean needTutkId,
                                                             boolean needChannelInfo,
                                                             DBRequest<T> request,
                                                             DaoSession daoSession) {
        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();
        try {
            List<LocalDeviceInfo> LocalDeviceInfo = localDeviceInfoDao.loadAll();
            DeviceListInfo deviceListInfo = genNewDeviceListInfo(LocalDeviceInfo, false);
            if (deviceListInfo != null) {
                request.callback(1, JAGson.getInstance().toJson(deviceListInfo), null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(-1, null, null);
    }

    /**
     * Returns the temporary devices that belong to the caller. A row matches if its stored token
     * equals the encoded form of token, or, failing that, if its account equals a non-empty
     * account. A null or empty encoded token fails at once, and no match gives -1.
     */
    protected static <T extends BaseInfo> void getTempDeviceList(String token, String account, DBRequest<T> request, DaoSession daoSession) {

        String realToken = null;
        if (token != null) {
            realToken = EncryptionUtil.encode(token.getBytes());
        }
        if (TextUtils.isEmpty(realToken)) {
            request.callback(-1, null, null);
            return;
        }

        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();
        try {
            // The boolean is_temp column is matched against "1", the value it is stored as.
            List<LocalDeviceInfo> localDeviceInfos = localDeviceInfoDao.queryRaw("where is_temp = ? ", "1");
            if (localDeviceInfos != null && localDeviceInfos.size() > 0) {
                List<LocalDeviceInfo> retLocalDeviceInfos = new ArrayList<>();
                for (LocalDeviceInfo localDeviceInfo : localDeviceInfos) {
                    // The token match is tried first; the account is compared only when the token
                    // does not match, and an empty account never matches.
                    if (localDeviceInfo.getToken() != null && localDeviceInfo.getToken().equals(realToken)) {
                        retLocalDeviceInfos.add(localDeviceInfo);
                    } else if (!TextUtils.isEmpty(account) && localDeviceInfo.getAccount() != null && localDeviceInfo.getAccount().equals(account)) {
                        retLocalDeviceInfos.add(localDeviceInfo);
                    }
                }

                if (retLocalDeviceInfos.size() > 0) {
                    DeviceListInfo deviceListInfo = genNewDeviceListInfo(retLocalDeviceInfos, true);
                    if (deviceListInfo != null) {
                        request.callback(1, JAGson.getInstance().toJson(deviceListInfo), null);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }

        request.callback(-1, null, null);
    }

    /**
     * Applies a partial update to the first row for device_key. Each field changes only when its
     * argument is given: a non-empty user or name, a non-null password, tutkid or devid, a devtype
     * of 0 or more, and a channel from 1 to 36. An unknown device_key or any exception reports -1.
     */
    protected static <T extends BaseInfo> void modifyDevice(String token, long device_key, String tutkid, String user, String password, String name, int devtype, int channel, String devid, DBRequest<T> request, DaoSession daoSession) {

        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();
        LocalCameraInfoDao localCameraInfoDao = daoSession.getLocalCameraInfoDao();

        boolean hasOk = false;

        try {
            List<LocalDeviceInfo> localDeviceInfos = localDeviceInfoDao.queryRaw("where device_id = ?", device_key + "");
            if (localDeviceInfos != null && localDeviceInfos.size() > 0) {
                LocalDeviceInfo deviceInfo = localDeviceInfos.get(0);
                // A new user or password, or both, also refreshes the verify value, mixing the new
                // value with the stored one when only one is given. The password test is for null
                // rather than empty, so an empty string clears the stored password.
                if (!TextUtils.isEmpty(user) || password != null) {
                    String deviceUser;
                    String devicePassword;
                    if (!TextUtils.isEmpty(user)) {
                        deviceUser = user;
                        deviceInfo.setDevice_user(deviceUser);
                    } else {
                        deviceUser = deviceInfo.getDevice_user();
                    }

                    if (password != null) {
                        devicePassword = password;
                        deviceInfo.setDevice_password(devicePassword);
                    } else {
                        devicePassword = deviceInfo.getDevice_password();
                    }
                    // The verify value is rebuilt with the current time rather than the device's
                    // creation time, so it changes on every credential edit.
                    deviceInfo.setVerify(genDeviceVerify(System.currentTimeMillis(), deviceUser, devicePassword));

                }

                if (!TextUtils.isEmpty(name)) {
                    deviceInfo.setNickname(name);
                }

                if (devtype >= 0) {
                    deviceInfo.setDevicetype(devtype);
                }

                if (tutkid != null) {
                    deviceInfo.setTutkid(tutkid);
                }

                if (devid != null) {
                    deviceInfo.setSerial_id(devid);
                }

                // Changing the channel count also keeps the camera rows in step with it. Counts
                // outside 1 to 36 leave both the count and the cameras unchanged.
                if (channel > 0 && channel <= 36) {
                    deviceInfo.setChannel_count(channel);

                    List<LocalCameraInfo> cameralist = deviceInfo.getCameralist();
                    int oldChannel = cameralist.size();
                    // When shrinking, the first channel entries are removed from the list and the
                    // rest are deleted. For example, 4 cameras shrunk to 2 removes two from the
                    // front and deletes the remaining two.
                    if (oldChannel > channel) {
                        for (int i = 0; i < channel; i++) {
                            cameralist.remove(0);
                        }
                        localCameraInfoDao.deleteInTx(cameralist);
                    } else if (oldChannel < channel) {
                        // When growing, only the missing channels are created: going from 2 to 4
                        // adds channels 2 and 3. Their names use the nickname, which may already
                        // have been changed above in this same call.
                        localCameraInfoDao.insertInTx(genNewCameraInfos(oldChannel, channel, deviceInfo.getDevice_id(), deviceInfo.getNickname()));
                    }
                }

                // The device row is written only after the camera rows have been added or deleted.
                localDeviceInfoDao.update(deviceInfo);

                hasOk = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(hasOk ? 1 : -1, null, null);
    }

    /**
     * Updates the first camera whose camera_id equals camera_key. Only a non-empty name or remark
     * replaces the stored one, and an unknown key reports -1.
     */
    protected static <T extends BaseInfo> void modifyCamera(String token, int camera_key, String name, String remark, DBRequest<T> request, DaoSession daoSession) {

        boolean hasOK = false;

        LocalCameraInfoDao localCameraInfoDao = daoSession.getLocalCameraInfoDao();

        try {
            List<LocalCameraInfo> localCameraInfos = localCameraInfoDao.queryRaw("where camera_id = ?", camera_key + "");
            if (localCameraInfos != null && localCameraInfos.size() > 0) {
                LocalCameraInfo localCameraInfo = localCameraInfos.get(0);

                if (!TextUtils.isEmpty(name)) {
                    localCameraInfo.setName(name);
                }

                if (!TextUtils.isEmpty(remark)) {
                    localCameraInfo.setRemark(remark);
                }
                localCameraInfoDao.update(localCameraInfo);
                hasOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(hasOK ? 1 : -1, null, null);

    }

    /**
     * Keeps the private store as one JSON string in a single-row table. The first row is
     * overwritten if one exists; otherwise a row is inserted. Any successful write reports 1.
     */
    protected static <T extends BaseInfo> void setPrivateStore(String token, String privateStoreInfo, DBRequest<T> request, DaoSession daoSession) {

        boolean hasOk = false;

        LocalPrivateStoreInfoDao localPrivateStoreInfoDao = daoSession.getLocalPrivateStoreInfoDao();
        try {
            List<LocalPrivateStoreInfo> localPrivateStoreInfos = localPrivateStoreInfoDao.loadAll();
            if (localPrivateStoreInfos != null && localPrivateStoreInfos.size() > 0) {
                LocalPrivateStoreInfo localPrivateStoreInfo = localPrivateStoreInfos.get(0);

                localPrivateStoreInfo.setData(privateStoreInfo);

                localPrivateStoreInfoDao.update(localPrivateStoreInfo);
            } else {
                LocalPrivateStoreInfo localPrivateStoreInfo = new LocalPrivateStoreInfo();
                localPrivateStoreInfo.setData(privateStoreInfo);

                localPrivateStoreInfoDao.insert(localPrivateStoreInfo);
            }
            hasOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.callback(hasOk ? 1 : -1, null, null);

    }

    /**
     * Returns the stored private-store JSON, or, when no row exists or its data is empty, the JSON
     * from genEmptyPrivateInfo. An exception or a null list gives -1.
     */
    protected static <T extends BaseInfo> void getPrivateStore(String token, boolean needTid, DBRequest<T> request, DaoSession daoSession) {

        boolean hasOK = false;

        LocalPrivateStoreInfoDao localPrivateStoreInfoDao = daoSession.getLocalPrivateStoreInfoDao();
        try {
            List<LocalPrivateStoreInfo> localPrivateStoreInfos = localPrivateStoreInfoDao.loadAll();
            if (localPrivateStoreInfos != null) {
                LocalPrivateStoreInfo localPrivateStoreInfo = localPrivateStoreInfos.size() > 0 ? localPrivateStoreInfos.get(0) : null;
                request.callback(1, localPrivateStoreInfo != null && !TextUtils.isEmpty(localPrivateStoreInfo.getData()) ? localPrivateStoreInfo.getData() : genEmptyPrivateInfo(), null);

                hasOK = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasOK) {
            request.callback(-1, null, null);
        }
    }

    /**
     * Adds group memberships for the given camera ids, using only the ids that match existing
     * camera rows. For a new group (isReadyExisted false) the group row itself is inserted here,
     * and only when at least one camera matched, so a group is never created empty. Returns false
     * when no camera matched.
     */
    private static boolean handleGroupJoinCameraInfoInsert(boolean isReadyExisted,
                                                           LocalGroupInfo localGroupInfo,
                                                           List<Long> camera_idArray,
                                                           LocalCameraInfoDao localCameraInfoDao,
                                                           LocalGroupInfoDao localGroupInfoDao,
                                                           LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao) throws Exception {
        //添加分组内相机数据
        String[] ids = new String[camera_idArray.size()];
        // Builds one placeholder per id, as deleteDevice does; two ids give "where camera_id = ?
        // or camera_id = ? ".
        String where = "where camera_id = ? ";
        for (int i = 0; i < ids.length; i++) {
            ids[i] = camera_idArray.get(i).toString();
            if (i > 0) {
                where += "or camera_id = ? ";
            }
        }

        List<LocalCameraInfo> cameraInfos = localCameraInfoDao.queryRaw(where, ids);
        if (cameraInfos.size() > 0) {
            long groupIdForJoin;
            if (isReadyExisted) {
                groupIdForJoin = localGroupInfo.get_id();
            } else {
                // greenDAO's insert returns the new row id, which becomes the group key stored on
                // each join row.
                groupIdForJoin = localGroupInfoDao.insert(localGroupInfo);
            }
            LocalGroupJoinCameraInfo[] groupJoinCameraInfos = new LocalGroupJoinCameraInfo[cameraInfos.size()];
            for (int j = 0; j < groupJoinCameraInfos.length; j++) {
                LocalCameraInfo localCameraInfo = cameraInfos.get(j);
                LocalGroupJoinCameraInfo localGroupJoinCameraInfo = new LocalGroupJoinCameraInfo();
                // Each join row stores both forms of each side: the group's row key and its
                // group_id, and the camera's row key and its camera_id. deleteGroup and
                // modifyGroup look join rows up by group_id.
                localGroupJoinCameraInfo.setGroup_key(groupIdForJoin);
                localGroupJoinCameraInfo.setGroup_id(localGroupInfo.getGroup_id());
                localGroupJoinCameraInfo.setCamera_key(localCameraInfo.get_id());
                localGroupJoinCameraInfo.setCamera_id(localCameraInfo.getCamera_id());
                groupJoinCameraInfos[j] = localGroupJoinCameraInfo;
            }

            localGroupJoinCameraInfoDao.insertInTx(groupJoinCameraInfos);

            return true;
        }

        return false;
    }

    /**
     * Creates a group from camera_ids, a JSON object whose list holds camera ids. A null parse
     * result, an empty list, no matching cameras or an exception all report -1.
     */
    protected static <T extends BaseInfo> void addGroup(String token, String name, String remark, String camera_ids, DBRequest<T> request, DaoSession daoSession) {

        LocalCameraInfoDao localCameraInfoDao = daoSession.getLocalCameraInfoDao();
        LocalGroupInfoDao localGroupInfoDao = daoSession.getLocalGroupInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = daoSession.getLocalGroupJoinCameraInfoDao();

        boolean hasOK = false;

        try {
            SimpleCameraIdsInfo simpleCameraIdsInfo = JAGson.getInstance().fromJson(camera_ids, SimpleCameraIdsInfo.class);
            if (simpleCameraIdsInfo != null) {
                List<Long> camera_idArray = simpleCameraIdsInfo.getList();
                if (camera_idArray != null && camera_idArray.size() > 0) {
                    LocalGroupInfo localGroupInfo = new LocalGroupInfo();
                    // The group_id is the current time in milliseconds; it is the value clients
                    // later pass to deleteGroup and modifyGroup.
                    localGroupInfo.setGroup_id(System.currentTimeMillis());
                    localGroupInfo.setName(name);
                    localGroupInfo.setRemark(remark);

                    hasOK = handleGroupJoinCameraInfoInsert(false, localGroupInfo, camera_idArray,
                            localCameraInfoDao, localGroupInfoDao, localGroupJoinCameraInfoDao);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(hasOK ? 1 : -1, null, null);
    }

    /**
     * Deletes the groups whose group_id matches, along with the join rows of the first match. No
     * matching group reports -1.
     */
    protected static <T extends BaseInfo> void deleteGroup(String token, String group_id, DBRequest<T> request, DaoSession daoSession) {

        LocalGroupInfoDao localGroupInfoDao = daoSession.getLocalGroupInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = daoSession.getLocalGroupJoinCameraInfoDao();

        boolean hasOK = false;
        try {
            List<LocalGroupInfo> localGroupInfos = localGroupInfoDao.queryRaw("where group_id = ?", group_id);
            if (localGroupInfos.size() > 0) {
                //删除分组内指定相机数据
                List<LocalGroupJoinCameraInfo> groupJoinCameraInfos = localGroupJoinCameraInfoDao.queryRaw("where group_id = ?", "" + localGroupInfos.get(0).getGroup_id());
                // Join rows are removed before the group row, so no membership is left pointing at
                // a deleted group.
                localGroupJoinCameraInfoDao.deleteInTx(groupJoinCameraInfos);
                localGroupInfoDao.deleteInTx(localGroupInfos);
                hasOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(hasOK ? 1 : -1, null, null);
    }

    /**
     * Updates the group with the given group_id. A non-empty name or remark replaces the stored
     * value. A non-empty camera_ids replaces the whole membership: every join row is deleted, then
     * rows are added for the cameras that exist. An unknown group_id reports -1.
     */
    protected static <T extends BaseInfo> void modifyGroup(String token, String group_id, String name, String remark, String camera_ids, DBRequest<T> request, DaoSession daoSession) {

        LocalGroupInfoDao localGroupInfoDao = daoSession.getLocalGroupInfoDao();
        LocalCameraInfoDao localCameraInfoDao = daoSession.getLocalCameraInfoDao();
        LocalGroupJoinCameraInfoDao localGroupJoinCameraInfoDao = daoSession.getLocalGroupJoinCameraInfoDao();

        boolean hasOK = false;

        try {
            List<LocalGroupInfo> localGroupInfos = localGroupInfoDao.queryRaw("where group_id = ?", group_id);

            if (localGroupInfos.size() > 0) {
                LocalGroupInfo localGroupInfo = localGroupInfos.get(0);
                if (!TextUtils.isEmpty(name)) {
                    localGroupInfo.setName(name);
                }

                if (!TextUtils.isEmpty(remark)) {
                    localGroupInfo.setRemark(remark);
                }
                if (!TextUtils.isEmpty(camera_ids)) {
                    SimpleCameraIdsInfo simpleCameraIdsInfo = JAGson.getInstance().fromJson(camera_ids, SimpleCameraIdsInfo.class);
                    if (simpleCameraIdsInfo != null) {
                        List<Long> camera_idArray = simpleCameraIdsInfo.getList();
                        //删除分组内指定相机数据
                        List<LocalGroupJoinCameraInfo> groupJoinCameraInfos = localGroupJoinCameraInfoDao.queryRaw("where group_id = ?", "" + localGroupInfo.getGroup_id());
                        // The result of the re-insert is ignored, so if none of the new ids match
                        // a camera the group stays with no cameras and the call still reports 1.
                        localGroupJoinCameraInfoDao.deleteInTx(groupJoinCameraInfos);

                        //添加分组内相机数据
                        handleGroupJoinCameraInfoInsert(true, localGroupInfo, camera_idArray,
                                localCameraInfoDao, localGroupInfoDao, localGroupJoinCameraInfoDao);
                    }
                }

                // The row is written last, so name and remark changes are saved even when
                // camera_ids was empty or failed to parse.
                localGroupInfoDao.update(localGroupInfo);

                hasOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.callback(hasOK ? 1 : -1, null, null);
    }

    /**
     * Returns every group as JSON, each with its cameras and, for every camera, the eseeid, tutkid
     * and verify of its device. Groups with no loaded camera list are sent without a camera count
     * or list.
     */
    protected static <T extends BaseInfo> void getGroupList(String token, boolean needTutkId, boolean needChannelInfo, DBRequest<T> request, DaoSession daoSession) {
        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();
        LocalGroupInfoDao localGroupInfoDao = daoSession.getLocalGroupInfoDao();


        boolean hasOK = false;
        try {
            List<LocalGroupInfo> localGroupInfos = localGroupInfoDao.loadAll();
            if (localGroupInfos != null) {
                List<DeviceGroupInfo> deviceGroupInfos = new ArrayList<>();
                for (LocalGroupInfo localGroupInfo : localGroupInfos) {
                    DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo(localGroupInfo);
                    List<LocalCameraInfo> cameralist = localGroupInfo.getCameralist();
                    if (cameralist != null) {
                        List<CameraInfo> cameraInfos = new ArrayList<>();
                        for (LocalCameraInfo localCameraInfo : cameralist) {
                            CameraInfo cameraInfo = new CameraInfo();
                            cameraInfo.setCamera_id(localCameraInfo.getCamera_id());
                            cameraInfo.setChannel(localCameraInfo.getChannel());
                            cameraInfo.setName(localCameraInfo.getName());
                            cameraInfo.setRemark(localCameraInfo.getRemark());

                            // This runs one device query per camera. If the device row is gone,
                            // the camera is still listed, only without the device fields.
                            List<LocalDeviceInfo> deviceInfos = localDeviceInfoDao.queryRaw("where device_id = ?", "" + localCameraInfo.getDevice_id());
                            if (deviceInfos.size() > 0) {
                                LocalDeviceInfo localDeviceInfo = deviceInfos.get(0);
                                cameraInfo.setEseeid(localDeviceInfo.getEseeid());
                                cameraInfo.setTutkid(localDeviceInfo.getTutkid());
                                cameraInfo.setVerify(localDeviceInfo.getVerify());
                            }

                            cameraInfos.add(cameraInfo);
                        }
                        deviceGroupInfo.setCamera_count(cameraInfos.size());
                        deviceGroupInfo.setCameralist(cameraInfos);
                    }
                    deviceGroupInfos.add(deviceGroupInfo);
                }

                DeviceGroupListInfo deviceGroupListInfo = new DeviceGroupListInfo();
                deviceGroupListInfo.setCount(deviceGroupInfos.size());
                deviceGroupListInfo.setList(deviceGroupInfos);

                request.callback(1, JAGson.getInstance().toJson(deviceGroupListInfo), null);
                hasOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasOK) {
            request.callback(-1, null, null);
        }
    }

    /**
     * Syncs tutkid on permanent devices against a bound-device list. A device whose eseeid appears
     * in deviceInfos takes that entry's non-null tutk_id. A device that does not appear has its
     * tutkid cleared to an empty string. Temporary devices are left as they are, and a null
     * deviceInfos reports -1.
     */
    protected static <T extends BaseInfo> void updateGroupTutkBond(List<DeviceInfo> deviceInfos, DBRequest<T> request, DaoSession daoSession) {
        if (deviceInfos == null) {
            request.callback(-1, null, null);
            return;
        }

        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();

        boolean hasOK = false;
        try {
            List<LocalDeviceInfo> localDeviceInfos = localDeviceInfoDao.loadAll();
            if (localDeviceInfos != null) {
                for (LocalDeviceInfo localDeviceInfo : localDeviceInfos) {
                    if (localDeviceInfo.getIsTemp()) {
                        continue;
                    }

                    boolean bind = false;

                    for (DeviceInfo deviceInfo : deviceInfos) {
                        // The first entry with an equal eseeid wins. A matching entry with a null
                        // tutk_id counts as bound but keeps the stored tutkid.
                        if (localDeviceInfo.getEseeid().equals(deviceInfo.getEseeid())) {
                            if (deviceInfo.getTutk_id() != null) {
                                localDeviceInfo.setTutkid(deviceInfo.getTutk_id());
                            }
                            bind = true;
                            break;
                        }
                    }

                    if (!bind) {
                        localDeviceInfo.setTutkid("");
                    }
                }
                // Every loaded row is written back in one transaction, including the skipped
                // temporary rows.
                localDeviceInfoDao.updateInTx(localDeviceInfos);
            }
            // Success is set even when loadAll returned null, since only an exception leads to -1.
            hasOK = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.callback(hasOK ? 1 : -1, null, null);
    }

    /**
     * Reads one cached payload from the single-row LocalListInfo table. Type 1 (the demo list) is
     * returned without any token check. Types 0, 2, 3 and 4 are returned only if the encoded form
     * of token equals the stored token. Any other type, a token mismatch or an empty table reports
     * -1.
     */
    protected static <T extends BaseInfo> void getLocalData(String token, int infoType, DBRequest<T> request, DaoSession daoSession) {
        boolean isSuc = false;
        LocalListInfoDao localListInfoDao = daoSession.getLocalListInfoDao();
        try {
            List<LocalListInfo> localListInfos = localListInfoDao.loadAll();
            LocalListInfo localListInfo = localListInfos != null && localListInfos.size() > 0 ? localListInfos.get(0) : null;
            if (localListInfo != null) {
                switch (infoType) {
                    case 1:
                        request.callback(1, localListInfo.getDemoList(), null);
                        isSuc = true;
                        break;
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                        String mToken = null;
                        if (token != null) {
                            mToken = EncryptionUtil.encode(token.getBytes());
                        }

                        String localToken = localListInfo.getTokenMD5();
                        //先根据TOKEN判断哪一份数据。
                        if (mToken != null && localToken != null && localToken.equals(mToken)) {
                            String ret = getData(localListInfo, infoType);
                            request.callback(1, ret, null);
                            isSuc = true;
                        }
                        break;
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isSuc) {
            request.callback(-1, null, null);
        }

    }

    /**
     * Maps infoType to the matching column: 0 is the device list, 2 the private store, 3 the group
     * list and 4 the V3 device list. Any other type returns null.
     */
    private static String getData(LocalListInfo localListInfo, int infoType) {
        String data = null;
        switch (infoType) {
            case 4:
                data = localListInfo.getDeviceListV3();
                break;
            case 3:
                data = localListInfo.getGroupList();
                break;
            case 2:
                data = localListInfo.getPrivateStore();
                break;
            case 0:
                data = localListInfo.getDeviceList();
                break;
        }

        return data;
    }

    /**
     * Saves one cached payload into the single-row LocalListInfo table, creating the row if
     * needed. No callback is made, and exceptions are only printed.
     */
    protected static void setLocalData(String token, int infoType, String data, DaoSession daoSession) {
        LocalListInfoDao localListInfoDao = daoSession.getLocalListInfoDao();
        try {
            List<LocalListInfo> localListInfos = localListInfoDao.loadAll();
            LocalListInfo localListInfo = localListInfos != null && localListInfos.size() > 0 ? localListInfos.get(0) : null;
            if (localListInfo == null) {
                localListInfo = new LocalListInfo();
            }

            String mToken = null;
            if (token != null) {
                mToken = EncryptionUtil.encode(token.getBytes());
            }

            if (mToken != null) {
                //保存的MD5与最新的不一样时，已保存的数据失效，将所有数据都清空
                String localToken = localListInfo.getTokenMD5();
                // If the row was saved under a different token, all four token-bound payloads are
                // blanked before the new token is stored. This stops data from the old token being
                // served with the new one. The demo list is not cleared.
                if (localToken != null && !localToken.equals(mToken)) {
                    localListInfo.setDeviceList("");
                    localListInfo.setPrivateStore("");
                    localListInfo.setGroupList("");
                    localListInfo.setDeviceListV3("");
                }

                //保存新的MD5
                localListInfo.setTokenMD5(mToken);
            }

            //保存对应的数据。
            setData(localListInfo, infoType, data);

            // The choice between update and insert rests on whether a row was loaded. A new
            // LocalListInfo is inserted, and an existing one is updated in place.
            if (localListInfos.size() > 0) {
                localListInfoDao.update(localListInfo);
            } else {
                localListInfoDao.insert(localListInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes data into the column for infoType, using the same mapping as getData. Type 1 and
     * unknown types change nothing, so the demo list cannot be written here. Always returns null.
     */
    private static String setData(LocalListInfo localListInfo, int infoType, String data) {
        switch (infoType) {
            case 4:
                localListInfo.setDeviceListV3(data);
                break;
            case 3:
                localListInfo.setGroupList(data);
                break;
            case 2:
                localListInfo.setPrivateStore(data);
                break;
            case 0:
                localListInfo.setDeviceList(data);
                break;
        }

        return null;
    }


    /**
     * JSON for a private store with empty order, ipList and convenient lists. getPrivateStore
     * returns it when nothing is stored.
     */
    public static String genEmptyPrivateInfo() {
        ArrayList<String> order = new ArrayList<>();
        ArrayList<IPDeviceInfo> ipList = new ArrayList<>();
        ArrayList<ConvenientStatusInfo> convenient = new ArrayList<>();

        PrivateStoreInfo privateStoreInfo = new PrivateStoreInfo();
        privateStoreInfo.setOrder(order);
        privateStoreInfo.setIpList(ipList);
        privateStoreInfo.setConvenient(convenient);
        return JAGson.getInstance().toJson(privateStoreInfo);
    }


    /**
     * Builds the thumbnail lookup for key, optionally narrowed by the panorama-preload flag (the
     * first vararg only) and by channel when channel is 0 or more. Placeholders and arguments are
     * added in the same order.
     */
    private static List<LocalThumbsMapInfo> getThumbInfo(LocalThumbsMapInfoDao dao, String thumb_key, int channel, boolean... isPanoramaPreload) {

        List<String> conditions = new ArrayList<>();
        conditions.add(thumb_key);

        String where = "where key = ? ";
        // Passing the flag adds a second condition. For example, key k, flag true and channel 2
        // give "where key = ? and is_panorama_preload = ? and channel = ? " with arguments k, "1"
        // and "2".
        if (isPanoramaPreload != null && isPanoramaPreload.length > 0) {
            where += "and is_panorama_preload = ? ";
            conditions.add(isPanoramaPreload[0] ? "1" : "0");
        }
        // A negative channel adds no channel condition, so every channel stored under the key is
        // returned.
        if (channel >= 0) {
            conditions.add(channel + "");
            where += "and channel = ? ";
        }

        String[] conditionArray = new String[conditions.size()];
        for (int i = 0; i < conditionArray.length; i++) {
            conditionArray[i] = conditions.get(i);
        }

        return dao.queryRaw(where, conditionArray);
    }

    /**
     * Disposes of a thumbnail file that has lost a replace. With a callback set, the path is
     * reported as ThumbInfo JSON under ret so the caller can deal with the file. With no callback,
     * the file is deleted here.
     */
    private static <T extends BaseInfo> void handleOldThumbCallback(int ret, String key, int channel, String path, DBRequest<T> request) {
        if (request.getCallback() != null) {
            ThumbInfo thumbInfo = new ThumbInfo();
            thumbInfo.setKey(key);
            thumbInfo.setChannel(channel);
            thumbInfo.setPath(path);
            request.callback(ret, JAGson.getInstance().toJson(thumbInfo), null);
        } else {
            File old = new File(path);
            if (old.exists()) {
                old.delete();
            }
        }
    }

    /**
     * Resolves a new thumbnail against the stored entry by timestamp. A newer timestamp overwrites
     * path, time and source size, writes only if immediately is true, and hands the old path to
     * handleOldThumbCallback with 1. An older timestamp rejects the new path with -1. The updated
     * entity is returned only when a replace happened, otherwise null.
     */
    private static <T extends BaseInfo> LocalThumbsMapInfo handleThumbReplace(String key, int channel, String path, long timestamp, int sourceWidth, int sourceHeight, LocalThumbsMapInfo localInfo, LocalThumbsMapInfoDao dao, boolean immediately, DBRequest<T> request) {
        // For example, a stored time of 100 and an incoming 150 replace the entry; an incoming 90
        // is rejected and its own file goes to handleOldThumbCallback.
        if (timestamp > localInfo.getTime()) {
            String oldPath = localInfo.getPath();
            localInfo.setPath(path);
            localInfo.setTime(timestamp);
            localInfo.setSourceHeight(sourceHeight);
            localInfo.setSourceWidth(sourceWidth);

            if (immediately) {
                dao.update(localInfo);
            }
            handleOldThumbCallback(1, key, channel, oldPath, request);
            return localInfo;
        } else {
            // An equal timestamp with the same path only refreshes the source resolution, and only
            // in immediate mode. An equal timestamp with a different path changes nothing and
            // makes no callback.
            if (timestamp < localInfo.getTime()) {
                handleOldThumbCallback(-1, key, channel, path, request);
            } else if (timestamp == localInfo.getTime() && path.equals(localInfo.getPath()) && immediately) {
                //时间戳与路径一致时，更新缓存图分辨率
                localInfo.setSourceWidth(sourceWidth);
                localInfo.setSourceHeight(sourceHeight);
                dao.update(localInfo);
            }
            return null;
        }
    }

    /**
     * Builds a new thumbnail entity and inserts it at once only when immediately is true.
     * Otherwise the caller collects it for a batch insert. The entity is returned in both cases.
     */
    private static <T extends BaseInfo> LocalThumbsMapInfo handleThumbInsert(String key, int channel, String path, long timestamp, boolean isPanoramaPreload, int sourceWidth, int sourceHeight, LocalThumbsMapInfoDao dao, boolean immediately) {

        LocalThumbsMapInfo localThumbsMapInfo = new LocalThumbsMapInfo();
        localThumbsMapInfo.setKey(key);
        localThumbsMapInfo.setChannel(channel);
        localThumbsMapInfo.setPath(path);
        localThumbsMapInfo.setTime(timestamp);
        localThumbsMapInfo.setSourceWidth(sourceWidth);
        localThumbsMapInfo.setSourceHeight(sourceHeight);
        localThumbsMapInfo.setIsPanoramaPreload(isPanoramaPreload);
        if (immediately) {
            dao.insert(localThumbsMapInfo);
        }
        return localThumbsMapInfo;
    }


    /**
     * Returns every thumbnail stored under key, narrowed to channel when it is 0 or more, as a
     * ThumbListInfo JSON. A null key or no match reports -1.
     */
    protected static <T extends BaseInfo> void getThumb(String key, int channel, DBRequest<T> request, DaoSession daoSession) {
        if (key == null) {
            request.callback(-1, null, null);
            return;
        }

        LocalThumbsMapInfoDao localThumbsMapInfoDao = daoSession.getLocalThumbsMapInfoDao();
        List<LocalThumbsMapInfo> localThumbsMapInfos = getThumbInfo(localThumbsMapInfoDao, key, channel);
        if (localThumbsMapInfos != null && localThumbsMapInfos.size() > 0) {

            //直接返回所有包含此key值的前端数据。
            List<ThumbInfo> thumbInfos = new ArrayList<>();
            for (int i = 0; i < localThumbsMapInfos.size(); i++) {
                LocalThumbsMapInfo localThumbsMapInfo = localThumbsMapInfos.get(i);
                int thumbWidth = 0, thumbHeight = 0;
                List<FishParam> fishParamList = null;

                // Only panorama-preload entries get fisheye parameters and a measured thumbnail
                // size. Other entries report a width and height of 0.
                if (localThumbsMapInfo.getIsPanoramaPreload()) {
                    List<LocalDeviceFishParam> localDeviceFishParams = localThumbsMapInfo.getFishParams();
                    if (localDeviceFishParams != null && localDeviceFishParams.size() > 0) {
                        for (LocalDeviceFishParam localDeviceFishParam : localDeviceFishParams) {
                            // Parameters are filtered by the requested channel, not the entry's
                            // own, so a negative channel collects none.
                            if (localDeviceFishParam.getChannel() != channel) {
                                continue;
                            }

                            if (fishParamList == null) {
                                fishParamList = new ArrayList<>();
                            }

                            String angleNativeData = localDeviceFishParam.getAngleData();

                            byte[] angleData = null;
                            if (!TextUtils.isEmpty(angleNativeData)) {
                                // Angle data is stored as an uppercase hex string (see
                                // bytes2HexStr) and turned back into bytes here.
                                angleData = DeviceDBDataServer.hexString2Bytes(angleNativeData);
                            }

                            FishParam fishParam = new FishParam();
                            fishParam.setCenterX(localDeviceFishParam.getCenterX());
                            fishParam.setCenterY(localDeviceFishParam.getCenterY());
                            fishParam.setRadius(localDeviceFishParam.getRadius());
                            fishParam.setAngleX(localDeviceFishParam.getAngleX());
                            fishParam.setAngleY(localDeviceFishParam.getAngleY());
                            fishParam.setAngleZ(localDeviceFishParam.getAngleZ());
                            fishParam.setAngleData(angleData);
                            fishParam.setIndex(localDeviceFishParam.get_index());
                            fishParamList.add(fishParam);
                        }
                    }

                    //根据缩率图文件获取实际分辩率
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image header to learn its size, without
                    // allocating pixels. If the file cannot be decoded, Android sets outWidth and
                    // outHeight to -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localThumbsMapInfo.getPath(), options);
                    thumbWidth = options.outWidth;
                    thumbHeight = options.outHeight;
                }


                ThumbInfo thumbInfo = new ThumbInfo();
                thumbInfo.setKey(localThumbsMapInfo.getKey());
                thumbInfo.setChannel(localThumbsMapInfo.getChannel());
                thumbInfo.setWidth(thumbWidth);
                thumbInfo.setHeight(thumbHeight);
                thumbInfo.setPath(localThumbsMapInfo.getPath());
                thumbInfo.setPanoramaPreload(localThumbsMapInfo.getIsPanoramaPreload());
                thumbInfo.setFishParams(fishParamList);
                // A source size of 0 or less is left unset, as updateThumbs saves entries with
                // size 0.
                if (localThumbsMapInfo.getSourceWidth() > 0) {
                    thumbInfo.setSourceWidth(localThumbsMapInfo.getSourceWidth());
                }
                if (localThumbsMapInfo.getSourceHeight() > 0) {
                    thumbInfo.setSourceHeight(localThumbsMapInfo.getSourceHeight());
                }

                thumbInfo.setTime(localThumbsMapInfo.getTime());

                thumbInfos.add(thumbInfo);
            }

            ThumbListInfo thumbInfo = new ThumbListInfo();
            thumbInfo.setList(thumbInfos);
            thumbInfo.setCount(thumbInfos.size());
            request.callback(1, JAGson.getInstance().toJson(thumbInfo), null);

        } else {
            request.callback(-1, null, null);
        }
    }

    /**
     * Saves a single thumbnail for key, channel and panorama flag, replacing the first match by
     * timestamp rules or inserting a new row. Both paths write at once. A null key or path does
     * nothing and makes no callback. An insert makes no callback either.
     */
    protected static <T extends BaseInfo> void updateThumb(String key, int channel, String path, long timestamp, boolean isPanoramaPreload, int sourceWidth, int sourceHeight, DBRequest<T> request, DaoSession daoSession) {
        if (key != null && path != null) {
            LocalThumbsMapInfoDao localThumbsMapInfoDao = daoSession.getLocalThumbsMapInfoDao();
            List<LocalThumbsMapInfo> localThumbsMapInfos = getThumbInfo(localThumbsMapInfoDao, key, channel, isPanoramaPreload);
            if (localThumbsMapInfos != null && localThumbsMapInfos.size() > 0) {
                LocalThumbsMapInfo localThumbsMapInfo = localThumbsMapInfos.get(0);
                handleThumbReplace(key, channel, path, timestamp, sourceWidth, sourceHeight, localThumbsMapInfo, localThumbsMapInfoDao, true, request);
            } else {
                handleThumbInsert(key, channel, path, timestamp, isPanoramaPreload, sourceWidth, sourceHeight, localThumbsMapInfoDao, true);
            }
        }
    }

    /**
     * Makes the thumbnail table match the given list. Entries found by key, channel and panorama
     * flag are replaced by timestamp, new ones are inserted, and every stored row absent from the
     * list is deleted. Writes are batched: updates, then inserts, then deletes. A null list
     * changes nothing.
     */
    protected static <T extends BaseInfo> void updateThumbs(ThumbListInfo thumbListInfo, DBRequest<T> request, DaoSession daoSession) {

        List<ThumbInfo> paths = thumbListInfo.getList();
        if (paths == null) {
            return;
        }

        LocalThumbsMapInfoDao localThumbsMapInfoDao = daoSession.getLocalThumbsMapInfoDao();

        List<LocalThumbsMapInfo> updateList = new ArrayList<>();
        List<LocalThumbsMapInfo> insertList = new ArrayList<>();
        List<LocalThumbsMapInfo> deleteList = new ArrayList<>();

        List<LocalThumbsMapInfo> localThumbsMapInfos = localThumbsMapInfoDao.loadAll();
        // Every stored row starts as a delete candidate and is taken off the list when an incoming
        // entry matches it, so only unmatched rows end up deleted.
        deleteList.addAll(localThumbsMapInfos);

        for (ThumbInfo thumbInfo : paths) {

            boolean isHaveInDB = false;
            for (LocalThumbsMapInfo localThumbsMapInfo : localThumbsMapInfos) {
                if (localThumbsMapInfo.getKey().equals(thumbInfo.getKey())
                        && localThumbsMapInfo.getChannel() == thumbInfo.getChannel()
                        && localThumbsMapInfo.getIsPanoramaPreload() == thumbInfo.isPanoramaPreload()) {
                    isHaveInDB = true;
                    deleteList.remove(localThumbsMapInfo);
                    // Source sizes are passed as 0 in batch mode, so a replaced entry's source
                    // resolution becomes 0. The contains check keeps a row from being queued twice
                    // when two incoming entries match it.
                    LocalThumbsMapInfo replaceInfo = handleThumbReplace(thumbInfo.getKey(), thumbInfo.getChannel(), thumbInfo.getPath(), thumbInfo.getTime(), 0, 0, localThumbsMapInfo, localThumbsMapInfoDao, false, request);
                    if (replaceInfo != null && !updateList.contains(replaceInfo)) {
                        updateList.add(replaceInfo);
                    }
                    break;
                }

            }

            if (!isHaveInDB) {
                // An incoming entry that repeats one already queued for insert is merged into the
                // pending entity in memory by timestamp, instead of adding a second row.
                for (LocalThumbsMapInfo localThumbsMapInfo : insertList) {
                    if (localThumbsMapInfo.getKey().equals(thumbInfo.getKey())
                            && localThumbsMapInfo.getChannel() == thumbInfo.getChannel()
                            && localThumbsMapInfo.getIsPanoramaPreload() == thumbInfo.isPanoramaPreload()) {
                        isHaveInDB = true;

                        handleThumbReplace(thumbInfo.getKey(), thumbInfo.getChannel(), thumbInfo.getPath(), thumbInfo.getTime(), 0, 0, localThumbsMapInfo, localThumbsMapInfoDao, false, request);
                        break;
                    }
                }
            }

            if (!isHaveInDB) {
                // handleThumbInsert never returns null, so this check always passes and every
                // unmatched entry is queued.
                LocalThumbsMapInfo insertInfo = handleThumbInsert(thumbInfo.getKey(), thumbInfo.getChannel(), thumbInfo.getPath(), thumbInfo.getTime(), thumbInfo.isPanoramaPreload(), 0, 0, localThumbsMapInfoDao, false);
                if (insertInfo != null) {
                    insertList.add(insertInfo);
                }
            }
        }

        if (updateList.size() > 0) {
            Log.d("ThumbCache", "updateInTx: " + updateList.size() + " item.");
            localThumbsMapInfoDao.updateInTx(updateList);
        }

        if (insertList.size() > 0) {
            Log.d("ThumbCache", "insertInTx: " + insertList.size() + " item.");
            localThumbsMapInfoDao.insertInTx(insertList);
        }

        if (deleteList.size() > 0) {
            Log.d("ThumbCache", "deleteInTx: " + deleteList.size() + " item.");
            localThumbsMapInfoDao.deleteInTx(deleteList);
        }
    }

    /**
     * Upserts the fisheye parameters for key, channel and _index. The first matching row is
     * overwritten, otherwise a new row is inserted. No callback is made, and exceptions are only
     * printed.
     */
    protected static <T extends BaseInfo> void putFishParam(String key, int channel,
                                                            float centerX, float centerY, float radius,
                                                            float angleX, float angleY, float angleZ, byte[] angleData, int byteNum,
                                                            int index, DBRequest<T> request, DaoSession daoSession) {

        LocalDeviceFishParamDao localDeviceFishParamDao = daoSession.getLocalDeviceFishParamDao();

        try {
            List<LocalDeviceFishParam> localDeviceFishParams = localDeviceFishParamDao.queryRaw("where key = ? and channel = ? and _index = ? ", key, "" + channel, "" + index);
            String angleNativeData = null;

            // Only the first byteNum bytes of angleData are hex-encoded. A missing array or
            // byteNum of 0 or less stores null, which on update also clears any angle data saved
            // before. byteNum must not exceed angleData.length.
            if (byteNum > 0 && angleData != null) {
                angleNativeData = DeviceDBDataServer.bytes2HexStr(angleData, byteNum);
            }

            if (localDeviceFishParams != null && localDeviceFishParams.size() > 0) {

                LocalDeviceFishParam localDeviceFishParam = localDeviceFishParams.get(0);
                localDeviceFishParam.setCenterX(centerX);
                localDeviceFishParam.setCenterY(centerY);
                localDeviceFishParam.setRadius(radius);
                localDeviceFishParam.setAngleX(angleX);
                localDeviceFishParam.setAngleY(angleY);
                localDeviceFishParam.setAngleZ(angleZ);
                localDeviceFishParam.setAngleData(angleNativeData);
                localDeviceFishParamDao.update(localDeviceFishParam);

            } else {
                LocalDeviceFishParam localDeviceFishParam = new LocalDeviceFishParam();
                localDeviceFishParam.setKey(key);
                localDeviceFishParam.setChannel(channel);
                localDeviceFishParam.setCenterX(centerX);
                localDeviceFishParam.setCenterY(centerY);
                localDeviceFishParam.setRadius(radius);
                localDeviceFishParam.setAngleX(angleX);
                localDeviceFishParam.setAngleY(angleY);
                localDeviceFishParam.setAngleZ(angleZ);
                localDeviceFishParam.setAngleData(angleNativeData);
                localDeviceFishParam.set_index(index);
                localDeviceFishParamDao.insert(localDeviceFishParam);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns a hex string into bytes, two characters per byte with the high nibble first. An odd
     * trailing character is ignored. Only uppercase digits are recognised; see toByte.
     */
    private static byte[] hexString2Bytes(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // For example, "0A" gives 0 << 4 | 10 = 10, and "FF" gives 15 << 4 | 15 = 255, which
            // is stored as the signed byte -1.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    /**
     * Returns the position of c in the uppercase hex alphabet, from 0 to 15, or -1 for any other
     * character, including lowercase a to f.
     */
    private static int toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    /**
     * Encodes the first byteNum bytes as two uppercase hex digits each, the form hexString2Bytes
     * reads back.
     */
    private static String bytes2HexStr(byte[] b, int byteNum) {
        String stmp = "";
        String ret = "";
        for (int i = 0; i < byteNum; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
            // "ffffffff". A single digit is padded, so byte 5 becomes "05".
            stmp = Integer.toHexString(b[i] & 0xFF);
            if (stmp.length() == 1) {
                ret = ret + "0" + stmp;
            } else {
                ret = ret + stmp;
            }
        }
        return ret.toUpperCase();
    }

    /**
     * Returns the read count stored for eseeid and date as a decimal string, or -1 when no row
     * matches.
     */
    protected static <T extends BaseInfo> void getMessageReadCount(String eseeid, String date, DBRequest<T> request, DaoSession daoSession) {
        LocalMessageInfoDao localMessageInfoDao = daoSession.getLocalMessageInfoDao();

        try {
            List<LocalMessageInfo> localMessageInfos = localMessageInfoDao.queryRaw("where eseeid = ? and date = ? ", eseeid, date);
            if (localMessageInfos.size() > 0) {
                request.callback(1, localMessageInfos.get(0).getReadCount() + "", null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(-1, null, null);
    }

    /**
     * Keeps one read-count row per eseeid, using the first match. With isSave, the count is
     * overwritten only when the stored date equals date and the count differs. Otherwise it
     * returns without writing. Without isSave, a new date resets the count to read_count, and the
     * same date adds to it: a stored 3 plus 2 gives 5. No callback is made.
     */
    protected static <T extends BaseInfo> void updateMessageReadCount(String eseeid, String date, int read_count, boolean isSave, DBRequest<T> request, DaoSession daoSession) {
        LocalMessageInfoDao localMessageInfoDao = daoSession.getLocalMessageInfoDao();

        try {
            List<LocalMessageInfo> localMessageInfos = localMessageInfoDao.queryRaw("where eseeid = ? ", eseeid);
            if (localMessageInfos.size() > 0) {
                LocalMessageInfo localMessageInfo = localMessageInfos.get(0);
                if (isSave) {
                    if (localMessageInfo.getDate().equals(date)) {
                        if (localMessageInfo.getReadCount() != read_count) {
                            localMessageInfo.setReadCount(read_count);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    if (!localMessageInfo.getDate().equals(date)) {
                        localMessageInfo.setDate(date);
                        localMessageInfo.setReadCount(read_count);
                    } else {
                        localMessageInfo.setReadCount(localMessageInfo.getReadCount() + read_count);
                    }
                }

                localMessageInfoDao.update(localMessageInfo);
            } else {
                LocalMessageInfo localMessageInfo = new LocalMessageInfo();
                localMessageInfo.setEseeid(eseeid);
                localMessageInfo.setDate(date);
                localMessageInfo.setReadCount(read_count);

                localMessageInfoDao.insert(localMessageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps at most one log entry per tag. An existing tag has only its content and timestamp
     * overwritten; module and topic keep their first values. A new tag inserts a full row. No
     * callback is made.
     */
    protected static <T extends BaseInfo> void saveLog(int tag, String topic, String module, String content, int timestamp, DBRequest<T> request, DaoSession daoSession) {

        LocalLogInfoDao localLogInfoDao = daoSession.getLocalLogInfoDao();

        try {
            List<LocalLogInfo> LocalLogInfos = localLogInfoDao.loadAll();
            if (LocalLogInfos != null && LocalLogInfos.size() > 0) {
                for (LocalLogInfo localLogInfo : LocalLogInfos) {
                    if (localLogInfo.getTag() == tag) {
                        localLogInfo.setContent(content);
                        localLogInfo.setTimestamp(timestamp);
                        localLogInfoDao.update(localLogInfo);
                        return;
                    }
                }

            }
            //为新的TAG类型，新增
            LocalLogInfo localLogInfo = new LocalLogInfo();
            localLogInfo.setTag(tag);
            localLogInfo.setModule(module);
            localLogInfo.setContent(content);
            localLogInfo.setTimestamp(timestamp);
            localLogInfo.setTopic(topic);
            localLogInfoDao.insert(localLogInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns all stored logs as an OSSLogListInfo JSON and empties the table. The table is
     * cleared before the response is built, so each stored log is returned by this method once at
     * most. An empty table reports -1.
     */
    protected static <T extends BaseInfo> void readLog(DBRequest<T> request, DaoSession daoSession) {

        LocalLogInfoDao localLogInfoDao = daoSession.getLocalLogInfoDao();

        try {
            List<LocalLogInfo> LocalLogInfos = localLogInfoDao.loadAll();
            if (LocalLogInfos.size() > 0) {
                localLogInfoDao.deleteAll();

                List<OSSLogInfo> ossLogInfos = new ArrayList<>();
                for (LocalLogInfo localLogInfo : LocalLogInfos) {
                    OSSLogInfo ossLogInfo = new OSSLogInfo();
                    ossLogInfo.setModule(localLogInfo.getModule());
                    ossLogInfo.setContent(localLogInfo.getContent());
                    ossLogInfo.setTag(localLogInfo.getTag());
                    ossLogInfo.setTopic(localLogInfo.getTopic());
                    ossLogInfo.setTimestamp(localLogInfo.getTimestamp());
                    ossLogInfos.add(ossLogInfo);
                }

                OSSLogListInfo ossLogListInfo = new OSSLogListInfo();
                ossLogListInfo.setList(ossLogInfos);
                ossLogListInfo.setCount(ossLogInfos.size());
                request.callback(1, JAGson.getInstance().toJson(ossLogListInfo), null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.callback(-1, null, null);
    }

    /**
     * Deletes the first log row whose tag matches. No callback is made, and an unknown tag changes
     * nothing.
     */
    protected static <T extends BaseInfo> void removeLog(int tag, DBRequest<T> request, DaoSession daoSession) {
        LocalLogInfoDao localLogInfoDao = daoSession.getLocalLogInfoDao();

        try {
            List<LocalLogInfo> LocalLogInfos = localLogInfoDao.loadAll();
            if (LocalLogInfos != null && LocalLogInfos.size() > 0) {
                for (LocalLogInfo localLogInfo : LocalLogInfos) {
                    if (localLogInfo.getTag() == tag) {
                        localLogInfoDao.delete(localLogInfo);
                        return;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts a preset by device key and position, scanning every stored preset in memory to find
     * a match. An empty deviceKey or a missing DAO does nothing.
     */
    protected static void savePresetCache(String deviceKey, int position, int flag, String presetName, DaoSession daoSession) {
        if (TextUtils.isEmpty(deviceKey)) {
            return;
        }

        PresetInfoDao presetInfoDao = daoSession.getPresetInfoDao();
        if (presetInfoDao != null) {
            try {
                // 按设备中预置点的参数更新缓存
                boolean isHavInSQL = false;
                List<PresetInfo> list = presetInfoDao.loadAll();
                if (list != null) {
                    for (PresetInfo info : list) {
                        if (info != null && deviceKey.equals(info.getDevicePresetKey()) && info.getPresetPosition() == position) {
                            isHavInSQL = true;

                            info.setPresetValue(flag);
                            info.setPresetName(presetName);
                            presetInfoDao.update(info);
                            break;
                        }
                    }
                }

                if (!isHavInSQL) {
                    PresetInfo info = new PresetInfo();
                    info.setPresetPosition(position);
                    info.setPresetValue(flag);
                    info.setPresetName(presetName);
                    info.setDevicePresetKey(deviceKey);
                    presetInfoDao.insert(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the presets stored for deviceKey as a JSON array. An empty key, a missing DAO or a
     * null list makes no callback at all; only an exception reports -1.
     */
    protected static <T extends BaseInfo> void readPresetCache(String deviceKey, DBRequest<T> request, DaoSession daoSession) {
        if (TextUtils.isEmpty(deviceKey)) {
            return;
        }

        PresetInfoDao presetInfoDao = daoSession.getPresetInfoDao();
        if (presetInfoDao != null) {
            try {
                List<PresetInfo> list = presetInfoDao.queryRaw("where DEVICE_PRESET_KEY = ?", deviceKey);
                if (list != null) {
                    request.callback(1, JAGson.getInstance().toJson(list), null);
                }
            } catch (Exception e) {
                request.callback(-1, null, null);
            }
        }
    }

    /**
     * Deletes the first preset matching deviceKey and position, scanning all rows in memory.
     */
    protected static void delPresetCache(String deviceKey, int position, DaoSession daoSession) {
        if (TextUtils.isEmpty(deviceKey)) {
            return;
        }

        PresetInfoDao presetInfoDao = daoSession.getPresetInfoDao();
        if (presetInfoDao != null) {
            try {
                List<PresetInfo> list = presetInfoDao.loadAll();
                if (list != null) {
                    for (PresetInfo info : list) {
                        if (info != null && deviceKey.equals(info.getDevicePresetKey()) && info.getPresetPosition() == position) {
                            presetInfoDao.delete(info);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts a cloud-video cache record keyed by its media cache path. An existing record takes
     * only the size, state, duration, list count and completed-segment fields from the argument.
     */
    protected static void saveCloudVideoCacheInfo(CloudVideoInfo cloudVideoInfo, DaoSession daoSession) {
        if (cloudVideoInfo == null) {
            return;
        }

        // The lookup passes a null request, so readCloudVideoCacheInfo returns the entity without
        // calling back.
        CloudVideoInfo repositoryInfo = readCloudVideoCacheInfo(cloudVideoInfo.getMediaCachePath(), null, daoSession);
        if (repositoryInfo == null) {
            daoSession.getCloudVideoInfoDao().insert(cloudVideoInfo);
        } else {
            repositoryInfo.setCacheSize(cloudVideoInfo.getCacheSize());
            repositoryInfo.setCacheStat(cloudVideoInfo.getCacheStat());
            repositoryInfo.setDuration(cloudVideoInfo.getDuration());
            repositoryInfo.setM3u8ListCount(cloudVideoInfo.getM3u8ListCount());
            repositoryInfo.setCompleteTs(cloudVideoInfo.getCompleteTs());
            daoSession.getCloudVideoInfoDao().update(repositoryInfo);
        }
    }

    /**
     * Looks up the first record with the given media cache path and returns it. When a request is
     * given, the same record is also reported as JSON, or -1 is reported when none is found. An
     * empty path returns null without any callback, and exceptions are swallowed.
     */
    protected static <T extends BaseInfo> CloudVideoInfo readCloudVideoCacheInfo(String mediaCachePath, DBRequest<T> request, DaoSession daoSession) {
        if (TextUtils.isEmpty(mediaCachePath)) {
            return null;
        }
        CloudVideoInfo repositoryInfo = null;
        CloudVideoInfoDao cloudVideoInfoDao = daoSession.getCloudVideoInfoDao();
        if (cloudVideoInfoDao != null) {
            try {
                List<CloudVideoInfo> cloudVideoInfos = cloudVideoInfoDao.queryRaw("where MEDIA_CACHE_PATH = ? ", mediaCachePath);
                if (cloudVideoInfos != null && cloudVideoInfos.size() > 0) {
                    repositoryInfo = cloudVideoInfos.get(0);
                    String retStr = JAGson.getInstance().toJson(repositoryInfo);
                    if (request != null) {
                        request.callback(1, retStr, null);
                    }
                    return repositoryInfo;
                }
            } catch (Exception e) {
            }
        }
        if (request != null) {
            request.callback(-1, null, null);
        }
        return null;
    }

    protected static void deleteCloudVideoCacheInfo(String mediaCachePath, DaoSession daoSession) {
        if (TextUtils.isEmpty(mediaCachePath)) {
            return;
        }

        CloudVideoInfo cloudVideoInfo = readCloudVideoCacheInfo(mediaCachePath, null, daoSession);
        if (cloudVideoInfo != null) {
            daoSession.getCloudVideoInfoDao().delete(cloudVideoInfo);
        }
    }

    /**
     * Merges device facts into the record for connectKey, creating one if needed. Only non-null
     * strings, a positive channel count and a changed connected flag are applied. A new record is
     * always inserted, even with nothing applied. An existing one is written only when a field was
     * applied.
     */
    protected static void saveGlobalDeviceInfo(String connectKey, String serialId, String deviceType, String fwVersion, int channelCount, String PN, Boolean isConnected, DaoSession daoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return;
        }

        GlobalDeviceInfo globalDeviceInfo = readGlobalDeviceInfo(connectKey, null, daoSession);
        boolean isChangedInfo = false;
        boolean isHaveInfo = globalDeviceInfo != null;
        if (!isHaveInfo) {
            globalDeviceInfo = new GlobalDeviceInfo();
            globalDeviceInfo.setConnectkey(connectKey);
        }
        if (serialId != null) {
            isChangedInfo = true;
            globalDeviceInfo.setSerial_id(serialId);
        }
        if (deviceType != null) {
            isChangedInfo = true;
            globalDeviceInfo.setDevicetype(deviceType);
        }
        if (fwVersion != null) {
            isChangedInfo = true;
            globalDeviceInfo.setFwversion(fwVersion);
        }
        if (channelCount > 0) {
            isChangedInfo = true;
            globalDeviceInfo.setChannelCount(channelCount);
        }
        // Setting the push node also stamps pnTimestamp with the current time.
        if (PN != null) {
            isChangedInfo = true;
            globalDeviceInfo.setPushNode(PN);
            globalDeviceInfo.setPnTimestamp(System.currentTimeMillis());
        }
        // The connected flag counts as a change only when it differs from the stored value, so
        // repeated reports of the same state cause no write.
        if (isConnected != null && isConnected.booleanValue() != globalDeviceInfo.getConnectedFlag()) {
            isChangedInfo = true;
            globalDeviceInfo.setConnectedFlag(isConnected);
        }

        if (isHaveInfo) {
            if (isChangedInfo) {
                daoSession.getGlobalDeviceInfoDao().update(globalDeviceInfo);
            }
        } else {
            daoSession.getGlobalDeviceInfoDao().insert(globalDeviceInfo);
        }
    }

    /**
     * Returns the full stored record for connectKey. When a request is given it reports only
     * connectKey, deviceType and serialId as JSON, or -1 if the record is not found.
     */
    protected static <T extends BaseInfo> GlobalDeviceInfo readGlobalDeviceInfo(String connectKey, DBRequest<T> request, DaoSession daoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return null;
        }

        GlobalDeviceInfo globalDeviceInfo = null;
        GlobalDeviceInfoDao globalDeviceInfoDao = daoSession.getGlobalDeviceInfoDao();
        if (globalDeviceInfoDao == null) {
            if (request != null) {
                request.callback(-1, null, null);
            }
            return null;
        }

        try {
            List<GlobalDeviceInfo> cloudVideoInfos = globalDeviceInfoDao.queryRaw("where connectkey = ?", connectKey);
            if (cloudVideoInfos != null && cloudVideoInfos.size() > 0) {
                globalDeviceInfo = cloudVideoInfos.get(0);

                CacheDeviceInfo cacheDeviceInfo = new CacheDeviceInfo();
                cacheDeviceInfo.setConnectKey(globalDeviceInfo.getConnectkey());
                cacheDeviceInfo.setDeviceType(globalDeviceInfo.getDevicetype());
                cacheDeviceInfo.setSerialId(globalDeviceInfo.getSerial_id());

                String retStr = JAGson.getInstance().toJson(cacheDeviceInfo);
                if (request != null) {
                    request.callback(1, retStr, null);
                }
                return globalDeviceInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request != null) {
            request.callback(-1, null, null);
        }
        return null;
    }

    /**
     * Reports every global device record as a JSON array. An empty table, a missing DAO or a
     * swallowed exception gives -1.
     */
    protected static <T extends BaseInfo> void readAllGlobalDeviceInfo(DBRequest<T> request, DaoSession daoSession) {
        boolean hasOK = false;
        GlobalDeviceInfoDao globalDeviceInfoDao = daoSession.getGlobalDeviceInfoDao();
        if (globalDeviceInfoDao != null) {
            try {
                List<GlobalDeviceInfo> cloudVideoInfos = globalDeviceInfoDao.loadAll();
                if (cloudVideoInfos != null && cloudVideoInfos.size() > 0) {
                    request.callback(1, JAGson.getInstance().toJson(cloudVideoInfos), null);
                    hasOK = true;
                }
            } catch (Exception e) {
            }
        }

        if (!hasOK) {
            request.callback(-1, null, null);
        }
    }

    /**
     * Deletes the record for connectKey if one exists. No callback is made.
     */
    protected static void deleteGlobalDeviceInfo(String connectKey, DaoSession daoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return;
        }

        GlobalDeviceInfo globalDeviceInfo = readGlobalDeviceInfo(connectKey, null, daoSession);
        if (globalDeviceInfo != null) {
            daoSession.getGlobalDeviceInfoDao().delete(globalDeviceInfo);
        }
    }

    /**
     * Reports code 1 with the string "true" when any device or IP-device data exists, and code 1
     * with a null result otherwise. Only an exception gives -1.
     */
    protected static void queryIdOrIpDevices(DBRequest request, DaoSession daoSession) {
        try {
            // The IP-device check runs only when no ID devices are stored, because ||
            // short-circuits.
            boolean hasInfo = hasIDDevices(daoSession) || hasIPDevices(daoSession);
            String retStr = hasInfo ? "true" : null;
            request.callback(1, retStr, null);
        } catch (Exception e) {
            e.printStackTrace();
            request.callback(-1, null, null);
        }
    }


    /**
     * True when the local device table has at least one row, temporary devices included.
     */
    private static boolean hasIDDevices(DaoSession daoSession) {
        LocalDeviceInfoDao localDeviceInfoDao = daoSession.getLocalDeviceInfoDao();
        //统计ID数据
        List<LocalDeviceInfo> localDeviceInfos = localDeviceInfoDao.loadAll();
        return localDeviceInfos != null && localDeviceInfos.size() > 0;
    }

    /**
     * Parses the first private-store row as PrivateStoreInfo and returns true only when its ipList
     * is non-empty.
     */
    private static boolean hasIPDevices(DaoSession daoSession) {
        LocalPrivateStoreInfoDao localPrivateStoreInfoDao = daoSession.getLocalPrivateStoreInfoDao();
        //统计IP数据
        List<LocalPrivateStoreInfo> localPrivateStoreInfos = localPrivateStoreInfoDao.loadAll();
        if (localPrivateStoreInfos != null && localPrivateStoreInfos.size() > 0) {
            LocalPrivateStoreInfo localPrivateStoreInfo = localPrivateStoreInfos.get(0);
            String privateList = localPrivateStoreInfo.getData();
            if (localPrivateStoreInfo != null && !TextUtils.isEmpty(privateList)) {
                PrivateStoreInfo privateStoreInfo = JAGson.getInstance().fromJson(privateList, PrivateStoreInfo.class);
                if (privateStoreInfo.getIpList() != null && privateStoreInfo.getIpList().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Upserts a tone by eseeid and toneIndex. An existing tone keeps its index and has its id,
     * both names and source flag replaced. A missing DAO does nothing.
     */
    protected static void addTone(String eseeid, int toneIndex, String toneId, String name, String nameEN, boolean fromVoice, DaoSession daoSession) {
        LocalToneInfoDao localToneInfoDao = daoSession.getLocalToneInfoDao();
        if (localToneInfoDao == null) {
            return;
        }

        List<LocalToneInfo> localToneInfos = localToneInfoDao.queryRaw("where eseeid = ? ", eseeid);
        LocalToneInfo existLocalToneInfo = null;
        if (localToneInfos != null) {
            for (LocalToneInfo localToneInfo : localToneInfos) {
                if (localToneInfo.getToneIndex() == toneIndex) {
                    existLocalToneInfo = localToneInfo;
                    break;
                }
            }
        }

        if (existLocalToneInfo == null) {
            LocalToneInfo localToneInfo = new LocalToneInfo();
            localToneInfo.setEseeid(eseeid);
            localToneInfo.setToneIndex(toneIndex);
            localToneInfo.setToneId(toneId);
            localToneInfo.setToneNameCN(name);
            localToneInfo.setToneNameEN(nameEN);
            localToneInfo.setFromRecorder(fromVoice);
            localToneInfoDao.insert(localToneInfo);
        } else {
            existLocalToneInfo.setToneId(toneId);
            existLocalToneInfo.setToneNameCN(name);
            existLocalToneInfo.setToneNameEN(nameEN);
            existLocalToneInfo.setFromRecorder(fromVoice);
            localToneInfoDao.update(existLocalToneInfo);
        }
    }

    /**
     * Returns every tone for eseeid as a JSON array, or -1 when the DAO is missing or there are
     * none.
     */
    protected static void getTone(String eseeid, DBRequest request, DaoSession daoSession) {
        LocalToneInfoDao localToneInfoDao = daoSession.getLocalToneInfoDao();
        if (localToneInfoDao != null) {
            List<LocalToneInfo> localToneInfos = localToneInfoDao.queryRaw("where eseeid = ? ", eseeid);
            if (localToneInfos != null && localToneInfos.size() > 0) {
                request.callback(1, JAGson.getInstance().toJson(localToneInfos), null);
                return;
            }
        }
        request.callback(-1, null, null);
    }
}
