/*
 * Runs the same two-step nonce flow as NonceAbstract but overrides only the nonce address,
 * pointing it at VRCamOpenApi.getNvrFixHostName.
 */
package com.dalvafen.http.api.nonce;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;

/**
 * NVR 修复服务的 nonce：与 NonceAbstract 相同，只是从修复服务主机取。
 */
public abstract class FixNonceAbs extends NonceAbstract {

    public FixNonceAbs(JAHttpManager.ClientTag clientTag) {
        super(clientTag);
    }

    @Override
    protected String getNonceUrl() {
        return VRCamOpenApi.getNvrFixHostName() + "/device/nonce?method=get";
    }
}
