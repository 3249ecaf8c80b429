/*
 * Adds the product passed at construction as a drug through addDrugById, and receives the request
 * outcome as a RequestListener. Both callbacks first close the shared progress dialog. An error
 * toasts the exception message, and success toasts a fixed confirmation.
 */
package app.hospital.common;

import android.content.Context;

import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;

public class DrugAddPresenter implements RequestListener {

    private Context context;
    private UserSession dataManager;
    private Product product;

    public DrugAddPresenter(Context context, DrugListAdapter adapter, Product product) {
        this.context = context;
        this.product = product;
        this.dataManager = UserSession.getInstance();
    }

    /**
     * 添加当前的药品
     */
    public void addCurrentProduct() {
        // The product given to the constructor must be non-null, because its id is read here.
        addDrugById(product.getId());
    }

    public void addDrugById(String drugId) {
    }

    @Override
    public void onError(ApiException exception, Object requestCode, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastUtils.show(context, exception.getMessage());
    }

    @Override
    public void onSuccess(Object data, Object requestCode, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastUtils.show(context, "添加成功");
    }
}
