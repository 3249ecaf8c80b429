/*
 * The minimal identity of a user shown in chat.
 */
package com.norletia.im.mo;

/**
 * 聊天中展示的用户
 */
public interface ABCIUser {
    String getUid();

    String getDisplayName();

    String getAvatarUrl();
}
