/*
 * Read-only view of a profile JSON object. Each getter reads one key with an opt method, so a
 * missing or unconvertible key gives "" for strings and 0 for numbers instead of throwing.
 */
package com.boblive.host.utils;

import org.json.JSONObject;

/**
 * 用户资料，保存为 JSON
 */
public class UserInfoData {

    private final JSONObject data;

    public UserInfoData(JSONObject data) {
        this.data = data;
    }

    public String getNickName() {
        return data.optString("nickName");
    }

    public long getBirth() {
        return data.optLong("birth");
    }

    public String getSign() {
        return data.optString("sign");
    }

    public int getRelationship() {
        return data.optInt("relationship");
    }

    public int getPersonality() {
        return data.optInt("personality");
    }

    public int getHeight() {
        return data.optInt("height");
    }

    public int getWeight() {
        return data.optInt("weight");
    }

    public String getHobby() {
        return data.optString("hobby");
    }

    public String getPlace() {
        return data.optString("place");
    }

    /**
     * Builds a new ImageData on every call; with no "avatar" key the URL is "".
     */
    public ImageData getAvatar() {
        return new ImageData(data.optString("avatar"));
    }

    /**
     * Returns the wrapped object itself, so changes made to it show in every getter.
     */
    public JSONObject getJsonObjctFromData() {
        return data;
    }
}
