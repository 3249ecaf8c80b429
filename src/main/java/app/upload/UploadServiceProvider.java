/*
 * Lazily builds a single UploadTokenApi with double-checked locking, using the base url from the
 * HostConfig that matches the platform code.
 */
package app.upload;

import common.core.net.api.HostConfig;
import common.lib.net.core.factory.ApiCreator;

public class UploadServiceProvider {
    private static volatile UploadTokenApi service;

    /**
     * The service is built on the first call. Later calls get that same service whatever
     * platformCode they pass.
     */
    public static UploadTokenApi getService(int platformCode) {
        if (service == null) {
            synchronized (UploadServiceProvider.class) {
                if (service == null) {
                    HostConfig hosts = HostConfig.get(platformCode);
                    service = ApiCreator.create(hosts.baseUrl, UploadTokenApi.class);
                }
            }
        }

        return service;
    }
}
