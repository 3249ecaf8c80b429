/*
 * Declares a single method that returns a UserInfo.
 */
package com.ralvonia.core.account;

import com.ralvonia.core.account.entity.UserInfo;

public interface MigrateUserInfoListener {

    UserInfo getUserInfoFormOriginalAndClearCache();

}
