/*
 * Sets up shared state in a fixed order and exposes it through public static fields: phone info,
 * manifest config, current user and the new-user flag. Preferences and AnalyticsReporter are
 * initialised before anything reads them. PluginManager is initialised before it is asked to check
 * and install the plugin.
 */
package com.garnovan.eotvcsb.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.garnovan.app.bean.User;
import com.garnovan.eotvcsb.AppConfig;

import frame.analytics.AnalyticsReporter;
import frame.analytics.channel.ChannelConfig;
import frame.analytics.service.MyBackService;
import frame.storage.Preferences;

public class MyApplication extends Application {

    public static final PhoneInfo phoneInfo = new PhoneInfo();
    public static DataConfig dataConfig;
    public static User user;
    public static boolean isNewUser;
    public static Class<?> returnClassAfterPay;

    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
        AnalyticsReporter.init(this);
        Bundle metaData;
        try {
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The APP_CHANNEL value is written to both AppConfig.channel and
        // ChannelConfig.currentChannel.
        AppConfig.INSTANCE.channel = ChannelConfig.currentChannel = metaData.getString("APP_CHANNEL");
        // AgoraCallManager.isEnabled reads this id; a missing AGORA_APP_ID leaves it null, which
        // disables calling.
        dataConfig = new DataConfig(metaData.getString("AGORA_APP_ID"));
        phoneInfo.imei = readImei();
        // Placeholder user with id 0, empty strings and vipEndTime 0, so user is an object from
        // startup on and isActualVip returns false for it.
        user = new User(0L, "", "", 0, "", 0);
        // Defaults to true when "is_regist_new" is absent.
        isNewUser = Preferences.getBoolean("is_regist_new", true);
        PluginManager.getInstance().init(this);
        // The activation report service starts on every launch while "isSystemDeviceLogOK" is
        // false or absent.
        if (!Preferences.getBoolean("isSystemDeviceLogOK", false)) {
            //设备激活上报
            startService(new Intent(this, MyBackService.class).setAction("frame.analytics.service.MyBackService.AppActivateData"));
        }
        PluginManager.getInstance().checkAndInstallPlugin(this);
    }

    private String readImei() {
        try {
            // getDeviceId throws SecurityException without the phone-state permission; that case
            // and a null id both give "".
            String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 刷新当前用户余额
     */
    public static void refreshCurrentBalance(Context context, double coins) {
        user.setCoins(coins);
    }

    /**
     * VIP 到期时间在当前时间之后才算 VIP
     */
    public static boolean isActualVip() {
        // 0 or any past time gives false, and so does a null user.
        return user != null && user.getVipEndTime() > System.currentTimeMillis();
    }

    public static String getCity() {
        return Preferences.getString("city", "");
    }

    public static class PhoneInfo {
        public String imei = "";
    }

    public static class DataConfig {
        private final String agoraAppId;

        public DataConfig(String agoraAppId) {
            this.agoraAppId = agoraAppId;
        }

        public String getAgoraAppId() {
            return agoraAppId;
        }
    }
}
