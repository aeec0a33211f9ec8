/*
 * Routes device, group, private-store, thumbnail, log and cloud or global device-info calls either
 * to the inherited remote implementation through super or to numbered DataBus requests. The choice
 * depends on the inherited static flag sLocalAPIEnabled, and for some calls also on isPushEnable
 * or onlyLocal. Each DataBus path wraps the caller's listener in a BusCallback that passes state,
 * raw string data, type and listener to the inherited resultCallback. Such a path returns 0, while
 * a super path returns whatever super returns. Several list reads also use DataBus as a cache: a
 * remote status 1 is written with code 15 under a per-list key, and a remote status -1 is answered
 * by a code 14 read with that same key.
 */
package com.dalvafen.http.api.device;

import android.util.Log;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Extends EseeDeviceController so that each override can fall back to the inherited remote call
 * through super. The thumbnail, fisheye, read-count, log, cloud-video and global-device methods
 * near the end send DataBus requests whatever the flag is.
 */
public class LocalDeviceController extends EseeDeviceController {

    /**
     * Log tag for the Log.d lines in the getDeviceList, getDemoList and getGroupList fallback
     * listeners.
     */
    private static final String TAG = "LocalDeviceController";


    @Override
    public <T extends BaseInfo> long addDevice(String access_token, String name,
                                               String uid, String userName, String password,
                                               String sn, int channel, int payType,
                                               String pushId, String pushChannel,
                                               boolean isPushEnable, Type type, JAResultListener<Integer, T> listener) {
        // With the local API off, the remote add is used unchanged. With it on, the call is
        // forwarded to addDeviceWithType with iconId 0 and a null sessionKey and groupId, and that
        // method then takes its DataBus branch because the flag is true.
        if (!sLocalAPIEnabled) {
            return super.addDevice(access_token, name, uid, userName, password, sn, channel, payType,
                    pushId, pushChannel, isPushEnable, type, listener);
        }
        return addDeviceWithType(access_token, name, uid, userName, password, sn, channel,
                payType, pushId, pushChannel, 0, null, isPushEnable, null, type, listener);
    }

    @Override
    public <T extends BaseInfo> long addDeviceWithType(final String access_token, final String name,
                                                       final String uid, final String userName, final String password,
                                                       final String sn, final int channel, final int payType,
                                                       final String pushId, final String pushChannel, final int iconId,
                                                       final String sessionKey, final boolean isPushEnable,
                                                       final String groupId, final Type type, final JAResultListener<Integer, T> listener) {
        // A push-enabled add takes DataBus request 0 even when the local API is off, so only a
        // call with both values false reaches super. The arguments after the callback go in the
        // order access_token, name, uid, userName, password, sn, channel, payType, pushId,
        // pushChannel, iconId, sessionKey, isPushEnable, groupId, and the request-0 handler reads
        // them in that order.
        if (sLocalAPIEnabled || isPushEnable) {
            DataBus.requestForResult(0, new BusCallback() {
                @Override
                public void onDataAvailable(int state, String data, IOException e) {
                    // Only state and data are passed on. The IOException from the bus is not
                    // handed to resultCallback.
                    resultCallback(state, data, type, listener);
                }
            }, access_token, name, uid, userName, password, sn, channel, payType, pushId, pushChannel,
                    iconId, sessionKey, isPushEnable, groupId);
        } else {
            return super.addDeviceWithType(access_token, name, uid, userName, password, sn,
                    channel, payType, pushId, pushChannel, iconId, sessionKey, isPushEnable, groupId, type, listener);
        }
        // Reached only after the DataBus branch. The result arrives later through the callback, so
        // 0 is returned in place of the value super would return.
        return 0;
    }

