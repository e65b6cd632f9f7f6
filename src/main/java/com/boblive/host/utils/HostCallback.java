/*
 * Declares the host features the live-streaming plugin can call: opening host screens, chat-room
 * messaging, payment and recharge, signalling checks, analytics events, and the current user's
 * coins, VIP state and token. The plugin reaches one implementation through
 * HostCommUtils.getHostCallback. That getter returns null until the host sets one.
 */
package com.boblive.host.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.boblive.host.utils.common.ILiveCloseListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;

/**
 * 直播插件调用宿主的接口，由宿主在 HostCommUtils.setHostCallback 注册
 */
public interface HostCallback {

    void startSearchActivity();

    void startLiveActivity(HotBean bean);

    void openConversationWindow(Bundle bundle);

    void openUserInfoActivity(Bundle bundle);

    String getString(int id);

    void sendErrorMsg();

    void connectRongIM(Context mContext);

    void registerMessageType(Class<? extends MessageContent> msgType);

    void addEventHandler(Handler handler);

    void removeEventHandler(Handler handler);

    /**
     * Parameters match RongImHelper.joinChatRoom, which keeps roomId as the target of later
     * sendMessage and quitChatRoom calls.
     */
    void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callbackJoin);

    void quitChatRoom(RongIMClient.OperationCallback callbackQuit);

    void sendMessage(MessageContent msg);

    void sendUserModel(UserMode mode);

    String getAPKChannel();

    void doPay(String orderInfo, int payType, Handler handler, Activity activity);

    int getPayCode(int payType);

    /**
     * GiftActivity and VideoPayActivity implement ILiveCloseListener by closing themselves when
     * onLiveClose is called.
     */
    ILiveCloseListener getLiveCloseListener();

    void sendPluginLoginResult(int step, long endTime);

    void openRechargeActivity(Activity activity, int callId);

    void openVideoPayActivity(Activity activity, Bundle liveIntent);

    void sendSignature(int type, Map<String, Object> params);

    void checkSignalingAlive(int type);

    boolean isRechargeSuccess();

    void openPresentDialog(Activity activity, Bundle liveIntent);

    double getUserCoins();

    void setUserCoins(double d);

    /**
     * Has the same varargs shape as AnalyticsTracker.onEvent, which stores the id as the event
     * name "event_" plus msg_id.
     */
    void onEvent(int msg_id, String... ags);

    void LogOut();

    boolean isVip();

    String getToken();

    void openVipActivity(Activity activity);

    void insertRongMessage(String dataString, TextMessage textMessage, String toUserId, String sendUserId);

    int getUnreadMsgCount();
}
