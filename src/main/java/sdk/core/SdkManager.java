/*
 * Eager singleton whose init starts the IM client with the key that PluginManager reads, and
 * stores a signaling client in a static field of SignalingService, keyed by the app id from
 * MyApplication.dataConfig.
 */
package sdk.core;

import android.app.Application;

import com.garnovan.eotvcsb.module.agoracall.service.SignalingService;
import com.garnovan.eotvcsb.utils.MyApplication;
import com.garnovan.eotvcsb.utils.PluginManager;

import io.agora.AgoraAPIOnlySignal;
import io.rong.imlib.RongIMClient;

/**
 * 初始化应用用到的 SDK：融云 IM 与声网信令
 */
public final class SdkManager {

    private static final SdkManager instance = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        RongIMClient.init(app, PluginManager.readRongAppKey(app));
        // MyApplication.dataConfig must already be set when init runs.
        SignalingService.signalingApi = AgoraAPIOnlySignal.getInstance(app, MyApplication.dataConfig.getAgoraAppId());
    }
}
