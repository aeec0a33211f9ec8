/*
 * Forwards broadcasts with one decoded action to the owning DownloadService, passing the download
 * id extra (0 when the extra is absent). Other actions are ignored.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ab.ads.service.DownloadService;
import com.StringDecoder3;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Set once by the constructor; DownloadService builds this receiver with itself as the
     * argument.
     */
    private DownloadService downloadService;

    public DownloadReceiver(DownloadService downloadService) {
        super();
        this.downloadService = downloadService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(StringDecoder3.decode(new byte[]{}, ""))){
            downloadService.onDownloadComplete(intent.getLongExtra(StringDecoder3.decode(new byte[]{}, ""), 0));
        }
    }
}
