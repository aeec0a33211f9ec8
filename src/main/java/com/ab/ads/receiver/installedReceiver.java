/*
 * On a broadcast with the matching action, takes a package name from the intent's data string and
 * starts that package's launch activity.
 */
package com.ab.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.StringDecoder3;

public class installedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(StringDecoder3.decode(new byte[]{}, ""))){
            // The package name is the text after the last occurrence of the decoded delimiter.
            // With no delimiter, lastIndexOf gives -1, so the start index is 0 and the whole data
            // string is used.
            String pkgName = intent.getDataString().substring(intent.getDataString().lastIndexOf(StringDecoder3.decode(new byte[]{}, ""))+1,intent.getDataString().length());
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            // packages without a launcher activity have no launch intent
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        }
    }
}
