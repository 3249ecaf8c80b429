/*
 * Fetches rate configuration from the server once and caches it in Session; later calls reuse the
 * cached value unless isAgain forces a new fetch.
 */
package cn.ralvonia.hospital.utils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.model.ConfigRateInfo;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

public class ConfigInfoUtils {
    public static void getConfigInfo(boolean isAgain) {
        if (isAgain) {
            // Clearing first makes the null check below pass, which forces a new request.
            Session.getSession().setConfigInfo(null);
        }
        ConfigRateInfo configRateInfo = Session.getSession().getConfigInfo();
        if (configRateInfo == null) {
            // The request is asynchronous. Session holds the new value only after onSuccess, and
            // calls made before then see null and send another request.
            Api.configInfo(new ResponseListener() {
                @Override
                public void onError(ResponseException error, Object cancelTag, Action action) {
                    // On failure the value stays null, so the next call retries.
                    Session.getSession().setConfigInfo(null);
                }

                @Override
                public void onSuccess(Object parsedData, Object rawData, Action action) {
                    ConfigRateInfo configRateInfo = (ConfigRateInfo)parsedData;
                    Session.getSession().setConfigInfo(configRateInfo);
                }
            });
        }

    }
}
