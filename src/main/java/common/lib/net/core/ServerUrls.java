package common.lib.net.core;

import com.ralvonia.bj.network.Hosts;

/**
 * Hosts of the inquiry, report and scale services and of the instruction-book and download pages,
 * per environment index; all built from the backend host setting (see {@link Hosts#backendUrl()}).
 */
public class ServerUrls {

    public final String inquiryHost;
    public final String reportHost;
    public final String remoteHost;
    public final String instructionBookHost;
    public final String appDownloadHost;

    private ServerUrls(Hosts hosts) {
        String base = hosts.BJ_MAIN;
        inquiryHost = base + "inquiry/";
        reportHost = base + "report/";
        remoteHost = base + "remote/";
        instructionBookHost = hosts.HYBRID;
        appDownloadHost = Hosts.appendPath(hosts.BJ_H5, "");
    }

    public static ServerUrls get(int env) {
        return new ServerUrls(Hosts.get(env));
    }

    public static String join(String host, String path) {
        return Hosts.appendPath(host, path);
    }
}
