// Stand-in for Qiniu netdiag (com.qiniu.android.netdiag), not served by any registry.
package com.qiniu.android.netdiag;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Pings a host on a background thread: resolves it, then sends count probes through
 * {@link InetAddress#isReachable} (an ICMP echo where the process may send one, else a connect to
 * the echo port, which a refusing host also answers), writes a line per probe and a summary to the
 * output, then calls back (on that thread) with the result.
 */
public final class Ping {

    public static final int TIMEOUT_MILLIS = 1000;

    private Ping() {
    }

    public interface Callback {
        void complete(Result result);
    }

    /** The outcome: code 0 when at least one probe was answered, else -1 (times in ms). */
    public static class Result {
        public final int code;
        public final String ip;
        public final int count;
        public final int dropped;
        public final int minTime;
        public final int avgTime;
        public final int maxTime;

        public Result(int code, String ip, int count, int dropped, int minTime, int avgTime, int maxTime) {
            this.code = code;
            this.ip = ip;
            this.count = count;
            this.dropped = dropped;
            this.minTime = minTime;
            this.avgTime = avgTime;
            this.maxTime = maxTime;
        }

        @Override
        public String toString() {
            return count + " sent, " + (count - dropped) + " received, " + (count == 0 ? 0 : dropped * 100 / count)
                    + "% loss, min/avg/max = " + minTime + "/" + avgTime + "/" + maxTime + " ms";
        }
    }

    public static void start(final String host, final int count, final Output output, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = probeAll(host, count, output);
                if (callback != null) {
                    callback.complete(result);
                }
            }
        }, "Ping").start();
    }

    private static Result probeAll(String host, int count, Output output) {
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (IOException e) {
            output.write("unknown host " + host + ": " + e.getMessage());
            return new Result(-1, "", count, count, 0, 0, 0);
        }
        String ip = address.getHostAddress();
        output.write("PING " + host + " (" + ip + ")");
        int max = 0;
        int min = Integer.MAX_VALUE;
        long total = 0;
        int dropped = 0;
        for (int i = 1; i <= count; i++) {
            long start = System.currentTimeMillis();
            boolean answered;
            try {
                answered = address.isReachable(TIMEOUT_MILLIS);
            } catch (IOException e) {
                answered = false;
            }
            int time = (int) (System.currentTimeMillis() - start);
            if (answered) {
                output.write("reply from " + ip + ": seq=" + i + " time=" + time + "ms");
                max = Math.max(max, time);
                min = Math.min(min, time);
                total += time;
            } else {
                dropped++;
                output.write("request timeout: seq=" + i);
            }
        }
        int answered = count - dropped;
        Result result = answered == 0
                ? new Result(-1, ip, count, dropped, 0, 0, 0)
                : new Result(0, ip, count, dropped, min, (int) (total / answered), max);
        output.write(result.toString());
        return result;
    }
}
