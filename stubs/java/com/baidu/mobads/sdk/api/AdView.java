/*
 * Stand-in for the Baidu ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's failure callback.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

/** The banner: once it has a listener it reports that no ad came. */
public class AdView extends RelativeLayout {
    public AdView(Context context, String placeId) {
        super(context);
    }

    /**
     * Calls onAdFailed at once, inside this call, while the real banner loads an ad and reports
     * later.
     */
    public void setListener(AdViewListener listener) {
        if (listener != null) {
            listener.onAdFailed(AdSettings.NO_AD);
        }
    }

    public void destroy() {
    }
}
