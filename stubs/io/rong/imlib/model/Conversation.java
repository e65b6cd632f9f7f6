package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM's conversation (IM service, not rebuilt here).
 */
public final class Conversation {

    public enum ConversationType {
        PRIVATE,
        CHATROOM
    }

    private Conversation() {
    }
}
