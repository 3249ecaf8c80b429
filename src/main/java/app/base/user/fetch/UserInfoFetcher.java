/*
 * Declares a lookup that turns a list of user ids into an observable stream of users.
 */
package app.base.user.fetch;

import com.ralvonia.imlib.core.message.system.JKIMUser;

import java.util.List;

import io.reactivex.Observable;

/**
 * 补全会话对方的用户信息 (头像、昵称、mid): 每个 userId 发出一个用户
 */
public interface UserInfoFetcher {

	Observable<JKIMUser> fetchUsers(List<String> userIds);
}
