/*
 * Minimal user contract for display: a fixed uid plus an editable display name and avatar URL.
 */
package com.ralvonia.imlib.model;

/**
 * 聊天中展示的用户
 */
public interface JKIMIUser {
    String getUid();

    String getDisplayName();

    void setDisplayName(String displayName);

    String getAvatarUrl();

    void setAvatarUrl(String avatarUrl);
}
