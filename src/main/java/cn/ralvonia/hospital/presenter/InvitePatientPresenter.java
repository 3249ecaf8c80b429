/*
 * Fetches the invite-patient QR code data through Api.getInvestPatientQrcode while a progress
 * dialog is shown. Both callbacks first dismiss the dialog if it is still showing. A failure
 * toasts the exception message, and a success payload that is not an InvestPatientQrcode toasts
 * the generic network error string.
 */
package cn.ralvonia.hospital.presenter;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.InvestPatientQrcode;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.ui.window.ShowProgressDialog;

public class InvitePatientPresenter {

    public static void invite(Activity context) {
        ShowProgressDialog.showProgressOn(context, "", "", false);
        Api.getInvestPatientQrcode(new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object tag, Action action) {
                if (ShowProgressDialog.isDialogShowing())
                    ShowProgressDialog.showProgressOff();
                // A failure with a null or empty message closes the dialog silently instead of
                // showing a blank toast.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ShowMessage.showToast(context, e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object object, Object tag, Action action) {
                if (ShowProgressDialog.isDialogShowing())
                    ShowProgressDialog.showProgressOff();
                // A null payload also falls to the else branch, since instanceof is false for
                // null.
                if (object != null && object instanceof InvestPatientQrcode) {
                    ((InvestPatientQrcode) object).isIsShowPackageCode();
                } else {
                    ToastUtil.showShort(context, context.getString(R.string.net_error));
                }
            }
        });
    }
}
