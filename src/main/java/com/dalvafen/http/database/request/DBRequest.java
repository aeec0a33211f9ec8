/*
 * Carries one local database command as an int code plus positional arguments, and routes it to
 * DeviceDBDataServer or UserDBDataServer when execute runs against a DaoSession. Callers build the
 * request first; execute is called later with a session. The data server answers through
 * callback(), which forwards to the BusCallback if one was given. The switch fixes the argument
 * order for each code, so any change to a caller and to its case must be made together.
 */
package com.dalvafen.http.database.request;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;

import java.io.IOException;
import java.util.List;

/**
 * 一次本地数据库请求：DataBus 命令号与参数，结果经 callback 交回请求方。
 * 命令号与参数顺序见 {@link #execute(DaoSession)}（与 LocalDeviceController、EseeUserController 等发出的一致）。
 */
public class DBRequest<T extends BaseInfo> {

    private final int mCmd;
    /**
     * Positional arguments, read by index through the typed accessors below. Never null after
     * construction.
     */
    private final Object[] mArgs;
    private final BusCallback mCallback;

    public DBRequest(int cmd, BusCallback callback, Object... args) {
        mCmd = cmd;
        mCallback = callback;
        // A null varargs array becomes an empty one. A missing argument then fails in an accessor
        // with ArrayIndexOutOfBoundsException, not a NullPointerException.
        mArgs = args == null ? new Object[0] : args;
    }

    public int getCmd() {
        return mCmd;
    }

    /**
     * 请求方的回调；只发请求不要结果时为 null。
     */
    public BusCallback getCallback() {
        return mCallback;
    }

    /**
     * 把结果交给请求方；只发请求不要结果时没有回调。
     */
    public void callback(int code, String json, IOException e) {
        if (mCallback != null) {
            mCallback.onDataAvailable(code, json, e);
        }
    }

    /**
     * Casts throw ClassCastException when the caller put a different type at this index. A null
     * slot simply yields null.
     */
    private String s(int i) {
        return (String) mArgs[i];
    }

    /**
     * i, l and f go through Number, so an Integer, a Long or a Float can each be read as any of
     * them. For example, deleteDevice's l(1) accepts either 5 or 5L.
     */
    private int i(int i) {
        return ((Number) mArgs[i]).intValue();
    }

    private long l(int i) {
        return ((Number) mArgs[i]).longValue();
    }

    private float f(int i) {
        return ((Number) mArgs[i]).floatValue();
    }

    /**
     * Unboxing means a null in this slot throws NullPointerException.
     */
    private boolean b(int i) {
        return (Boolean) mArgs[i];
    }

