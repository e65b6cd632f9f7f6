/*
 * Holds a payment order response as JSON and exposes its fields by the lower-case keys used there,
 * such as "appid", "prepayid" and "noncestr".
 */
package com.boblive.host.utils;

import org.json.JSONObject;

/**
 * 微信支付下单结果：type 为空时打开网页支付（url、referer），否则调起微信
 */
public class WeChatPayData {

    /**
     * Starts as an empty object, so every getter returns "" until setDataByJson is called.
     */
    private JSONObject data = new JSONObject();

    /**
     * Keeps the given object itself, not a copy.
     */
    public void setDataByJson(JSONObject data) {
        this.data = data;
    }

    public String getType() {
        return data.optString("type");
    }

    public String getUrl() {
        return data.optString("url");
    }

    public String getReferer() {
        return data.optString("referer");
    }

    public String getAppId() {
        return data.optString("appid");
    }

    public String getPartnerId() {
        return data.optString("partnerid");
    }

    public String getPrepayId() {
        return data.optString("prepayid");
    }

    public String getPackageValue() {
        return data.optString("package");
    }

    public String getNonceStr() {
        return data.optString("noncestr");
    }

    public String getTimeStamp() {
        return data.optString("timestamp");
    }

    public String getSign() {
        return data.optString("sign");
    }
}
