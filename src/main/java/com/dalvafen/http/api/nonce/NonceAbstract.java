/*
 * Fetches a nonce with a GET built by JARequestBuild, then hands the parsed NonceInfo or an
 * IOException to the subclass through getMessageNonce. The tag created in the constructor goes
 * with it. A subclass only implements getMessageNonce and may override getNonceUrl.
 */
package com.dalvafen.http.api.nonce;

import android.text.TextUtils;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

/**
 * 先向服务器取 nonce，再在 getMessageNonce 里发真正的请求。构造即开始取 nonce；
 * getTag() 返回两步共用的请求 tag，可交给 JAHttpManager.removeCall 取消。
 * 取 nonce 失败时 getMessageNonce 收到 null 和异常。
 */
public abstract class NonceAbstract {

    private final long mTag;

    public NonceAbstract(JAHttpManager.ClientTag clientTag) {
        mTag = JARequestBuild.newTag();
        JARequestBuild build = new JARequestBuild();
        // getNonceUrl is called from this constructor, so a subclass override runs before the
        // subclass's own fields are assigned and must not read them.
        build.setUrl(getNonceUrl());
        build.setTag(mTag);
        JAHttpManager.getInstance().doCall(clientTag, build.build(), new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                getMessageNonce(null, mTag, e);
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                NonceInfo info = null;
                try {
                    info = new Gson().fromJson(result, NonceInfo.class);
                } catch (Exception e) {
                    // 非 JSON 响应按失败处理
                }
                // Any one missing piece counts as failure. For example, HTTP 200 with a nonce but
                // an empty request_id yields an IOException reading "nonce unavailable, http 200".
                if (code != 200 || info == null || TextUtils.isEmpty(info.getNonce()) || TextUtils.isEmpty(info.getRequest_id())) {
                    getMessageNonce(null, mTag, new IOException("nonce unavailable, http " + code));
                } else {
                    getMessageNonce(info, mTag, null);
                }
            }
        });
    }

    /**
     * 取 nonce 的地址。
     */
    protected String getNonceUrl() {
        return VRCamOpenApi.getHostName() + "/message/nonce?method=get";
    }

    protected abstract void getMessageNonce(NonceInfo info, long tag, IOException e);

    public long getTag() {
        return mTag;
    }
}
