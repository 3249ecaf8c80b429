/*
 * Hands out increasing local message ids: the current time in milliseconds, or the last id plus
 * one when that time is not larger.
 */
package app.im.sdk.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 本地消息唯一 id: 毫秒时间戳起步, 单调递增, 不为 0
 */
public class IdGenerator {

	private static final AtomicLong last = new AtomicLong();

	public static long next() {
		while (true) {
			long previous = last.get();
			long candidate = Math.max(System.currentTimeMillis(), previous + 1);
			// A lost race loops again with the newer last value, so no two callers get the same
			// id.
			if (last.compareAndSet(previous, candidate)) {
				return candidate;
			}
		}
	}
}
