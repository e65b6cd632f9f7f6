/*
 * Serializable account snapshot, so it can travel as an Intent extra, as AnalyticsReporter.submit
 * does under "loggedUser". Every field is fixed at construction except coins.
 */
package com.garnovan.app.bean;

import java.io.Serializable;

/**
 * 当前登录用户
 */
public class User implements Serializable {

    /**
     * Boxed, so it can be null; MyApplication starts with a placeholder id of 0.
     */
    private final Long userId;
    private final String nickname;
    private final String headUrl;
    private double coins;
    private final String token;
    /**
     * Epoch milliseconds: MyApplication.isActualVip compares it with System.currentTimeMillis.
     */
    private final long vipEndTime;

    public User(Long userId, String nickname, String headUrl, double coins, String token, long vipEndTime) {
        this.userId = userId;
        this.nickname = nickname;
        this.headUrl = headUrl;
        this.coins = coins;
        this.token = token;
        this.vipEndTime = vipEndTime;
    }

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public double getCoins() {
        return coins;
    }

    /**
     * MyApplication.refreshCurrentBalance changes this value in place.
     */
    public void setCoins(double coins) {
        this.coins = coins;
    }

    public String getToken() {
        return token;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }
}
