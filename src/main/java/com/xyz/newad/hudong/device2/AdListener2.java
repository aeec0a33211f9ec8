package com.xyz.newad.hudong.device2;

import com.xyz.newad.hudong.config2.AdCallback;

/**
 * 浮标广告监听：注册后拉取的广告结果经 AdCallback 的回调送达
 */
public interface AdListener2 extends AdCallback {
}