    /**
     * 在 daoSession 上执行本请求。未知命令回调 -1。
     */
    @SuppressWarnings("unchecked")
    public void execute(DaoSession daoSession) {
        // Each case reads its arguments at fixed indexes. Case 2, given args ("abc", 5L), calls
        // deleteDevice("abc", 5, this, session). Cases 15, 25, 27, 29, 31, 32, 34, 37, 54 and 55
        // do not pass this, so the data server has no way to reach this request's callback for
        // them.
        switch (mCmd) {
            case 0:
                DeviceDBDataServer.addDeviceWithType(s(0), s(1), s(2), s(3), s(4), s(5), i(6), i(7), s(8), s(9), i(10), s(11), b(12), s(13), this, daoSession);
                break;
            case 1:
                // Unchecked cast. The element type is not verified here, so a list of another type
                // only fails later, where its elements are read.
                DeviceDBDataServer.addGroupDevices((List<LocalDevice2XInfo>) mArgs[0], this, daoSession);
                break;
            case 2:
                DeviceDBDataServer.deleteDevice(s(0), l(1), this, daoSession);
                break;
            case 3:
                DeviceDBDataServer.getDeviceList(s(0), s(1), i(2), b(3), b(4), this, daoSession);
                break;
            case 4:
                DeviceDBDataServer.getTempDeviceList(s(0), s(1), this, daoSession);
                break;
            case 5:
                DeviceDBDataServer.modifyDevice(s(0), l(1), s(2), s(3), s(4), s(5), i(6), i(7), s(8), this, daoSession);
                break;
            case 6:
                DeviceDBDataServer.modifyCamera(s(0), i(1), s(2), s(3), this, daoSession);
                break;
            case 7:
                DeviceDBDataServer.setPrivateStore(s(0), s(1), this, daoSession);
                break;
            case 8:
                DeviceDBDataServer.getPrivateStore(s(0), b(1), this, daoSession);
                break;
            case 9:
                DeviceDBDataServer.addGroup(s(0), s(1), s(2), s(3), this, daoSession);
                break;
            case 10:
                DeviceDBDataServer.deleteGroup(s(0), s(1), this, daoSession);
                break;
            case 11:
                DeviceDBDataServer.modifyGroup(s(0), s(1), s(2), s(3), s(4), this, daoSession);
                break;
            case 12:
                DeviceDBDataServer.getGroupList(s(0), b(1), b(2), this, daoSession);
                break;
            case 13:
                DeviceDBDataServer.updateGroupTutkBond((List<DeviceInfo>) mArgs[0], this, daoSession);
                break;
            case 14:
                DeviceDBDataServer.getLocalData(s(0), i(1), this, daoSession);
                break;
            case 15:
                DeviceDBDataServer.setLocalData(s(0), i(1), s(2), daoSession);
                break;
            case 16:
                DeviceDBDataServer.getThumb(s(0), i(1), this, daoSession);
                break;
            case 17:
                DeviceDBDataServer.updateThumb(s(0), i(1), s(2), l(3), b(4), i(5), i(6), this, daoSession);
                break;
            case 18:
                DeviceDBDataServer.updateThumbs((ThumbListInfo) mArgs[0], this, daoSession);
                break;
            case 19:
                // Index 8 must be a byte array. Indexes 2 to 7 are read as floats and may be any
                // Number.
                DeviceDBDataServer.putFishParam(s(0), i(1), f(2), f(3), f(4), f(5), f(6), f(7), (byte[]) mArgs[8], i(9), i(10), this, daoSession);
                break;
            case 20:
                DeviceDBDataServer.getMessageReadCount(s(0), s(1), this, daoSession);
                break;
            case 21:
                DeviceDBDataServer.updateMessageReadCount(s(0), s(1), i(2), b(3), this, daoSession);
                break;
            case 22:
                DeviceDBDataServer.saveLog(i(0), s(1), s(2), s(3), i(4), this, daoSession);
                break;
            case 23:
                DeviceDBDataServer.readLog(this, daoSession);
                break;
            case 24:
                DeviceDBDataServer.removeLog(i(0), this, daoSession);
                break;
            case 25:
                DeviceDBDataServer.savePresetCache(s(0), i(1), i(2), s(3), daoSession);
                break;
            case 26:
                DeviceDBDataServer.readPresetCache(s(0), this, daoSession);
                break;
            case 27:
                DeviceDBDataServer.delPresetCache(s(0), i(1), daoSession);
                break;
            case 29:
                DeviceDBDataServer.saveCloudVideoCacheInfo((CloudVideoInfo) mArgs[0], daoSession);
                break;
            case 30:
                DeviceDBDataServer.readCloudVideoCacheInfo(s(0), this, daoSession);
                break;
            case 31:
                DeviceDBDataServer.deleteCloudVideoCacheInfo(s(0), daoSession);
                break;
            case 32:
                // Index 6 is passed as a Boolean object rather than through b(), so no unboxing
                // happens at this point.
                DeviceDBDataServer.saveGlobalDeviceInfo(s(0), s(1), s(2), s(3), i(4), s(5), (Boolean) mArgs[6], daoSession);
                break;
            case 33:
                DeviceDBDataServer.readGlobalDeviceInfo(s(0), this, daoSession);
                break;
            case 34:
                DeviceDBDataServer.deleteGlobalDeviceInfo(s(0), daoSession);
                break;
            case 35:
                DeviceDBDataServer.readAllGlobalDeviceInfo(this, daoSession);
                break;
            case 36:
                DeviceDBDataServer.queryIdOrIpDevices(this, daoSession);
                break;
            case 37:
                DeviceDBDataServer.addTone(s(0), i(1), s(2), s(3), s(4), b(5), daoSession);
                break;
            case 38:
                DeviceDBDataServer.getTone(s(0), this, daoSession);
                break;
            case 50:
                // Codes from 50 upward go to UserDBDataServer instead of DeviceDBDataServer.
                UserDBDataServer.addLoginUser(s(0), s(1), i(2), this, daoSession);
                break;
            case 51:
                UserDBDataServer.getUsualLoginUsers(this, daoSession);
                break;
            case 52:
                UserDBDataServer.removeLoginUser(s(0), this, daoSession);
                break;
            case 53:
                UserDBDataServer.getSettingTopList(b(0), s(1), this, daoSession);
                break;
            case 54:
                UserDBDataServer.setSettingTop(b(0), s(1), s(2), i(3), daoSession);
                break;
            case 55:
                UserDBDataServer.cancelSettingTop(b(0), s(1), s(2), daoSession);
                break;
            default:
                // An unknown code is reported as code -1 with no json, and only if a callback
                // exists. Nothing is thrown to the caller of execute.
                callback(-1, null, new IOException("unknown command " + mCmd));
                break;
        }
    }
}
