/*
 * Runs on an AsyncTask background thread to import leftover data into the current app storage. It
 * reads each given file as text, parses known ones as JSON to restore the last user name or to
 * send saved devices to the device controller, and deletes each non-empty file afterwards. It then
 * copies images and videos from the media path into the download folders, renaming files whose
 * names parse as timestamps, and deletes QR code pictures from the download directory. On Android
 * 9 and older it also copies the old app folder from the external storage root, and it finally
 * calls ThumbManager's syncThumb.
 */
package com.dalvafen.http.task;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.LocalDeviceList2XInfo;
import com.dalvafen.http.pojo.user.ConvenientStatusInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.http.pojo.user.UserCache2XInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataSyncTask extends AsyncTask<Object, Object, Object> {
    private static final String TAG = "DataSyncTask";
    /**
     * Files to import; null skips the file stage. Only loginDevListData.dat, devicelist.dat and
     * tip.dat are parsed, and any other non-empty file is just deleted.
     */
    private List<File> fileList;
    /**
     * Root that must hold img and video subfolders; an empty or missing path skips the media copy.
     */
    private String mediaPath;
    /**
     * Substring matched case-sensitively against names in the download directory; every matching
     * file there is deleted.
     */
    private static final String QRCODE_NAME = "qrcode";

    private SimpleDateFormat dateFormat;

    public DataSyncTask(List<File> fileList, String mediaPath) {
        this.fileList = fileList;
        this.mediaPath = mediaPath;

        // Parses media file names as dash-separated year, month, day, hour, minute and second in
        // GMT; the single-letter fields also accept unpadded numbers. The instance belongs to this
        // task and is used only from its background thread.
        dateFormat = new SimpleDateFormat("yyyy-M-d-H-m-s");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Log.d(TAG, "doInBackground: sync start");
        if (null != fileList) {
            // Set once loginDevListData.dat is seen, so a later tip.dat is ignored. The tip.dat
            // name therefore survives only when the list file is absent; if tip.dat comes first in
            // fileList, the list file still overwrites the name.
            boolean hadUserList = false;
            for (File sync : fileList) {
                String name = sync.getName();
                String json = getSyncContent(sync);
                // Files that are unreadable or empty are skipped before the delete step, so they
                // stay on disk.
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                if (name.equals("loginDevListData.dat")) {
                    try {
                        List<UserCache2XInfo> userList =
                                JAGson.getInstance().fromJson(json, new TypeToken<List<UserCache2XInfo>>() {
                                }.getType());
                        if (null != userList && userList.size() > 0) {
                            // The first entry of the list is taken as the last user who logged in.
                            String lastLoginUser = userList.get(0).getUser();
                            if (!TextUtils.isEmpty(lastLoginUser)) {
                                UserCache.getInstance().setUserName(lastLoginUser);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                    }
                    // Set even when parsing failed, so a malformed list file still blocks tip.dat.
                    hadUserList = true;
                } else if (name.equals("devicelist.dat")) {
                    try {
                        LocalDeviceList2XInfo deviceList = JAGson.getInstance().fromJson(json, LocalDeviceList2XInfo.class);
                        if (null != deviceList) {
                            syncDeviceList(deviceList);
                        }
                    } catch (JsonSyntaxException e) {
                    }
                } else if (name.equals("tip.dat") && !hadUserList) {
                    try {
                        UserCache2XInfo user = JAGson.getInstance().fromJson(json, UserCache2XInfo.class);
                        if (null != user) {
                            String lastLoginUser = user.getLastUserName();
                            if (!TextUtils.isEmpty(lastLoginUser)) {
                                UserCache.getInstance().setUserName(lastLoginUser);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                    }
                }

                // Every file that had content is deleted whatever the parse result, so a bad file
                // is not retried on the next run.
                try {
                    Log.d(TAG, "doInBackground: delete " + name);
                    sync.delete();
                } catch (Exception e) {
                }
            }
        }

        Log.d(TAG, "doInBackground: mediaPath = " + mediaPath);
        // Image and video copies need the media root to exist; each method then checks its own
        // subfolder again.
        if (!TextUtils.isEmpty(mediaPath) && new File(mediaPath).exists()) {
            syncImg(mediaPath);
            syncVideo(mediaPath);
        }

        //清理之前调用 getDownloadDir 方法所生成的分享二维码的图片，减少占用空间
        deleteShareQRCodePictures();

        //将外部存储根目录下的旧App目录复制到新的SD卡路径
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // The source is the app folder directly under the external storage root, and it is
            // copied into the path returned by FileUtil.getSDCardPath.
            String oldSdCardPath = Environment.getExternalStorageDirectory().getPath() + "/" + FileUtil.APP_FILE_PATH;
            String newSdCardPath = FileUtil.getSDCardPath();
            Log.d(TAG, "doInBackground: oldSdCardPath = " + oldSdCardPath + "newSdCardPath-->" + newSdCardPath);
            FileUtil.copyFolder(oldSdCardPath, newSdCardPath, true);
        }

        // Runs on every execution after all imports above, whether or not any files or media were
        // found.
        ThumbManager.getInstance().syncThumb();
        Log.d(TAG, "doInBackground: sync over");
        return null;
    }

    //清理之前调用 getDownloadDir 方法所生成的分享二维码的图片，减少占用空间
    private void deleteShareQRCodePictures() {
        File qrCodeFile = new File(FileUtil.getDownloadDir(""));
        if (qrCodeFile.exists()) {
            // listFiles returns null on an I/O error or when the path is not a directory, hence
            // the check. Only direct children are scanned, and subfolders are not entered.
            File files[] = qrCodeFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(QRCODE_NAME)) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Reads the whole file by joining its lines without their line breaks. Returns an empty string
     * when the file cannot be opened, and whatever was read so far if an I/O error occurs
     * mid-read.
     */
    private String getSyncContent(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String encryptKey = "";
        if (fileInputStream != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line = "";
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    encryptKey += line;
                }
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encryptKey;
    }

    /**
     * 同步设备列表
     *
     * @param deviceList 待同步设备列表
     */
    private void syncDeviceList(LocalDeviceList2XInfo deviceList) {
        // Devices with an empty port go to the group device call; those with a port are treated as
        // IP devices and merged into the private store.
        List<LocalDevice2XInfo> commonDevices = new ArrayList<>();
        List<LocalDevice2XInfo> ipDevices = new ArrayList<>();

        List<LocalDevice2XInfo> localDeviceList = deviceList.getList();

        if (null != localDeviceList) {
            for (LocalDevice2XInfo localDeviceInfo : localDeviceList) {
                if (TextUtils.isEmpty(localDeviceInfo.getPort())) {
                    commonDevices.add(localDeviceInfo);
                } else {
                    ipDevices.add(localDeviceInfo);
                }
            }
        }

        // Both sync calls are issued while BaseAPI.updateLocalAPI is switched on, and the switch
        // is set back to false afterwards.
        BaseAPI.updateLocalAPI(true);
        syncCommonDeviceList(commonDevices);
        syncIPDeviceList(ipDevices);
        BaseAPI.updateLocalAPI(false);
    }

    /**
     * Sends the whole list in one addGroupDevices call. A null or empty list makes no call, and
     * the result is ignored.
     */
    private void syncCommonDeviceList(List<LocalDevice2XInfo> deviceList) {
        if (null != deviceList && deviceList.size() > 0) {
            Log.d(TAG, "syncCommonDeviceList: " + deviceList.size());
            OpenAPIManager.getInstance().getDeviceController().addGroupDevices(deviceList, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                }
            });
        }
    }

    /**
     * Read-modify-write: fetches the private store, appends each device to its IP list, its
     * at-home status to the convenient list and its id to the order list, then serializes the
     * whole object and writes it back with setPrivateStore. A null store in the callback ends the
     * work without writing anything.
     */
    private void syncIPDeviceList(List<LocalDevice2XInfo> deviceList) {
        if (null != deviceList && deviceList.size() > 0) {
            Log.d(TAG, "syncIPDeviceList: " + deviceList.size());
            OpenAPIManager.getInstance().getDeviceController()
                    .getPrivateStore("", false, PrivateStoreInfo.class, new JAResultListener<Integer, PrivateStoreInfo>() {
                        @Override
                        public void onResultBack(Integer integer, PrivateStoreInfo privateStoreInfo, IOException e) {
                            if (null == privateStoreInfo) {
                                return;
                            }
                            List<IPDeviceInfo> ipDeviceList = privateStoreInfo.getIpList();
                            List<ConvenientStatusInfo> appStateList = privateStoreInfo.getConvenient();
                            List<Object> deviceOrderList = privateStoreInfo.getOrder();
                            for (LocalDevice2XInfo deviceInfo : deviceList) {
                                IPDeviceInfo newDeviceInfo = new IPDeviceInfo();
                                // Ids are stored as strings in the IP and status entries, but the
                                // order list gets the raw value.
                                newDeviceInfo.setDevice_id(deviceInfo.getDevice_id() + "");
                                newDeviceInfo.setEseeid(deviceInfo.getEseeid());
                                newDeviceInfo.setUser(deviceInfo.getUser());
                                newDeviceInfo.setPwd(deviceInfo.getPwd());
                                newDeviceInfo.setPort(deviceInfo.getPort());
                                newDeviceInfo.setNickname(deviceInfo.getNickname());
                                newDeviceInfo.setVerify(deviceInfo.getVerify());
                                // Type 4 becomes 46 in the stored entry, and any other type
                                // becomes 0, so a type of 3 is stored as 0.
                                newDeviceInfo.setDevicetype((deviceInfo.getDevicetype() == 4) ? 46 : 0);
                                newDeviceInfo.setChannel_count(deviceInfo.getChannel_count());
                                ipDeviceList.add(newDeviceInfo);

                                ConvenientStatusInfo appState = new ConvenientStatusInfo();
                                appState.setDevice_id(deviceInfo.getDevice_id() + "");
                                appState.setAtHomeStatus(deviceInfo.getAtHomeStatus());
                                appStateList.add(appState);

                                deviceOrderList.add(deviceInfo.getDevice_id());
                            }

                            String privateJson = null;
                            // The first pass drops protected fields. If Gson throws
                            // IllegalArgumentException, for example when a class declares several
                            // fields with the same JSON name, it retries keeping only fields with
                            // the Expose annotation. If that also fails, privateJson stays null
                            // and is still passed to setPrivateStore.
                            Gson gsonExcludeModifiers =
                                    new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
                            try {
                                privateJson = gsonExcludeModifiers.toJson(privateStoreInfo);
                            } catch (IllegalArgumentException exceptionFirst) {
                                exceptionFirst.printStackTrace();
                                Gson gsonExcludeAnnotation = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                                try {
                                    privateJson = gsonExcludeAnnotation.toJson(privateStoreInfo);
                                } catch (Exception ignore) {

                                }
                            }

                            OpenAPIManager.getInstance().getDeviceController().setPrivateStore("", privateJson, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                }
                            });

                        }
                    });
        }
    }

    /**
     * Copies every entry in path/img to the image download folder. A name that parses with
     * dateFormat becomes its epoch milliseconds plus .png, and other names are kept. parse reads
     * from the start of the name and ignores trailing text, so an extension after the seconds does
     * not stop the rename.
     */
    private void syncImg(String path) {
        String path1 = path + "/img";
        // Doubled slashes from joining the SD card path and package name are collapsed to single
        // ones.
        String desPath = (FileUtil.getSDCardPath() + FileUtil.mPackageName + "/downloads/image/").replaceAll("//", "/");

        File file = new File(path1);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                String dateString = f.getName();

                try {
                    Date date = dateFormat.parse(f.getName());
                    dateString = date.getTime() + ".png";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "syncImg: fileName = " + dateString);
                FileUtil.copyFile(f.getAbsolutePath(), desPath + dateString, false);
            }
        }
    }

    /**
     * Follows the same steps as syncImg, copying from path/video into the video download folder
     * and adding .mp4 to renamed files.
     */
    private void syncVideo(String path) {
        String path1 = path + "/video";
        String desPath = (FileUtil.getSDCardPath() + FileUtil.mPackageName + "/downloads/video/").replaceAll("//", "/");

        File file = new File(path1);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                String dateString = f.getName();

                try {
                    Date date = dateFormat.parse(f.getName());
                    dateString = date.getTime() + ".mp4";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "syncImg: fileName = " + dateString);
                FileUtil.copyFile(f.getAbsolutePath(), desPath + dateString, false);
            }
        }
    }
}
