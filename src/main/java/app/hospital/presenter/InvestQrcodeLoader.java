/*
 * Queries the patient QR code data through the listener-based DoctorApi behind a cancelable
 * progress dialog. The dialog is closed on either outcome. A toast appears when the reply is an
 * error with a message or is not the expected model.
 */
package app.hospital.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvonia.hospital.model.InvestPatientQrcode;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.ralvonia.x5.R;

import app.api.doctor.ApiException;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import app.core.common.util.ToastUtils;

/**
 * 加载患者二维码
 */

public class InvestQrcodeLoader {
    public static void queryQrcode(final Activity context) {
        // The dialog is shown before the request so that either listener callback can dismiss it.
        // Each callback checks isShowing first because the dialog may already be closed.
        ShowProgressDialog.showCancelable(context, "", "", false);
        DoctorApi.getInvestPatientQrCode(new RequestListener() {
            @Override
            public void onError(ApiException throwable, Object original, ApiEndpoint apiEndpoint) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // An error with an empty message produces no toast.
                if (!TextUtils.isEmpty(throwable.getMessage())) {
                    ToastUtils.show(context, throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(Object parsed, Object original, ApiEndpoint apiEndpoint) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss();
                }
                // Any reply that is null or not an InvestPatientQrcode is reported with the
                // generic network error string.
                if (parsed == null || !(parsed instanceof InvestPatientQrcode)) {
                    ToastUtils.show(context, context.getString(R.string.net_error));
                } else {
                    InvestPatientQrcode qrcodePackageModel = (InvestPatientQrcode) parsed;
                    qrcodePackageModel.isIsShowPackageCode();
                }
            }
        });

    }

}
