package com.ab.ads.core;

/**
 * 单条广告的会话状态，由各适配器各自持有。
 */
public class AdCache {
}
