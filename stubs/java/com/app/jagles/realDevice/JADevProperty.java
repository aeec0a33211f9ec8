// Stand-in for the camera SDK (com.app.jagles, not available): the properties of a device reached
// through the P2P connector.
package com.app.jagles.realDevice;

import com.dalvafen.bussiness.device.common.DevProperty;

public class JADevProperty extends DevProperty {
    /** 云ID，IP 设备为 地址:端口 */
    public String eseeId;
    public String user;
    /** IP/DDNS 设备的端口，-1 为云ID 设备 */
    public int port = -1;
    /** IP/DDNS 设备的原始主机名 */
    public String ddns;
    public String tutkId;
    public String system;
    /** 精简型设备 */
    public boolean isSimplify;

    @Override
    public String getUID() {
        return eseeId;
    }

    @Override
    public int getPort() {
        return port;
    }
}
