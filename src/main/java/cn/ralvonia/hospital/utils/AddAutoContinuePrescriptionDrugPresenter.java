/*
 * Adds a product to the auto-continue-prescription list through Api.addDrugToAuto, with this
 * object as the response listener. A progress dialog is shown before the request and hidden in
 * both callbacks. On success, or on the server's duplicate-add message, the product is marked
 * added in the adapter if it is a CommonlyUsedDrugsAdapter or a DrugListAdapter; other adapters
 * are left untouched.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.adapter.CommonlyUsedDrugsAdapter;
import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.ui.window.ShowProgressDialog;

public class AddAutoContinuePrescriptionDrugPresenter implements ResponseListener {
    private Context context;
    private RecyclerView.Adapter adapter;
    private Product product;

    public AddAutoContinuePrescriptionDrugPresenter(Context context, RecyclerView.Adapter adapter, Product product) {
        this.context = context;
        this.adapter = adapter;
        this.product = product;
    }

    public void addDrug() {
        addDrug(product.getProductCode());
    }

    /**
     * Marking always uses the product given to the constructor, so productCode should belong to
     * that product.
     */
    public void addDrug(String productCode) {
        ShowProgressDialog.showProgressOn(context, "数据正在加载", "");
        Api.addDrugToAuto(productCode, 0, this);
    }

    @Override
    public void onError(ResponseException e, Object extra, Action action) {
        ShowProgressDialog.showProgressOff();
        ShowMessage.showToast(context, e.getMessage());

        // The duplicate message means the drug is already on the list, so it is marked the same
        // way as on success.
        if (!TextUtils.isEmpty(e.getMessage()) && "请勿重复添加".equals(e.getMessage()) && adapter != null) {
            if (adapter instanceof CommonlyUsedDrugsAdapter) {
                ((CommonlyUsedDrugsAdapter) adapter).markAddedToAuto(product);
            } else if (adapter instanceof DrugListAdapter) {
                ((DrugListAdapter) adapter).markAddedToAuto(product);
            }

        }
    }

    @Override
    public void onSuccess(Object result, Object extra, Action action) {
        ShowProgressDialog.showProgressOff();
        ShowMessage.showToast(context, "加入续方药成功");
        if (adapter != null) {
            if (adapter instanceof CommonlyUsedDrugsAdapter) {
                ((CommonlyUsedDrugsAdapter) adapter).markAddedToAuto(product);
            } else if (adapter instanceof DrugListAdapter) {
                ((DrugListAdapter) adapter).markAddedToAuto(product);
            }
        }
    }
}
