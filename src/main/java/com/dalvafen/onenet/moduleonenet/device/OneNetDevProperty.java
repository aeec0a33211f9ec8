package com.dalvafen.onenet.moduleonenet.device;

import com.app.jagles.realDevice.JADevProperty;

/**
 * OneNet 设备的属性：P2P 属性之外，第三方属性里有 OneNet 的 master key（key_master_key）与设备 id（key_onenet_id）。
 */
public class OneNetDevProperty extends JADevProperty {
}
