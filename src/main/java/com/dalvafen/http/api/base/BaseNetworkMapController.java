package com.dalvafen.http.api.base;

/**
 * 网络拓扑接口组。
 */
public abstract class BaseNetworkMapController extends BaseAPI {
}
