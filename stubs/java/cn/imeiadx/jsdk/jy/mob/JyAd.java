/*
 * Stand-in for the JY (cn.imeiadx) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD.
 */
package cn.imeiadx.jsdk.jy.mob;

import android.app.Activity;

public class JyAd {
    /** Makes the view and reports at once that no ad came for it. */
    public static JyAdView initNormalAdView(Activity activity, String zoneId, int width, int height,
            JyAdListener2 listener, boolean open) {
        JyAdView view = new JyAdView(activity);
        view.setOpen(open);
        listener.onNoAD("no ad (stand-in SDK)");
        return view;
    }
}
