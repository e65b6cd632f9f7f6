package io.agora;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Agora signaling client (a signaling service, not rebuilt here), in memory: it
 * keeps each call it was sent in {@link #sent}, as "call|arg|arg...", and is online after login.
 */
public class AgoraAPIOnlySignal {

    public final List<String> sent = new CopyOnWriteArrayList<>();
    private String account;

    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }

    /**
     * Here login succeeds at once, with no network and no callback, so isOnline is true right
     * away; the real Agora client logs in asynchronously and reports the outcome through
     * callbacks.
     */
    public void login(String appId, String account) {
        this.account = account;
        record("login", appId, account);
    }

    public boolean isOnline() {
        return account != null;
    }

    public void channelInviteUser2(String channel, String account, String extra) {
        record("channelInviteUser2", channel, account, extra);
    }

    public void channelInviteAccept(String channel, String account, int uid, String extra) {
        record("channelInviteAccept", channel, account, uid, extra);
    }

    public void channelInviteRefuse(String channel, String account, int uid, String extra) {
        record("channelInviteRefuse", channel, account, uid, extra);
    }

    public void channelInviteEnd(String channel, String account, int uid) {
        record("channelInviteEnd", channel, account, uid);
    }

    public void messageInstantSend(String account, int uid, String message, String messageId) {
        record("messageInstantSend", account, uid, message, messageId);
    }

    private void record(Object... parts) {
        sent.add(TextUtils.join("|", parts));
    }
}
