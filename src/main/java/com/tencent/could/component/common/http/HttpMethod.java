package com.tencent.could.component.common.http;

/**
 * http 请求的类型
 * @see HttpMethod.GET
 * @see HttpMethod.POST
 *
 */
public enum  HttpMethod {
    /**
     * The only two request kinds a request can carry.
     */
    POST,
    GET
}
