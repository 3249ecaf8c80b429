/*
 * Hook for throwing away caches not yet written, on logout.
 */
package app.im.sdk.client.listener;

/**
 * 退出登录时丢弃未写入的缓存
 */
public interface CacheCleaner {

	void clearCaches();
}
