package com.dalvafen.http.api.networkmap;

import com.dalvafen.http.api.base.BaseNetworkMapController;

/**
 * 网络拓扑接口组。
 */
public class EseeNetworkMapController extends BaseNetworkMapController {
}
