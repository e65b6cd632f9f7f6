/*
 * Eagerly created singleton that holds the environment shared by host and plugin: application
 * context, API host, settings store, host callback and current user. init must run first. Until
 * then getContext, getHost and getSpConfig return null, and the settings methods fail on the null
 * store. ApiRequest and PluginDownloader read the host and the context from here.
 */
package com.boblive.host.utils;

import android.app.Application;
import android.content.Context;

/**
 * 宿主与直播插件共用的环境：上下文、API 主机、配置、宿主回调、当前用户
 */
public final class HostCommUtils {

    private static final HostCommUtils instance = new HostCommUtils();

    private Context context;
    private String host;
    private Config spConfig;
    private HostCallback hostCallback;
    private UserMode mUserMode;

    private HostCommUtils() {
    }

    public static HostCommUtils getInstance() {
        return instance;
    }

    /**
     * Calling init again replaces the context, the host and the Config.
     */
    public void init(Application app, String host, String version, String key) {
        this.context = app;
        this.host = host;
        this.spConfig = new Config(app);
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return host;
    }

    public Config getSpConfig() {
        return spConfig;
    }

    public void setHostCallback(HostCallback hostCallback) {
        this.hostCallback = hostCallback;
    }

    public HostCallback getHostCallback() {
        return hostCallback;
    }

    public UserMode getmUserMode() {
        return mUserMode;
    }

    public void setmUserMode(UserMode mUserMode) {
        this.mUserMode = mUserMode;
    }

    /**
     * Stored as a string, so a null userId is saved as "null" by Config.put.
     */
    public void setLastCallingUserId(String userId) {
        spConfig.put("last_calling_user_id", userId);
    }

    /**
     * 打开直播功能
     */
    public void setEnable() {
        // Saved as boolean true under "live_enable".
        spConfig.put("live_enable", true);
    }
}
