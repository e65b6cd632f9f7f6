package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM kit (IM service and its screens, not rebuilt here): a conversation
 * is opened as an intent "io.rong.intent.action.CONVERSATION" with targetId and title; messages go
 * to the in-memory {@link RongIMClient}.
 */
public final class RongIM {

    private static final RongIM instance = new RongIM();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        context.startActivity(new Intent("io.rong.intent.action.CONVERSATION")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtras(bundle)
                .putExtra("conversationType", type.name())
                .putExtra("targetId", targetId)
                .putExtra("title", title));
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        RongIMClient.getInstance().insertMessage(type, targetId, content);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }
}
