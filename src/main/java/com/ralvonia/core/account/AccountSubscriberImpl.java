/*
 * AccountSubscriber whose three callbacks do nothing, so a subclass can override only the events
 * it needs.
 */
package com.ralvonia.core.account;

import cn.ralvonia.api.utils.observer.JkObservable;

import com.ralvonia.core.account.entity.UserInfo;

public class AccountSubscriberImpl implements AccountSubscriber {

    @Override
    public void update(JkObservable o, UserInfo arg) {
    }

    @Override
    public void login(UserInfo userInfo) {

    }

    @Override
    public void logout(UserInfo userInfo, int cause) {

    }
}
