/*
 * Union platform factory: reports which AdPlatformType it serves and the app id it uses.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.constants.AdPlatformType;

/**
 * 联盟平台工厂: 平台和它的 AppId。
 */
public interface ABFactoryPlatformInterface {
    String getAppId();

    AdPlatformType getPlatform();
}
