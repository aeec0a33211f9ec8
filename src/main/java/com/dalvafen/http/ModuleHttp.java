/*
 * Boots the HTTP module in a fixed order. It first stores the context and creates the ESEE and
 * third-party HTTP clients. It then sets up the API manager, data bus, thumbnails and log manager,
 * copies old app files when allowed, and initializes the local cache last. The ESEE client's host
 * and certificate depend on two test switches read from the "test" preferences.
 */
package com.dalvafen.http;

import android.content.Context;
import android.os.Environment;

import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.log.StsLogManager;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.database.DBDataAdapter;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.log.AliLogAdapter;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.task.DataSyncTask;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionUtil;

import java.io.File;
import java.util.List;

/**
 * <h1>模块初始化入口</h1>
 */
public class ModuleHttp {

    /**
     * Set by initialize and returned by getContext; it is null until initialize runs.
     */
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
        JAHttpManager.initialize(context);

        SettingSharePreferencesManager preferencesManager = new SettingSharePreferencesManager(context, "test");
        // Only when test mode and the beta-server switch are both on does the ESEE client use the
        // beta host and get no certificate file; otherwise it gets server_cert_new.pem.
        if (preferencesManager.isTestEnabled() && preferencesManager.useBetaServer()) {
            VRCamOpenApi.USE_BETA_HOST = true;
            JAHttpManager.getInstance().createNewClient(JAHttpManager.ClientTag.ESEE, null, 15, 15, 15);
        } else {
            VRCamOpenApi.USE_BETA_HOST = false;
            JAHttpManager.getInstance().createNewClient(JAHttpManager.ClientTag.ESEE, "server_cert_new.pem", 15, 15, 15);
        }
        JAHttpManager.getInstance().createNewClient(JAHttpManager.ClientTag.THIRD_PART, "server_cert_third_login.pem", 15, 15, 15);

        OpenAPIManager.initialize(context);
        DataBus.initialize(new DBDataAdapter(context));
        ThumbManager.instance();
        StsLogManager.initialize(AliLogAdapter.getDefault());

        //同步App2X中的文件
        if (PermissionUtil.isHasSDCardWritePermission(context)) {
            // Old files are copied only when external storage write permission is already granted;
            // otherwise the copy is skipped for this launch.
            syncFileFromAPP2X(context);
        }

        LocalCacheManager.init(context);
    }

    public static Context getContext() {
        return sContext;
    }

    private static void syncFileFromAPP2X(Context context) {
        List<File> files = FileUtil.getFileOnAPP2X(context);
        // The target is a folder named after the app at the root of external storage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppVersionUtil.getAppName(context);
        DataSyncTask task = new DataSyncTask(files, path);
        task.execute();
    }
}
