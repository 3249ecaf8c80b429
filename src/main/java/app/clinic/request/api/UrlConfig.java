/*
 * Builds fixed page URLs once, when the class is initialized, by joining a ServerUrls host with a
 * path.
 */
package app.clinic.request.api;

import common.lib.net.core.ServerUrls;

public class UrlConfig {
    private static int serverIndex = 3;

    /**
     * Reads entry 3 by literal, so changing serverIndex does not move this URL.
     */
    public static String instructionBookUrl = ServerUrls.join(
            ServerUrls.get(3).instructionBookHost, "/product/instructionBook/");

    public static String patientAppDownloadUrl = ServerUrls.join(
            ServerUrls.get(serverIndex).appDownloadHost, "/jkHospital/appDownload.html");

    public static String doctorAppDownloadUrl = ServerUrls.join(
            ServerUrls.get(serverIndex).appDownloadHost, "/jkDoctor/appDownload.html");
}
