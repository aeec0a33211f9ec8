/*
 * Stores recent login users and pinned ("setting top") devices through the generated DAOs of a
 * DaoSession, and reports reads back as JSON through DBRequest.callback with code 1. Login users
 * carry a priority where 0 is the most recent login. addLoginUser moves or inserts a user at 0,
 * shifts the rest down, trims the list to the requested size and renumbers the others into a
 * consecutive run. Passwords are stored encrypted with a fixed prefix, and getUsualLoginUsers
 * strips that prefix after decrypting. Pinned rows are keyed by connectKey and split by an isLocal
 * flag, plus the user name for non-local rows.
 */
package com.dalvafen.http.database.request;

import android.text.TextUtils;

import com.dalvafen.http.database.gen.DaoSession;
import com.dalvafen.http.database.gen.LocalUsualLoginUserDao;
import com.dalvafen.http.database.gen.SettingTopInfoDao;
import com.dalvafen.http.pojo.device.DeviceSettingTopInfo;
import com.dalvafen.http.pojo.device.DeviceSettingTopListInfo;
import com.dalvafen.http.pojo.device.database.SettingTopInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserList;
import com.dalvafen.http.pojo.user.database.LocalUsualLoginUser;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 保存用户管理，比如登录用户、设备置顶等数据库相关操作
 */
public class UserDBDataServer {

    /**
     * Prepended to the plain password before encryption and stripped after decryption. A stored
     * value whose decrypted text lacks it is returned as the stored (still encrypted) string.
     */
    private static final String ESEE_PREFIX = "Esee3";

    private static final String TAG = "UserDBDataServer";

    /**
     * Linear, case-sensitive search for the first entry whose name equals name; returns null for
     * an empty list or when nothing matches.
     */
    private static LocalUsualLoginUser getLoginInfoBefore(List<LocalUsualLoginUser> list, String name) {
        LocalUsualLoginUser loginInfo = null;
        if (list.size() > 0) {
            for (LocalUsualLoginUser item : list) {
                if (item.getName().equals(name)) {
                    loginInfo = item;
                    break;
                }
            }
        }
        return loginInfo;
    }

    /**
     * Renumbers priorities into a consecutive run starting at newStartPriority, in ascending order
     * of the current values, and returns whether any value changed. Example with start 1 and
     * priorities [1,3,3,7]: 1 stays 1, 3 becomes 2, the next 3 stays 3, and 7 becomes 4. The
     * result is true.
     */
    private static boolean sortLoginPriority(List<LocalUsualLoginUser> users, int newStartPriority) {
        int expectPriority = newStartPriority;
        int minPriority = -1;
        boolean change = false;
        if (users.size() > 0) {
            // Sorting a copy leaves the caller's list order as loaded, while the shared objects
            // still receive the new priorities. Collections.sort is stable, so ties keep their
            // loaded order.
            List<LocalUsualLoginUser> sortList = new ArrayList<>(users);
            Collections.sort(sortList, new Comparator<LocalUsualLoginUser>() {
                @Override
                public int compare(LocalUsualLoginUser o1, LocalUsualLoginUser o2) {
                    //Integer.compare > 0是o1比o2大
                    return Integer.compare(o1.getPriority(), o2.getPriority());
                }
            });
            for (LocalUsualLoginUser item : sortList) {
                // -1 marks the first pass, before any priority has been assigned.
                if (minPriority == -1) {
                    //永远将第一项优先级置为expectPriority
                    if (item.getPriority() != expectPriority) {
                        item.setPriority(expectPriority);
                        change = true;
                    }
                } else {
                    //如果不是第一项，将当前优先级置为相邻者自加1
                    if (item.getPriority() != minPriority + 1) {
                        item.setPriority(minPriority + 1);
                        change = true;
                    }
                }
                minPriority = item.getPriority();
            }
        }
        return change;
    }

