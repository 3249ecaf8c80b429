/*
 * Holds static app settings: the app id, and a web URL built once at class load from the web host
 * configured for app 3.
 */
package app.api.doctor;

import common.network.core.api.ServerConfig;

public class AppConfig {
    /** app对应的appId */
    public static int appId = 3;
    /**
     * 学术专区二次跳转的地址
     */
    public static String academicAreaUrl = ServerConfig.joinUrl(ServerConfig.forApp(3).webHost,
            "/hospital/police/sponsor/AcademicAreaSecond.html?fromTab=1&appId=3");
}
