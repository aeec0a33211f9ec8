/*
 * Reacts to a download broadcast by looking up that download's row in the system DownloadManager,
 * using the id from the intent extra. Each status is logged. On success, the downloaded file is
 * moved into a directory under the app's external cache directory. The new name is the last
 * segment of the stored path after a decoded delimiter, trimmed at the last occurrence of a second
 * decoded marker.
 */
package com.ab.ads.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.StringDecoder3;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;

public class DownloadMangerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleDownloadStatus(context,intent);
    }

    private void handleDownloadStatus(Context context, Intent intent) {
        DownloadManager.Query query = new DownloadManager.Query();
        // A missing extra yields -1, so the query filters on id -1.
        query.setFilterById(intent.getLongExtra(StringDecoder3.decode(new byte[]{}, ""),-1));
        // The decoded service name must resolve to the DownloadManager service, or the cast fails.
        DownloadManager dm = (DownloadManager) context.getSystemService(StringDecoder3.decode(new byte[]{}, ""));
        Cursor cursor = dm.query(query);
        // The filter is on a single id, so only the first row is read; the cursor is closed inside
        // this branch.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(StringDecoder3.decode(new byte[]{}, "")));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""), true);
                    break;
                case DownloadManager.STATUS_PENDING:
                    LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""), true);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""), true);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""), true);
                    String uri = cursor.getString(cursor.getColumnIndex(StringDecoder3.decode(new byte[]{}, "")));
                    String storagePath;
                    // Above API 23, the stored value is parsed as a URI and its path is taken. On
                    // older releases, a different column is read directly as a file path.
                    if(Build.VERSION.SDK_INT > 23){
                        storagePath = Uri.parse(uri).getPath();
                    }else{
                        storagePath = cursor.getString(cursor.getColumnIndex(StringDecoder3.decode(new byte[]{}, "")));
                    }
                    // If the delimiter is absent, lastIndexOf returns -1 and -1+1 = 0, so the
                    // whole path is kept as the name.
                    String fileName = storagePath.substring(storagePath.lastIndexOf(StringDecoder3.decode(new byte[]{}, ""))+1);
                    // The name is cut before the last occurrence of the marker only when the
                    // marker is present; otherwise it is kept whole.
                    if(fileName.contains(StringDecoder3.decode(new byte[]{}, ""))){
                        fileName = fileName.substring(0,fileName.lastIndexOf(StringDecoder3.decode(new byte[]{}, "")));
                    }

                    String cachePath = context.getExternalCacheDir().getAbsolutePath() + StringDecoder3.decode(new byte[]{}, "");
                    String newPath = cachePath + StringDecoder3.decode(new byte[]{}, "") + fileName;
                    File file = new File(newPath);
                    File oldFile = new File(storagePath);
                    // A case-insensitive match means the file already sits at the target path, so
                    // it is only logged and not moved.
                    if(file.getPath().equalsIgnoreCase(oldFile.getPath())){
                        LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, "") + oldFile.getAbsolutePath(), true);
                    }else{
                        // A stale file at the target is deleted first so the rename does not
                        // collide with it.
                        if(file.exists()){
                            file.delete();
                        }
                        // renameTo reports failure by returning false rather than throwing; the
                        // result is only logged.
                        boolean renamed = oldFile.renameTo(file);
                        LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, "") + renamed + StringDecoder3.decode(new byte[]{}, "") + oldFile.getAbsolutePath() + StringDecoder3.decode(new byte[]{}, "") + file.getAbsolutePath(), true);
                    }

                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), StringDecoder3.decode(new byte[]{}, ""), true);
                    break;
            }
            cursor.close();
        }
    }
}
