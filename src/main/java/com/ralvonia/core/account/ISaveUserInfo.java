/*
 * Storage contract AccountService uses to write, clear and reload the current user.
 */
package com.ralvonia.core.account;

import com.ralvonia.core.account.entity.UserInfo;

public interface ISaveUserInfo {

    void writeToStaticStorage(UserInfo info);

    void removeFromStaticStorage();

    UserInfo readFromStaticStorage();
}
