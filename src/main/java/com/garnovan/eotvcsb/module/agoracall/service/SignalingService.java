/*
 * Static holder for the signalling client. It stays null until assigned, and AgoraCallManager uses
 * it directly.
 */
package com.garnovan.eotvcsb.module.agoracall.service;

import io.agora.AgoraAPIOnlySignal;

/**
 * 信令客户端，由 SdkManager 创建
 */
public final class SignalingService {

    public static AgoraAPIOnlySignal signalingApi;

    private SignalingService() {
    }
}
