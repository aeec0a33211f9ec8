package com.dalvafen.http.api.push;

import com.dalvafen.http.api.base.BasePushController;

/**
 * TUTK 推送接口组。
 */
public class TutkPushController extends BasePushController {
}
