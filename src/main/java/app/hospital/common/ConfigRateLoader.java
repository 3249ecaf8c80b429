/*
 * Keeps the rate configuration cached in UserSession: DoctorApi is asked only when no
 * ConfigRateInfo is held, and the listener stores the result on success or null on error.
 */
package app.hospital.common;

import cn.ralvonia.hospital.model.ConfigRateInfo;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;

/**
 * 费率设置和获取
 */
public class ConfigRateLoader {

    /**
     * 获取费率，refresh 为 true 时先清空，再获取
     */
    public static void refreshConfigRate(boolean refresh) {
        if(refresh)UserSession.getInstance().setConfigRateInfo(null);
        // Runs after the optional clear, so refresh=true always starts a request, while
        // refresh=false with a cached value makes no request at all.
        if (UserSession.getInstance().getConfigRateInfo() == null) {
            DoctorApi.getConfigRate(new RequestListener() {
                @Override
                public void onError(ApiException e, Object errorData, ApiEndpoint errorType) {
                    UserSession.getInstance().setConfigRateInfo(null);
                }

                @Override
                public void onSuccess(Object data, Object errorType, ApiEndpoint responseType) {
                    ConfigRateInfo info = (ConfigRateInfo) data;
                    UserSession.getInstance().setConfigRateInfo(info);
                }
            });
        }
    }
}