    /**
     * Makes name the most recent login at priority 0 and stores its encrypted password; a null psd
     * stores a null password. For an existing user with A0,B1,C2, logging in as C shifts A to 1
     * and B to 2 and puts C at 0. For a new user D with size 3 and A0,B1,C2, the shift gives
     * A1,B2,C3. C is deleted, A and B are renumbered from 1, and D is 0.
     */
    protected static void addLoginUser(String name, String psd, int size, DBRequest request, DaoSession daoSession) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        LocalUsualLoginUserDao loginDao = daoSession.getLocalUsualLoginUserDao();
        List<LocalUsualLoginUser> users = loginDao.loadAll();
        // A non-positive size is treated as 1. With size 1 and one stored user A0, the shift moves
        // A to 1, which matches both conditions, so A is deleted and only the new user remains.
        size = size <= 0 ? 1 : size;
        String encryptPsd = null;
        if (psd != null) {
            // The prefix lets getUsualLoginUsers recognise values it encrypted itself.
            encryptPsd = EncryptionUtil.encryptPassword(ESEE_PREFIX + psd);
        }
        LocalUsualLoginUser beforeInfo = getLoginInfoBefore(users, name);
        if (beforeInfo != null) {
            //已经是最近登录用户，直接重新选中即可
            beforeInfo.setPassword(encryptPsd);
            // A user already at 0 keeps every priority as is, so only its own row, with the new
            // password, is written.
            if (beforeInfo.getPriority() != 0) {
                for (LocalUsualLoginUser item : users) {
                    // Only entries at or above the user's old position move down by one, which
                    // fills the slot it leaves.
                    if (!item.equals(beforeInfo) && item.getPriority() <= beforeInfo.getPriority()) {
                        item.setPriority(item.getPriority() + 1);
                    }
                }
                beforeInfo.setPriority(0);
                // Renumbering from 0 also closes gaps that removeLoginUser leaves, since that
                // method deletes without renumbering.
                sortLoginPriority(users, 0);
                // All rows are written in one transaction so the ordering is saved together.
                loginDao.updateInTx(users);
            } else {
                loginDao.update(beforeInfo);
            }
        } else {
            LocalUsualLoginUser user = new LocalUsualLoginUser();
            user.setName(name);
            user.setPassword(encryptPsd);
            user.setPriority(0);
            //先插入新的数据，这样排序不考虑新数据
            loginDao.insert(user);
            LocalUsualLoginUser lastUser = null;
            for (LocalUsualLoginUser item : users) {
                item.setPriority(item.getPriority() + 1);
                // An entry is dropped only when it had priority size-1 before the shift and the
                // stored count is exactly size. A larger count, or a gap at that position, trims
                // nothing.
                if (item.getPriority() == size && users.size() == size) {
                    lastUser = item;
                }
            }
            if (lastUser != null) {
                //需要特别注意，这里待删除的数据还是在数集里，故需要先删除
                users.remove(lastUser);
                loginDao.delete(lastUser);
            }
            // The renumbering starts at 1 because 0 belongs to the new user.
            sortLoginPriority(users, 1);
            // With no earlier users there is nothing to update.
            if (users.size() > 0) {
                loginDao.updateInTx(users);
            }
        }
    }

    /**
     * Deletes the first row with this exact name and leaves other priorities untouched; gaps are
     * closed the next time addLoginUser renumbers.
     */
    public static void removeLoginUser(String name, DBRequest request, DaoSession daoSession) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        LocalUsualLoginUserDao loginDao = daoSession.getLocalUsualLoginUserDao();
        List<LocalUsualLoginUser> users = loginDao.loadAll();
        LocalUsualLoginUser beforeInfo = getLoginInfoBefore(users, name);
        if (beforeInfo != null) {
            loginDao.delete(beforeInfo);
        }
    }


    /**
     * Rows are reported in loadAll order, unsorted, with each priority passed along. The callback
     * always fires with code 1, and count equals the number of rows kept.
     */
    public static void getUsualLoginUsers(DBRequest request, DaoSession daoSession) {
        LocalUsualLoginUserDao loginDao = daoSession.getLocalUsualLoginUserDao();
        List<LocalUsualLoginUser> localList = loginDao.loadAll();
        List<UsualLoginUserInfo> infoList = new ArrayList<>();
        for (LocalUsualLoginUser item : localList) {
            UsualLoginUserInfo info = new UsualLoginUserInfo();
            String name = item.getName();
            // Rows with an empty name are skipped, so they are left out of both the list and the
            // count.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            info.setName(name);
            String psd = item.getPassword();
            if (psd != null) {
                String decryptPsd = EncryptionUtil.decryptPassword(psd);
                if (decryptPsd.startsWith(ESEE_PREFIX)) {
                    decryptPsd = decryptPsd.substring(ESEE_PREFIX.length());
                    psd = decryptPsd;
                }
            }
            info.setPassword(psd);
            info.setPriority(item.getPriority());

            infoList.add(info);
        }

        UsualLoginUserList usualLoginUserList = new UsualLoginUserList();
        usualLoginUserList.setCount(infoList.size());
        usualLoginUserList.setList(infoList);
        String json = JAGson.getInstance().toJson(usualLoginUserList);
        request.callback(1, json, null);
    }

    /**
     * Local mode returns every row with IsLocal = 1 for any user; otherwise it returns rows with
     * IsLocal = 0 for userName. A query exception is printed and swallowed, so the callback still
     * fires with code 1 and whatever was collected, possibly an empty list.
     */
    public static void getSettingTopList(boolean isLocal, String userName, DBRequest request, DaoSession daoSession) {
        SettingTopInfoDao settingTopDao = daoSession.getSettingTopInfoDao();
        List<DeviceSettingTopInfo> deviceList = new ArrayList<>();
        try {
            List<SettingTopInfo> settingTopInfoList = null;
            if (isLocal) {
                // queryRaw takes only the clause after the table name, and the flag is compared as
                // 1 or 0.
                settingTopInfoList = settingTopDao.queryRaw("where " + SettingTopInfoDao.Properties.IsLocal.columnName + " = 1");
            } else {
                // userName is bound as a query argument and is not concatenated into the SQL text.
                settingTopInfoList = settingTopDao.queryRaw("where " + SettingTopInfoDao.Properties.IsLocal.columnName + " = 0 and " +
                        SettingTopInfoDao.Properties.UserName.columnName + " = ?", userName);
            }

            if (settingTopInfoList != null) {
                for (SettingTopInfo settingTopInfo : settingTopInfoList) {
                    DeviceSettingTopInfo deviceSettingTopInfo = new DeviceSettingTopInfo();
                    deviceSettingTopInfo.setConnectKey(settingTopInfo.getConnectKey());
                    deviceSettingTopInfo.setSettingTopPriority(settingTopInfo.getSettingTopPriority());
                    deviceList.add(deviceSettingTopInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        DeviceSettingTopListInfo info = new DeviceSettingTopListInfo();
        info.setSettingTopInfoList(deviceList);
        String json = JAGson.getInstance().toJson(info);
        request.callback(1, json, null);
    }

    /**
     * Inserts a new row on every call without looking for an existing row with the same key. Any
     * exception from the insert is printed and swallowed.
     */
    public static void setSettingTop(boolean isLocal, String userName, String connectKey, int topPriority, DaoSession daoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return;
        }
        SettingTopInfoDao settingTopDao = daoSession.getSettingTopInfoDao();
        try {
            SettingTopInfo info = new SettingTopInfo();
            info.setConnectKey(connectKey);
            info.setUserName(userName);
            info.setIsLocal(isLocal);
            info.setSettingTopPriority(topPriority);
            settingTopDao.insert(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row in the chosen scope whose connectKey matches, so all rows added by
     * repeated setSettingTop calls go together. Exceptions are printed and swallowed.
     */
    public static void cancelSettingTop(boolean isLocal, String userName, String connectKey, DaoSession daoSession) {
        if (TextUtils.isEmpty(connectKey)) {
            return;
        }
        SettingTopInfoDao settingTopDao = daoSession.getSettingTopInfoDao();
        try {
            List<SettingTopInfo> settingTopInfoList = null;
            if (isLocal) {
                settingTopInfoList = settingTopDao.queryRaw("where " + SettingTopInfoDao.Properties.IsLocal.columnName + " = 1 and " +
                        SettingTopInfoDao.Properties.ConnectKey.columnName + " = ?", connectKey);
            } else {
                settingTopInfoList = settingTopDao.queryRaw("where " + SettingTopInfoDao.Properties.IsLocal.columnName + " = 0 and " +
                        SettingTopInfoDao.Properties.UserName.columnName + " = ? and " +
                        SettingTopInfoDao.Properties.ConnectKey.columnName + " = ?", userName, connectKey);
            }

            if (settingTopInfoList != null) {
                for (SettingTopInfo info : settingTopInfoList) {
                    if (connectKey.equals(info.getConnectKey())) {
                        settingTopDao.delete(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
