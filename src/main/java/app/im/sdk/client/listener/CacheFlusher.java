/*
 * Hook for writing caches out when a sync ends.
 */
package app.im.sdk.client.listener;

/**
 * 同步结束时写入缓存
 */
public interface CacheFlusher {

	void flushCaches();
}
