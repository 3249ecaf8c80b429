// Stand-in for Qiniu netdiag (com.qiniu.android.netdiag), not served by any registry.
package com.qiniu.android.netdiag;

/**
 * ICMP ping needs raw sockets or a system tool that plain Java does not have, so it is not
 * available here: start writes that to the output and, on a background thread, calls back with an
 * error result (code {@link #ERROR_NOT_AVAILABLE}).
 */
public final class Ping {

    public static final int ERROR_NOT_AVAILABLE = -1;

    private Ping() {
    }

    public interface Callback {
        void complete(Result result);
    }

    /** The outcome: code 0 on success, else an error code, with the host and a message. */
    public static class Result {
        public final int code;
        public final String host;
        public final String message;

        public Result(int code, String host, String message) {
            this.code = code;
            this.host = host;
            this.message = message;
        }

        @Override
        public String toString() {
            return message;
        }
    }

    public static void start(final String host, final int count, final Output output, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = new Result(ERROR_NOT_AVAILABLE, host, "ICMP ping not available");
                output.write(result.message);
                if (callback != null) {
                    callback.complete(result);
                }
            }
        }, "Ping").start();
    }
}
