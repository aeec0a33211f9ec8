/*
 * Stand-in for the JY (cn.imeiadx) ad SDK, which the registry does not serve. Only the members the
 * project calls; it loads no ad and says so through the listener's onNoAD.
 */
package cn.imeiadx.jsdk.jy.mob;

public interface JyAdListener2 {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onClosed();

    void onNoAD(String reason);
}
