// Stand-in for Qiniu netdiag (com.qiniu.android.netdiag), not served by any registry.
package com.qiniu.android.netdiag;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Times TCP connects to a host's port 80 on a background thread, writes a line per attempt and a
 * summary to the output, then calls back (on that thread) with the result.
 */
public final class TcpPing {

    public static final int PORT = 80;
    public static final int COUNT = 3;
    public static final int TIMEOUT_MILLIS = 5000;

    private TcpPing() {
    }

    public interface Callback {
        void complete(Result result);
    }

    /** The outcome: code 0 when at least one connect succeeded, else -1 (times in ms). */
    public static class Result {
        public final int code;
        public final String ip;
        public final int maxTime;
        public final int minTime;
        public final int avgTime;
        public final int count;
        public final int dropped;

        public Result(int code, String ip, int maxTime, int minTime, int avgTime, int count, int dropped) {
            this.code = code;
            this.ip = ip;
            this.maxTime = maxTime;
            this.minTime = minTime;
            this.avgTime = avgTime;
            this.count = count;
            this.dropped = dropped;
        }

        @Override
        public String toString() {
            return "tcp connect " + ip + ":" + PORT + " count=" + count + " dropped=" + dropped
                    + " min=" + minTime + "ms max=" + maxTime + "ms avg=" + avgTime + "ms";
        }
    }

    public static void start(final String host, final Output output, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = connectAll(host, output);
                if (callback != null) {
                    callback.complete(result);
                }
            }
        }, "TcpPing").start();
    }

    private static Result connectAll(String host, Output output) {
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (IOException e) {
            output.write("unknown host " + host + ": " + e.getMessage());
            return new Result(-1, "", 0, 0, 0, COUNT, COUNT);
        }
        String ip = address.getHostAddress();
        output.write("connect to " + ip + ":" + PORT);
        int max = 0;
        int min = Integer.MAX_VALUE;
        long total = 0;
        int dropped = 0;
        for (int i = 0; i < COUNT; i++) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MILLIS);
                int time = (int) (System.currentTimeMillis() - start);
                output.write("connected to " + ip + ":" + PORT + ", " + time + "ms");
                max = Math.max(max, time);
                min = Math.min(min, time);
                total += time;
            } catch (IOException e) {
                dropped++;
                output.write("connect failed to " + ip + ":" + PORT + ", " + e.getMessage());
            }
        }
        int succeeded = COUNT - dropped;
        Result result = succeeded == 0
                ? new Result(-1, ip, 0, 0, 0, COUNT, dropped)
                : new Result(0, ip, max, min, (int) (total / succeeded), COUNT, dropped);
        output.write(result.toString());
        return result;
    }
}
