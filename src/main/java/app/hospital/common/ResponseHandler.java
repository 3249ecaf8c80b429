/*
 * Asks DoctorApi.getCurrentPrescription for the given prescription and examine codes and hands an
 * Integer result to onResult. On error it shows a toast with the exception's message.
 */
package app.hospital.common;

import android.content.Context;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

/**
 * 请求并处理结果
 */
public abstract class ResponseHandler {
    public void requestAndHandle(Context context,String prescriptionCode, String examineCode) {
        DoctorApi.getCurrentPrescription(prescriptionCode, examineCode, new RequestListener() {
            @Override
            public void onSuccess(Object o, Object blob, ApiEndpoint apiEndpoint) {
                // Results of any other type, including null, are ignored without feedback.
                if (o instanceof Integer) {
                    Integer result = ((Integer) o);
                    onResult(result);
                }
            }

            @Override
            public void onError(ApiException e, Object blob, ApiEndpoint apiEndpoint) {
                ToastUtils.show(context,e.getMessage());
            }
        });
    }

    /**
     * 获得结果
     */
    public abstract void onResult(int result);
}
