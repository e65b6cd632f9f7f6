/*
 * Serialises the public userId and nickname fields with a new Gson; null fields are left out of
 * the JSON.
 */
package com.boblive.host.utils;

import com.google.gson.Gson;

/**
 * 热门主播
 */
public class HotBean {

    public String userId;
    public String nickname;

    public static String getJsonString(HotBean bean) {
        return new Gson().toJson(bean);
    }
}
