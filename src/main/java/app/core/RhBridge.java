package app.core;

import com.ralvonia.bj.network.Hosts;

/**
 * Hosts of the feeds module: the base API, the combination (feeds) service and the archives service,
 * built from the backend host setting (see {@link Hosts#backendUrl()}).
 */
public class RhBridge {

    public static HostSet hostConfig(int env) {
        return new HostSet(Hosts.get(env));
    }

    public static class HostSet {
        public final String baseHost;
        public final String combinationHost;
        public final String archivesHost;

        HostSet(Hosts hosts) {
            baseHost = hosts.BJ_MAIN;
            combinationHost = hosts.BJ_MAIN + "feeds/";
            archivesHost = hosts.BJ_ARCHIVES;
        }
    }
}
