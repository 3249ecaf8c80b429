/*
 * Callback contract for account events from AccountService: profile update, login, and logout with
 * a cause code and a user that may be null.
 */
package com.ralvonia.core.account;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.observer.JkObservable;
import cn.ralvonia.api.utils.observer.JkObserver;

import com.ralvonia.core.account.entity.UserInfo;

public interface AccountSubscriber extends JkObserver<UserInfo> {

    @Deprecated
    void update(JkObservable o, UserInfo arg);

    void login(UserInfo userInfo);

    void logout(@Nullable UserInfo userInfo, int cause);

}
