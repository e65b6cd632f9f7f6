/*
 * Enum singleton for Agora signalling login, switched on by the AGORA_APP_ID manifest value kept
 * in MyApplication.dataConfig.
 */
package com.garnovan.eotvcsb.module.agoracall;

import android.content.Context;
import android.text.TextUtils;

import com.garnovan.eotvcsb.module.agoracall.service.SignalingService;
import com.garnovan.eotvcsb.utils.MyApplication;

/**
 * 声网通话：配置了声网 AppId 才启用
 */
public enum AgoraCallManager {
    INSTANCE;

    public boolean isEnabled() {
        // A null or empty app id disables calling.
        return !TextUtils.isEmpty(MyApplication.dataConfig.getAgoraAppId());
    }

    /**
     * 信令不在线时登录
     */
    public void loginSignaling(Context context, String appId) {
        // Needs SignalingService.signalingApi to be set, and skips the login when the client
        // already reports online.
        if (!SignalingService.signalingApi.isOnline()) {
            loginProxy(context, appId);
        }
    }

    /**
     * 重新登录信令
     */
    public void loginProxy(Context context, String appId) {
        // Logs in every time, using the current user id as text, for example "0" for the
        // placeholder user.
        SignalingService.signalingApi.login(appId, String.valueOf(MyApplication.user.getUserId()));
    }
}
