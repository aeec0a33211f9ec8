package com.dalvafen.http.api.base;

/**
 * 推送服务接口组（推送绑定走 BaseUserController.pushOperation）。
 */
public abstract class BasePushController extends BaseAPI {
}
