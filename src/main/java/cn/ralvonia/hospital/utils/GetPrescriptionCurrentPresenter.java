/*
 * Asks the server for the drug-cart count of a prescription and recipe cart and passes it to the
 * subclass's setDrugCartCount. A failure shows the exception message as a toast and leaves the
 * count as it was.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

public abstract class GetPrescriptionCurrentPresenter {

    public void getPrescriptionCurrent(Context context, String prescriptionCurrentId, String recipeCartId) {
        Api.getPrescriptionCurrent(prescriptionCurrentId, recipeCartId, new ResponseListener() {
            @Override
            public void onError(ResponseException exception, Object msg, Action action) {
                ShowMessage.showToast(context, exception.getMessage());
            }

            @Override
            public void onSuccess(Object obj, Object msg, Action action) {
                // Only an Integer payload reaches setDrugCartCount; any other result is dropped
                // without notice.
                if (obj instanceof Integer) {
                    Integer number = (Integer) obj;
                    setDrugCartCount(number);
                }
            }
        });
    }

    public abstract void setDrugCartCount(int number);
}