    @Override
    public <T extends BaseInfo> long addGroupDevices(List<LocalDevice2XInfo> info, Type type, final JAResultListener<Integer, T> listener) {
        if (!sLocalAPIEnabled) {
            return super.addGroupDevices(info, type, listener);
        }
        // The whole LocalDevice2XInfo list goes to request 1 as a single argument.
        DataBus.requestForResult(1, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, info);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long deleteDevice(final String access_token, final long extId,
                                                  final boolean isPushEnable, final Type type, final JAResultListener<Integer, T> listener) {
        // Uses the same routing as addDeviceWithType: the local API or push-enabled sends request
        // 2 with the token and extId, and only both false reaches super.
        if (sLocalAPIEnabled || isPushEnable) {
            DataBus.requestForResult(2, new BusCallback() {
                @Override
                public void onDataAvailable(int state, String data, IOException e) {
                    resultCallback(state, data, type, listener);
                }
            }, access_token, extId);
        } else {
            return super.deleteDevice(access_token, extId, isPushEnable, type, listener);
        }
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getDeviceList(final String access_token, String groupId,
                                                   final int isShared, final boolean isPushEnable, boolean onlyLocal, final Type type,
                                                   final JAResultListener<Integer, T> listener) {
        // One callback is built up front and shared. It serves the local request 3 and the cache
        // reads inside the fallback listener, so every path decodes with the same type and reports
        // to the same listener.
        final BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        };
        // With the local API on, every filter, including onlyLocal, goes to request 3 and no
        // caching is done.
        if (sLocalAPIEnabled) {
            DataBus.requestForResult(3, callback, access_token,
                    groupId, isShared, isPushEnable, onlyLocal);
        } else {
            // Remote mode with onlyLocal false wraps the listener for caching. With onlyLocal
            // true, the network is skipped and code 14 is read with key 0 straight away.
            if (!onlyLocal) {
                // On failure read the cached list, on success refresh the cache
                return super.getDeviceList(access_token, groupId, isShared, isPushEnable, onlyLocal, type,
                        new JAResultListener<Integer, T>() {
                            @Override
                            public void onResultBack(Integer integer, T info, IOException e) {
                                // Example: a status of -1 with isPushEnable true never reaches the
                                // listener directly; the listener gets the code 14 read for key 0
                                // through the shared callback. A status of 1 with push enabled
                                // stores the result and then forwards it. Any other status, or
                                // isPushEnable false, is forwarded unchanged, so a -1 with push
                                // disabled arrives at the listener as -1.
                                if (integer == -1 && isPushEnable) {
                                    Log.d(TAG, "getDeviceList onFailure: get from local");
                                    DataBus.requestForResult(14, callback, access_token, 0);
                                } else if (integer == 1 && isPushEnable) {
                                    Log.d(TAG, "getDeviceList onSuccess: write to local");
                                    // A null info skips the cache write, but the result is still
                                    // forwarded on the next line.
                                    if (info != null) {
                                        // The stored form is info.toString() under key 0. A later
                                        // code 14 read for key 0 hands that string back through
                                        // resultCallback, which decodes it with type.
                                        DataBus.request(15, access_token, 0, info.toString());
                                    }
                                    listener.onResultBack(integer, info, e);
                                } else {
                                    listener.onResultBack(integer, info, e);
                                }
                            }
                        });
            } else {
                DataBus.requestForResult(14, callback, access_token, 0);
            }
        }
        return 0;
    }

    /**
     * Follows the same steps as getDeviceList, with cache key 4 instead of 0 and no logging. In
     * local mode it sends the same request 3 as getDeviceList.
     */
    @Override
    public <T extends BaseInfo> long getDeviceListV3(final String access_token, String groupId, final int isShared,
                                                     final boolean isPushEnable, final boolean onlyLocal, final Type type,
                                                     final JAResultListener<Integer, T> listener) {
        final BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        };
        if (sLocalAPIEnabled) {
            DataBus.requestForResult(3, callback, access_token,
                    groupId, isShared, isPushEnable, onlyLocal);
        } else {
            if (!onlyLocal) {
                return super.getDeviceListV3(access_token, groupId, isShared, isPushEnable,
                        onlyLocal, type, new JAResultListener<Integer, T>() {
                            @Override
                            public void onResultBack(Integer integer, T info, IOException e) {
                                // Key 4 keeps the V3 cache entry apart from the key 0 entry that
                                // getDeviceList writes and reads.
                                if (integer == -1 && isPushEnable) {
                                    DataBus.requestForResult(14, callback, access_token, 4);
                                } else if (integer == 1 && isPushEnable) {
                                    if (info != null) {
                                        // A null info again skips the write but is still forwarded
                                        // below.
                                        DataBus.request(15, access_token, 4, info.toString());
                                    }
                                    listener.onResultBack(integer, info, e);
                                } else {
                                    listener.onResultBack(integer, info, e);
                                }
                            }
                        });
            } else {
                DataBus.requestForResult(14, callback, access_token, 4);
            }
        }
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getTempDeviceList(String access_token, String groupId, final Type type,
                                                       final JAResultListener<Integer, T> listener) {
        if (!sLocalAPIEnabled) {
            DataBus.requestForResult(4, new BusCallback() {
                @Override
                public void onDataAvailable(int state, String data, IOException e) {
                    resultCallback(state, data, type, listener);
                }
            }, access_token, groupId);
        } else {
            // resultCallback is called directly here, before the method returns, with state -1 and
            // null data. No DataBus request is made.
            resultCallback(-1, null, type, listener);
        }
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getDemoList(int offset, int limit, String locale, Type type,
                                                 final JAResultListener<Integer, T> listener) {
        // This always goes to super, whatever the flag is. The cache fallback does not depend on
        // isPushEnable and uses key 1 with a null token.
        return super.getDemoList(offset, limit, locale, type, new JAResultListener<Integer, T>() {
            @Override
            public void onResultBack(Integer integer, T info, IOException e) {
                // On status -1 the listener is answered from the code 14 read for a null token and
                // key 1, not with the failure. The callback's own e parameter shadows the outer
                // one inside the BusCallback.
                if (integer == -1) {
                    Log.d(TAG, "getDemoList onFailure: get from local");
                    DataBus.requestForResult(14, new BusCallback() {
                        @Override
                        public void onDataAvailable(int state, String data, IOException e) {
                            resultCallback(state, data, type, listener);
                        }
                    }, null, 1);
                } else if (integer == 1) {
                    if (info != null) {
                        // The result is written under a null token and key 1, the same pair the
                        // failure branch reads.
                        DataBus.request(15, null, 1, info.toString());
                    }
                    listener.onResultBack(integer, info, e);
                } else {
                    listener.onResultBack(integer, info, e);
                }
            }
        });
    }

    @Override
    public <T extends BaseInfo> long modifyDevice(final String access_token, final long extId,
                                                  final String name, final String channel,
                                                  final String userName, final String password,
                                                  final int cameraId, final int payType,
                                                  final String ipAddress, boolean isPushEnable,
                                                  final Type type, final JAResultListener<Integer, T> listener) {
        // Same routing as add and delete. Request 5 takes access_token, extId, name, channel,
        // userName, password, cameraId, payType and ipAddress in that order. isPushEnable is not
        // passed on.
        if (sLocalAPIEnabled || isPushEnable) {
            DataBus.requestForResult(5, new BusCallback() {
                @Override
                public void onDataAvailable(int state, String data, IOException e) {
                    resultCallback(state, data, type, listener);
                }
            }, access_token, extId, name, channel, userName, password, cameraId, payType, ipAddress);
        } else {
            return super.modifyDevice(access_token, extId, name, channel, userName, password,
                    cameraId, payType, ipAddress, isPushEnable, type, listener);
        }
        return 0;
    }

    @Override
    public <T extends BaseInfo> long modifyCamera(final String access_token, final int cameraId,
                                                  final String name, final String extraValue,
                                                  final Type type, final JAResultListener<Integer, T> listener) {
        // In local mode, request 6 carries cameraId, name and extraValue together with the token.
        if (!sLocalAPIEnabled) {
            return super.modifyCamera(access_token, cameraId, name, extraValue, type, listener);
        }
        DataBus.requestForResult(6, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, access_token, cameraId, name, extraValue);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getAlertMessages(String access_token, String channelId,
                                                      int cameraId, int length, String lastMsg,
                                                      Type type, JAResultListener<Integer, T> listener) {
        // In local mode the listener is never invoked and 0 is returned. Any caller waiting on the
        // listener receives nothing.
        if (!sLocalAPIEnabled) {
            return super.getAlertMessages(access_token, channelId, cameraId, length, lastMsg, type, listener);
        }
        // Not available in local mode
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getPushNodeServer(String[] nodes, String nodeName,
                                                       Type type, JAResultListener<Integer, T> listener) {
        // Same as getAlertMessages: in local mode there is no request and no listener call.
        if (!sLocalAPIEnabled) {
            return super.getPushNodeServer(nodes, nodeName, type, listener);
        }
        // Not available in local mode
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getAlertMessagesWithPushNode(String access_token, String nodeHost,
                                                                  String cameraId, int alertType,
                                                                  int handled, String reqTimestamp, String lastMsg,
                                                                  int length, int dir, Type type,
                                                                  JAResultListener<Integer, T> listener) {
        // In local mode the listener is not called.
        if (!sLocalAPIEnabled) {
            return super.getAlertMessagesWithPushNode(access_token, nodeHost, cameraId, alertType,
                    handled, reqTimestamp, lastMsg, length, dir, type, listener);
        }
        // Not available in local mode
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getAlertMessagesWithPushNodeV6(String uid, String nodeHost,
                                                                    String time, int cameraId, int readMark, int tz,
                                                                    Type type,
                                                                    JAResultListener<Integer, T> listener) {
        // In local mode the listener is not called.
        if (!sLocalAPIEnabled) {
            return super.getAlertMessagesWithPushNodeV6(uid, nodeHost, time, cameraId, readMark, tz, type, listener);
        }
        // Not available in local mode
        return 0;
    }

    @Override
    public <T extends BaseInfo> long setPrivateStore(final String appId, final String extra, final Type type,
                                                     final JAResultListener<Integer, T> listener) {
        // Local request 7 takes only appId and extra. No token is involved.
        if (!sLocalAPIEnabled) {
            return super.setPrivateStore(appId, extra, type, listener);
        }
        DataBus.requestForResult(7, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, appId, extra);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getPrivateStore(final String access_token, boolean isPushEnable,
                                                     final Type type, final JAResultListener<Integer, T> listener) {
        // One callback serves the local request 8 and the code 14 reads of key 2.
        final BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        };
        // With the local API on, the push flag goes to request 8 along with the token.
        if (sLocalAPIEnabled) {
            DataBus.requestForResult(8, callback, access_token, isPushEnable);
        } else {
            if (!isPushEnable) {
                return super.getPrivateStore(access_token, isPushEnable, type, new JAResultListener<Integer, T>() {
                    @Override
                    public void onResultBack(Integer integer, T info, IOException e) {
                        // Example: a status of 1 with info null, or with info.toString() equal to
                        // "" or "{}", stores DeviceDBDataServer.genEmptyPrivateInfo() instead. Any
                        // other info is stored as its string. The stored string is what the
                        // listener gets, through the five-argument resultCallback overload called
                        // with false and 200, not the original info object.
                        if (integer == 1) {
                            String localData;
                            if (info == null || info.toString().equals("") || info.toString().equals("{}")) {
                                localData = DeviceDBDataServer.genEmptyPrivateInfo();
                            } else
                                localData = info.toString();
                            DataBus.request(15, access_token, 2, localData);
                            resultCallback(false, 200, localData, type, listener);
                        } else if (integer == -1) {
                            // On status -1 the listener is answered from the code 14 read of key
                            // 2. Any other status is forwarded unchanged.
                            DataBus.requestForResult(14, callback, access_token, 2);
                        } else {
                            listener.onResultBack(integer, info, e);
                        }
                    }
                });
            }
            DataBus.requestForResult(14, callback, access_token, 2);
        }
        return 0;
    }

    @Override
    public <T extends BaseInfo> long addGroup(final String access_token, final String token,
                                              final String name, final String sortId,
                                              final Type type, final JAResultListener<Integer, T> listener) {
        // In local mode, request 9 carries access_token, token, name and sortId in that order.
        if (!sLocalAPIEnabled) {
            return super.addGroup(access_token, token, name, sortId, type, listener);
        }
        DataBus.requestForResult(9, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, access_token, token, name, sortId);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long deleteGroup(final String access_token, final String groupId,
                                                 final Type type, final JAResultListener<Integer, T> listener) {
        // In local mode, request 10 takes the token and groupId.
        if (!sLocalAPIEnabled) {
            return super.deleteGroup(access_token, groupId, type, listener);
        }
        DataBus.requestForResult(10, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, access_token, groupId);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long modifyGroup(final String access_token, final String token,
                                                 final String groupId, final String name,
                                                 final String sortField, final Type type,
                                                 final JAResultListener<Integer, T> listener) {
        // In local mode, request 11 carries access_token, token, groupId, name and sortField.
        if(!sLocalAPIEnabled) {
            return super.modifyGroup(access_token, token, groupId, name, sortField, type, listener);
        } else {
            DataBus.requestForResult(11, new BusCallback() {
                @Override
                public void onDataAvailable(int state, String data, IOException e) {
                    resultCallback(state, data, type, listener);
                }
            }, access_token, token, groupId, name, sortField);
        }
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getGroupList(final String access_token, boolean isPushEnable,
                                                  boolean onlyLocal, final Type type,
                                                  final JAResultListener<Integer, T> listener) {
        // This works like getDeviceList with cache key 3. In local mode it sends request 12 with
        // isPushEnable and onlyLocal.
        final BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        };
        if (sLocalAPIEnabled) {
            DataBus.requestForResult(12, callback, access_token, isPushEnable, onlyLocal);
        } else {
            if (!onlyLocal) {
                return super.getGroupList(access_token, isPushEnable, onlyLocal, type, new JAResultListener<Integer, T>() {
                    @Override
                    public void onResultBack(Integer integer, T info, IOException e) {
                        // Example: status -1 with push enabled is answered from the code 14 read
                        // of key 3. Status 1 with push enabled is written under key 3 and then
                        // forwarded. Every other combination is forwarded as received.
                        if (integer == -1 && isPushEnable) {
                            Log.d(TAG, "getGroupList onFailure: get from local");
                            DataBus.requestForResult(14, callback, access_token, 3);
                        } else if (integer == 1 && isPushEnable) {
                            Log.d(TAG, "getGroupList onSuccess: write to local");
                            if (info != null) {
                                DataBus.request(15, access_token,
                                        3, info.toString());
                            }
                            listener.onResultBack(integer, info, e);
                        } else {
                            listener.onResultBack(integer, info, e);
                        }
                    }
                });
            } else {
                DataBus.requestForResult(14, callback, access_token, 3);
            }
        }
        return 0;
    }

    @Override
    public <T extends BaseInfo> long addGroupCamera(String access_token, String deviceId,
                                                    String channelStr, Type type,
                                                    JAResultListener<Integer, T> listener) {
        // In local mode this is a no-op that returns 0, and the listener is never invoked.
        if (!sLocalAPIEnabled)
            return super.addGroupCamera(access_token, deviceId, channelStr, type, listener);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long deleteGroupCamera(String access_token, String deviceId,
                                                       String channelStr, Type type,
                                                       JAResultListener<Integer, T> listener) {
        // Same as addGroupCamera: in local mode nothing is sent and the listener is not called.
        if (!sLocalAPIEnabled)
            return super.deleteGroupCamera(access_token, deviceId, channelStr, type, listener);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getDeviceStatus(String access_token, long extId, Type type,
                                                     JAResultListener<Integer, T> listener) {
        // In local mode no status is requested and the listener is not called.
        if(!sLocalAPIEnabled)
            return super.getDeviceStatus(access_token, extId, type, listener);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long updateGroupTutkBond(List<DeviceInfo> list, Type type,
                                                         JAResultListener<Integer, T> listener) {
        // In local mode the list goes to request 13 without a callback, so the listener is not
        // invoked.
        if(!sLocalAPIEnabled)
            return super.updateGroupTutkBond(list, type, listener);
        DataBus.request(13, list);
        return 0;
    }

    @Override
    public <T extends BaseInfo> void getThumb(String uuid, int flag, final Type type,
                                              final JAResultListener<Integer, T> listener) {
        // This always uses DataBus request 16, whatever the flag is. The thumb for uuid and flag
        // comes back through resultCallback.
        DataBus.requestForResult(16, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, uuid, flag);
    }

    @Override
    public <T extends BaseInfo> void updateThumb(String uuid, int flag, String fileName, long fileLen, boolean isVideo, int width, int height, Type type, JAResultListener<Integer, T> listener) {
        // Fire-and-forget request 17. The type and listener are not used, and the arguments keep
        // the order uuid, flag, fileName, fileLen, isVideo, width, height.
        DataBus.request(17, uuid, flag, fileName, fileLen, isVideo, width, height);
    }

    @Override
    public <T extends BaseInfo> void updateThumbs(final ThumbListInfo thumbListInfo, Type type, final JAResultListener<Integer, T> listener) {
        // The whole ThumbListInfo goes to request 18 as one argument, and the outcome reaches the
        // listener through resultCallback.
        DataBus.requestForResult(18, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, thumbListInfo);
    }

    @Override
    public <T extends BaseInfo> void putFishParam(String uuid, int flag, float rotate, float sR, float lR, float cX, float cY, float rS, byte[] data, int width, int height, Type type, JAResultListener<Integer, T> listener) {
        // Fire-and-forget request 19 with the float parameters in declared order, then the byte
        // array, width and height. The type and listener are not used.
        DataBus.request(19, uuid, flag, rotate, sR, lR, cX, cY, rS, data, width, height);
    }

    @Override
    public <T extends BaseInfo> void getMessageReadCount(String access_token, String uid, Type type, final JAResultListener<Integer, T> listener) {
        // Request 20 reads the count for the token and uid pair, and the result comes back through
        // resultCallback.
        DataBus.requestForResult(20, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, access_token, uid);
    }

    @Override
    public <T extends BaseInfo> void updateMessageReadCount(String access_token, String uid, int readCount, boolean isClear, Type type, JAResultListener<Integer, T> listener) {
        // Fire-and-forget request 21. isClear is passed alongside readCount, and the listener is
        // not called.
        DataBus.request(21, access_token, uid, readCount, isClear);
    }

    @Override
    public <T extends BaseInfo> void saveLog(int level, String tag, String content, String extra, int pid, Type type, JAResultListener<Integer, T> listener) {
        // Request 22 sends level, tag, content, extra and pid in that order, without a callback.
        DataBus.request(22, level, tag, content, extra, pid);
    }

    @Override
    public <T extends BaseInfo> void readLog(Type type, final JAResultListener<Integer, T> listener) {
        // Request 23 takes no arguments beyond the callback.
        DataBus.requestForResult(23, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        });
    }

    @Override
    public <T extends BaseInfo> void removeLog(int level, Type type, JAResultListener<Integer, T> listener) {
        // Request 24 passes only the level, and the type and listener are ignored.
        DataBus.request(24, level);
    }


    @Override
    public void saveCloudVideoInfo(CloudVideoInfo info) {
        // Request 29 stores the CloudVideoInfo object without a callback.
        DataBus.request(29, info);
    }

    @Override
    public <T extends BaseInfo> void readCloudVideoInfo(String uuid, JAResultListener<Integer, T> listener) {
        // There is no Type parameter here, so resultCallback receives null as the type.
        DataBus.requestForResult(30, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, null, listener);
            }
        }, uuid);
    }

    @Override
    public void deleteCloudVideoInfo(String uuid) {
        // Request 31 removes by uuid only, without a callback.
        DataBus.request(31, uuid);
    }

    @Override
    public void saveGlobalDeviceInfo(String uuid, String sn, String name, String deviceInfo, int camera, String path) {
        // Request 32 receives a trailing null as a seventh argument after path.
        DataBus.request(32, uuid, sn, name, deviceInfo, camera, path, null);
    }

    @Override
    public <T extends BaseInfo> void readGlobalDeviceInfo(String uuid, Type type, JAResultListener<Integer, T> listener) {
        // Request 33 reads the global info for uuid and decodes it with the given type.
        DataBus.requestForResult(33, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, type, listener);
            }
        }, uuid);
    }

    @Override
    public void deleteGlobalDeviceInfo(String uuid) {
        // Request 34 deletes by uuid, without a callback.
        DataBus.request(34, uuid);
    }

    @Override
    public <T extends BaseInfo> void readAllGlobalDeviceInfo(JAResultListener<Integer, T> listener) {
        // Request 35 takes no arguments, and resultCallback is given null as the type, as in
        // readCloudVideoInfo.
        DataBus.requestForResult(35, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String data, IOException e) {
                resultCallback(state, data, null, listener);
            }
        });
    }
}
