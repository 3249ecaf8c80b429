/*
 * Adds one product to the current doctor's common-drug list through the doctor API and shows the
 * result in a drug list adapter. A call shows a progress dialog and sends the request with this
 * object as the listener. The success or error callback then closes the dialog, shows a toast, and
 * may mark the product as added in the adapter.
 */
package app.hospital.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.UserSession;
import app.core.common.util.ToastUtils;

/**
 * 常用药添加帮助类
 */

public class CommonDrugAdder implements RequestListener {

    private DrugListAdapter adapter;
    private Product product;
    private Context context;

    public CommonDrugAdder(Context context, DrugListAdapter adapter, Product product) {
        this.context = context;
        this.adapter = adapter;
        this.product = product;
    }

    /**
     * Sends the code of the product given at construction. The callbacks always mark that same
     * product, whichever code was actually sent through addCommonDrug.
     */
    public void addCurrentProduct() {
        addCommonDrug(product.getProductCode());
    }

    /**
     * 添加常用药
     *
     * @param productCode
     */
    public void addCommonDrug(String productCode) {
        // The dialog shown here is dismissed only in onError or onSuccess, one of which ends each
        // request.
        ShowProgressDialog.show(context, "数据正在加载", "");
        DoctorApi.addDrugToPrescription(UserSession.getInstance().getDoctorId(), productCode, this);
    }

    @Override
    public void onError(ApiException e, Object rawData, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastUtils.show(context, e.getMessage());
        if (!TextUtils.isEmpty(e.getMessage())) {
            // This exact duplicate-add message means the drug is already in the list, so the row
            // is marked added just as on success. Any other error only shows its toast.
            if ("请勿重复添加".equals(e.getMessage())) {
                if (adapter != null) {
                    adapter.markAdded(product);
                }
            }
        }
    }

    @Override
    public void onSuccess(Object data, Object rawData, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastUtils.show(context, "加入常用药成功");
        // With a null adapter only the toast is shown.
        if (adapter != null) {
            adapter.markAdded(product);
        }
    }
}
