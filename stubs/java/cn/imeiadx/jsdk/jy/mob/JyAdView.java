/*
 * Stand-in for the JY (cn.imeiadx) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD.
 */
package cn.imeiadx.jsdk.jy.mob;

import android.content.Context;
import android.widget.FrameLayout;

public class JyAdView extends FrameLayout {
    private boolean open;

    public JyAdView(Context context) {
        super(context);
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
