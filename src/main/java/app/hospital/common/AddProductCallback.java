/*
 * Adds one product to the auto-renewal prescription list through DoctorApi and updates the list
 * row that shows it. addProduct or submitAddProduct shows a blocking progress dialog and registers
 * this object as the request listener. onSuccess or onError then closes the dialog and shows a
 * toast. When the adapter is a CommonlyUsedDrugsAdapter or DrugListAdapter, the stored product is
 * marked as added after a success and after the server's duplicate-add message.
 */
package app.hospital.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import cn.ralvonia.hospital.adapter.CommonlyUsedDrugsAdapter;
import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.base.common.util.ToastHelper;

/**
 * 添加药品到自动续方的回调类。
 * 调用 {@link #addProduct} 后将展示加载对话框. 当结果返回后,
 * 将收起该对话框.
 *
 */
public class AddProductCallback implements RequestListener {
    private Context context;
    private Product product;
    private RecyclerView.Adapter adapter;

    public AddProductCallback(Context context, RecyclerView.Adapter adapter, Product product) {
        this.context = context;
        this.adapter = adapter;
        this.product = product;
    }

    /**
     * 添加 {@link #product} 到自动续方中.
     *
     * @see #submitAddProduct(String)
     */
    public void addProduct() {
        submitAddProduct(product.getProductCode());
    }

    /**
     * The callbacks mark the stored product, not one found from productCode, so the code passed
     * here must belong to that product for the right row to change.
     */
    public void submitAddProduct(String productCode) {
        ShowProgressDialog.show(context, "数据正在加载", "");
        // Passing this as the listener routes the server response to onSuccess or onError below,
        // where the dialog opened above is dismissed.
        DoctorApi.addAutoDrugs(productCode, 0, this);
    }

    @Override
    public void onError(ApiException e, Object requestTag, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastHelper.show(context, e.getMessage());
        // The duplicate-add message means the product is already in the list, so the row is marked
        // as added just like on success; any other error only shows its toast.
        if (!TextUtils.isEmpty(e.getMessage()) && "请勿重复添加".equals(e.getMessage())) {
            if (adapter != null) {
                if (adapter instanceof CommonlyUsedDrugsAdapter) {
                    ((CommonlyUsedDrugsAdapter) adapter).markAddedToAuto(product);
                } else if (adapter instanceof DrugListAdapter) {
                    ((DrugListAdapter) adapter).markAddedToAuto(product);
                }
            }
        }
    }

    @Override
    public void onSuccess(Object responseData, Object requestTag, ApiEndpoint endpoint) {
        ShowProgressDialog.dismiss();
        ToastHelper.show(context, "加入续方药成功");
        // With a null adapter or another adapter type, only the toast is shown.
        if (adapter != null) {
            if (adapter instanceof CommonlyUsedDrugsAdapter) {
                ((CommonlyUsedDrugsAdapter) adapter).markAddedToAuto(product);
            } else if (adapter instanceof DrugListAdapter) {
                ((DrugListAdapter) adapter).markAddedToAuto(product);
            }
        }
    }
}
