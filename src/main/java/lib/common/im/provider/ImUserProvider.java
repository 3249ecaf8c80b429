package lib.common.im.provider;

import com.ralvonia.imlib.core.message.system.JKIMUser;

import java.util.List;

import io.reactivex.Observable;

/**
 * Resolves IM user ids to the users' profiles (name, avatar), one emission per user found.
 */
public interface ImUserProvider {
    Observable<JKIMUser> fetchUsers(List<String> userIds);
}
