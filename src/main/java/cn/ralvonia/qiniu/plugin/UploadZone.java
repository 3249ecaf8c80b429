package cn.ralvonia.qiniu.plugin;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;

/**
 * Where both uploaders send their files: the storage service's fixed zone0 over HTTPS, or the host
 * that a run names in the setting {@value #SETTING_UP_HOST} ("host:port/path", over plain HTTP; the
 * backend stand-in sets it to itself).
 */
public final class UploadZone {

    /** System property naming the upload host in place of zone0. */
    public static final String SETTING_UP_HOST = "qiniu.up.host";

    private UploadZone() {
    }

    public static Zone zone() {
        String host = System.getProperty(SETTING_UP_HOST);
        return host == null ? FixedZone.zone0 : new FixedZone(new String[]{host});
    }

    public static boolean useHttps() {
        return System.getProperty(SETTING_UP_HOST) == null;
    }
}
