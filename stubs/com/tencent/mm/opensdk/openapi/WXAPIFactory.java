package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the WeChat open SDK's factory (billing, not rebuilt here): requests of a registered
 * app are kept in {@link #sentRequests}; nothing ever reports a payment as made.
 */
public final class WXAPIFactory {

    public static final List<PayReq> sentRequests = new CopyOnWriteArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(PayReq request) {
                if (registeredAppId == null) {
                    return false;
                }
                sentRequests.add(request);
                return true;
            }
        };
    }
}
