package com.garnovan.eotvcsb;

public enum AppConfig {
    INSTANCE;

    /**
     * APK 渠道，启动时从 manifest 的 APP_CHANNEL 读取
     */
    public String channel;
}
