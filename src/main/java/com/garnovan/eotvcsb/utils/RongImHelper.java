/*
 * Enum singleton that wraps the RongIM client for one chat room at a time and passes each received
 * message to every added Handler. sendMessage and quitChatRoom use the room id from the last
 * joinChatRoom.
 */
package com.garnovan.eotvcsb.utils;

import android.os.Handler;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件使用的融云聊天室：收到的消息交给已添加的 Handler
 */
public enum RongImHelper implements RongIMClient.OnReceiveMessageListener {
    INSTANCE;

    /**
     * Copy-on-write, so handlers can be added or removed while onReceived iterates; each delivery
     * walks a snapshot.
     */
    private final List<Handler> eventHandlers = new CopyOnWriteArrayList<>();
    private String chatRoomId;

    RongImHelper() {
        // Registers this enum as the client's receive listener on first use of INSTANCE.
        RongIMClient.getInstance().setOnReceiveMessageListener(this);
    }

    public void registerMessageType(Class<? extends MessageContent> msgType) {
        RongIMClient.registerMessageType(msgType);
    }

    public void addEventHandler(Handler handler) {
        eventHandlers.add(handler);
    }

    public void removeEventHandler(Handler handler) {
        eventHandlers.remove(handler);
    }

    public void joinChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callbackJoin) {
        chatRoomId = roomId;
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callbackJoin);
    }

    public void quitChatRoom(RongIMClient.OperationCallback callbackQuit) {
        RongIMClient.getInstance().quitChatRoom(chatRoomId, callbackQuit);
        // Cleared after quitting, so sendMessage has no room until the next join.
        chatRoomId = null;
    }

    public void sendMessage(MessageContent msg) {
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, chatRoomId, msg);
    }

    @Override
    public void onReceived(MessageContent message) {
        for (Handler handler : eventHandlers) {
            // Each handler gets a Message with what 0 and the content as obj, on its own looper; a
            // handler added twice receives it twice.
            handler.obtainMessage(0, message).sendToTarget();
        }
    }
}
