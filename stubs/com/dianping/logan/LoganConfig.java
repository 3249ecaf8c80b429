// Stand-in for Meituan Logan (not served by any registry).
package com.dianping.logan;

/**
 * Where Logan writes: path holds one file per day, cachePath the copies handed to senders;
 * day is how many days of files are kept.
 */
public class LoganConfig {

    final String cachePath;
    final String path;
    final long day;

    private LoganConfig(Builder builder) {
        this.cachePath = builder.cachePath;
        this.path = builder.path;
        this.day = builder.day;
    }

    public static final class Builder {
        private String cachePath;
        private String path;
        private long day = 7;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setDay(long day) {
            this.day = day;
            return this;
        }

        public LoganConfig build() {
            if (path == null) {
                throw new IllegalArgumentException("LoganConfig needs a path");
            }
            if (cachePath == null) {
                cachePath = path;
            }
            return new LoganConfig(this);
        }
    }
}
