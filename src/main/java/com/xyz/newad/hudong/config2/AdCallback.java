/*
 * onFail carries no reason, so callers cannot tell one failure cause from another.
 */
package com.xyz.newad.hudong.config2;

import com.xyz.newad.hudong.crypto.NewAdBean;

/**
 * 广告拉取结果（在主线程回调）
 */
public interface AdCallback {
    void onSuccess(NewAdBean bean);

    void onFail();
}
