/*
 * Maps a business user, its user id plus system code, to an IM mid in both directions, held by one
 * shared instance whose map access is synchronized. queryMidByUserId answers from the map or asks
 * the IM API and binds the reply; queryUidSystemPairByMid reads only the map.
 */
package app.im.sdk.client;

import android.util.Pair;

import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.JKIMUserIdReqBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 业务用户 (userId + 所属系统) 与 IM mid 的对应关系; 本地没有时向 IM 服务查询
 */
public class UserRepository {

	private static final UserRepository INSTANCE = new UserRepository();

	/**
	 * Key is userId and system joined by a colon: bindUser("u1", 2, 42) stores "u1:2" to 42 here
	 * and 42 to ("u1", 2) below.
	 */
	private final Map<String, Long> midsByUser = new HashMap<>();
	private final Map<Long, Pair<String, Integer>> usersByMid = new HashMap<>();
	// The counterpart's app code; conversations default to it.
	private int appType;

	public static UserRepository instance() {
		return INSTANCE;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getAppType() {
		return appType;
	}

	public synchronized void bindUser(String userId, int system, long mid) {
		// Null users and non-positive mids are dropped.
		if (userId == null || mid <= 0) {
			return;
		}
		midsByUser.put(userId + ":" + system, mid);
		usersByMid.put(mid, new Pair<>(userId, system));
	}

	/** The bound mid, or -1 when none is known locally. */
	public synchronized long midOf(String userId, int system) {
		Long mid = midsByUser.get(userId + ":" + system);
		return mid == null ? -1L : mid;
	}

	public synchronized Pair<String, Integer> userOf(long mid) {
		return usersByMid.get(mid);
	}

	public Observable<Long> queryMidByUserId(String userId, int system) {
		long local = midOf(userId, system);
		// midOf's -1 means unknown, so only a positive mid skips the request.
		if (local > 0) {
			return Observable.just(local);
		}
		return JKIMApiClient.getIMApi().queryTargetId(new JKIMUserIdReqBean(system, userId))
			.map(response -> {
				long mid = Pretreat.pretreat(response).getMid();
				bindUser(userId, system, mid);
				return mid;
			});
	}

	public Observable<Pair<String, Integer>> queryUidSystemPairByMid(long mid) {
		// The lookup runs on subscription; a missing binding reaches the subscriber as an error.
		return Observable.fromCallable(() -> {
			Pair<String, Integer> pair = userOf(mid);
			if (pair == null) {
				throw new IllegalStateException("no user bound to mid " + mid);
			}
			return pair;
		});
	}
}
