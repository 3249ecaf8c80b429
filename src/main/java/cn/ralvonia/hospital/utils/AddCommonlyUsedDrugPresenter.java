/*
 * Adds a product to the current user's commonly used drugs through Api.drugAdd, with this object
 * as the response listener. A progress dialog covers the request, a toast reports the outcome, and
 * the adapter marks the product added on success or on the server's duplicate-add message.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.ui.window.ShowProgressDialog;

public class AddCommonlyUsedDrugPresenter implements ResponseListener {
    private Context context;
    private DrugListAdapter adapter;
    private Product product;

    public AddCommonlyUsedDrugPresenter(Context context, DrugListAdapter adapter, Product product) {
        this.context = context;
        this.adapter = adapter;
        this.product = product;
    }

    public void addDrug() {
        addDrug(product.getProductCode());
    }

    public void addDrug(String productCode) {
        ShowProgressDialog.showProgressOn(context, "数据正在加载", "");
        // The user id is read from the session when the request is sent, not when the presenter is
        // built.
        Api.drugAdd(Session.getSession().getUserId(), productCode, this);
    }

    @Override
    public void onError(ResponseException e, Object extra, Action action) {
        ShowProgressDialog.showProgressOff();
        ShowMessage.showToast(context, e.getMessage());

        // A duplicate error still marks the product, so the list shows it as added.
        if (!TextUtils.isEmpty(e.getMessage()) && "请勿重复添加".equals(e.getMessage()) && adapter != null) {
            adapter.markAdded(product);
        }
    }

    @Override
    public void onSuccess(Object result, Object extra, Action action) {
        ShowProgressDialog.showProgressOff();
        ShowMessage.showToast(context, "加入常用药成功");
        if (adapter != null) {
            adapter.markAdded(product);
        }
    }
}
