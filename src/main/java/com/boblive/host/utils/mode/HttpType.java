/*
 * Request kinds; ApiRequest.setApiType stores one on a request.
 */
package com.boblive.host.utils.mode;

/**
 * API 请求类型
 */
public enum HttpType {
    CHECK_UPDATE,
    UPDATE_USER_INFO
}
