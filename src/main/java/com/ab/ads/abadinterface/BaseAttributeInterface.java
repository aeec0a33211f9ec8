package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;

/**
 * 各类广告对象共有的属性。
 */
public interface BaseAttributeInterface {
    /**
     * 广告来源平台
     */
    AdPlatform getAdSourcePlatform();

    /**
     * 创意id
     */
    String getCreativeUid();

    /**
     * 联盟平台的广告位id
     */
    String unionPlacementId();
}
