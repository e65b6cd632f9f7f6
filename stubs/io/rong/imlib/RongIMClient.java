package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the RongCloud IM client (IM service, not rebuilt here), in memory: each
 * conversation keeps its messages; joining a chat room hands its last messages, up to the asked
 * count, to the receive listener. Only text messages and registered types can be sent.
 */
public final class RongIMClient {

    public interface OnReceiveMessageListener {
        void onReceived(MessageContent message);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(int errorCode);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Set<Class<?>> messageTypes = ConcurrentHashMap.newKeySet();

    private final Map<String, List<MessageContent>> conversations = new ConcurrentHashMap<>();
    private OnReceiveMessageListener receiveListener;
    private String appKey;
    private String chatRoomId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context context, String appKey) {
        instance.appKey = appKey;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.add(type);
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Here joining needs only init, not a connection, and replays locally stored messages; the
     * real RongCloud client joins over the network after connect and gets history from its server.
     */
    public void joinChatRoom(String roomId, int messageCount, OperationCallback callback) {
        if (appKey == null) {
            callback.onError(-1);
            return;
        }
        chatRoomId = roomId;
        List<MessageContent> messages = getMessages(Conversation.ConversationType.CHATROOM, roomId);
        if (receiveListener != null) {
            for (MessageContent message : messages.subList(Math.max(0, messages.size() - messageCount), messages.size())) {
                receiveListener.onReceived(message);
            }
        }
        callback.onSuccess();
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        chatRoomId = null;
        callback.onSuccess();
    }

    /**
     * Here sending only stores the message and answers with a boolean; the real client sends to
     * the RongCloud server and reports the outcome through callbacks.
     */
    public boolean sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (type == Conversation.ConversationType.CHATROOM && !targetId.equals(chatRoomId)
                || !(content instanceof TextMessage) && !messageTypes.contains(content.getClass())) {
            return false;
        }
        insertMessage(type, targetId, content);
        return true;
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        conversations.computeIfAbsent(type + ":" + targetId, key -> new CopyOnWriteArrayList<>()).add(content);
    }

    public List<MessageContent> getMessages(Conversation.ConversationType type, String targetId) {
        return new ArrayList<>(conversations.getOrDefault(type + ":" + targetId, new ArrayList<>()));
    }

    public void disconnect() {
        chatRoomId = null;
    }
}
