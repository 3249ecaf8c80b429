// Stand-in for Qiniu netdiag (com.qiniu.android.netdiag), not served by any registry.
package com.qiniu.android.netdiag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** The device's DNS servers and a check of its resolver. */
public final class DNS {

    private DNS() {
    }

    /**
     * The DNS servers the device uses: the system properties net.dns1..net.dns4 where Android has
     * them, else the nameserver lines of /etc/resolv.conf. Empty when neither names any.
     */
    public static String[] local() {
        List<String> servers = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            String value = systemProperty("net.dns" + i);
            if (value != null && !value.trim().isEmpty() && !servers.contains(value.trim())) {
                servers.add(value.trim());
            }
        }
        if (servers.isEmpty()) {
            File resolvConf = new File("/etc/resolv.conf");
            if (resolvConf.canRead()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(resolvConf))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] parts = line.trim().split("\\s+");
                        if (parts.length >= 2 && "nameserver".equals(parts[0]) && !servers.contains(parts[1])) {
                            servers.add(parts[1]);
                        }
                    }
                } catch (IOException e) {
                    // no servers from this source
                }
            }
        }
        return servers.toArray(new String[0]);
    }

    /**
     * A check of the local resolver: resolves "localhost" through it and reports the time taken,
     * then the local DNS servers. Which public DNS the resolver forwards to would need a check
     * service, which is not available here; the text says so.
     */
    public static String check() {
        StringBuilder builder = new StringBuilder();
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName("localhost");
            long elapsed = System.currentTimeMillis() - start;
            builder.append("resolver: localhost ->");
            for (InetAddress address : addresses) {
                builder.append(' ').append(address.getHostAddress());
            }
            builder.append(" (").append(elapsed).append(" ms)\n");
        } catch (IOException e) {
            builder.append("resolver error: ").append(e.getMessage()).append('\n');
        }
        builder.append("dns check service: not available\n");
        for (String server : local()) {
            builder.append("local dns: ").append(server).append('\n');
        }
        return builder.toString();
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
