/*
 * Lazily builds one shared QiniuApi service for the main host of the given environment, using
 * double-checked locking on a volatile field, and later calls ignore their env argument.
 */
package cn.ralvonia.qiniu.plugin;

import com.ralvonia.bj.network.Hosts;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

class ApiClient {
    private static volatile QiniuApi qiniuApi;

    static QiniuApi getApi(int env) {
        if (qiniuApi == null) {
            synchronized (ApiClient.class) {
                if (qiniuApi == null) {
                    Hosts hosts = Hosts.get(env);
                    qiniuApi = DefaultApiGenerator.initService(hosts.BJ_MAIN, QiniuApi.class);
                }
            }
        }
        return qiniuApi;
    }
}
