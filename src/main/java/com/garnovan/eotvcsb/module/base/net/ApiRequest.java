/*
 * Request subclass that puts an http API host in front of its relative path; setApiType stores a
 * kind and returns this for chaining.
 */
package com.garnovan.eotvcsb.module.base.net;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.mode.HttpType;

import frame.http.model.Request;

/**
 * 应用 API 请求：地址是 API 主机加接口路径。
 * 主机取自 HostCommUtils.init，系统属性 api.host 可以改指其它主机（如本机）。
 */
public class ApiRequest extends Request {

    private HttpType apiType;

    public ApiRequest setApiType(HttpType apiType) {
        this.apiType = apiType;
        return this;
    }

    @Override
    public String getUrl() {
        return "http://" + System.getProperty("api.host", HostCommUtils.getInstance().getHost()) + "/" + super.getUrl();
    }
}
