package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM's message content (IM service, not rebuilt here).
 */
public abstract class MessageContent {
}
