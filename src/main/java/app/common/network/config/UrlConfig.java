/*
 * Wraps the Hosts lookups. getHostEnvironment copies the host fields of Hosts.get(env) into a
 * fresh HostEnvironment, and joinPath passes its arguments straight to Hosts.appendPath.
 */
package app.common.network.config;

import com.ralvonia.bj.network.Hosts;

/**
 * The host environments ApiEndpoint reads; every index resolves against the backend host setting
 * (see {@link Hosts#backendUrl()}).
 */
public class UrlConfig {

    public static HostEnvironment getHostEnvironment(int env) {
        return new HostEnvironment(Hosts.get(env));
    }

    public static String joinPath(String host, String path) {
        return Hosts.appendPath(host, path);
    }

    /**
     * Every field is final and set once from one Hosts object, so a HostEnvironment does not
     * change after it is built.
     */
    public static class HostEnvironment {
        public final String apiHost;
        public final String archivesHost;
        public final String h5Host;
        public final String drugDetailHost;
        public final String insurancePageHost;
        public final String allH5Host;

        /**
         * Package-private, so code outside this package gets an instance only through
         * getHostEnvironment.
         */
        HostEnvironment(Hosts hosts) {
            apiHost = hosts.BJ_MAIN;
            archivesHost = hosts.BJ_ARCHIVES;
            h5Host = hosts.BJ_H5;
            drugDetailHost = hosts.BJ_ACGI;
            insurancePageHost = hosts.BJ_ACTIVITY_H5;
            allH5Host = hosts.ALL_H5;
        }
    }
}
