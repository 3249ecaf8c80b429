/*
 * Presenter whose response callbacks hide the progress dialog and show a toast with either the
 * error message or a success message. The adapter passed to the constructor is not kept.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;

import cn.ralvonia.api.utils.ShowMessage;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.adapter.DrugListAdapter;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import com.ralvonia.ui.window.ShowProgressDialog;

public class AddToPrescriptionPresenter implements ResponseListener{
    private Context context;
    private Product product;
    private Session session;

    public AddToPrescriptionPresenter(Context context, DrugListAdapter adapter, Product product) {
        this.context = context;
        this.product = product;
        session = Session.getSession();
    }

    public void addDrug() {
        // Passes the product's id, where the other add presenters pass its product code.
        addDrug(product.getId());
    }

    public void addDrug(String productCode) {

    }

    /**
     * Shows the error's message text as the toast.
     */
    @Override
    public void onError(ResponseException e, Object extra, Action action) {
        ShowProgressDialog.showProgressOff();
        ShowMessage.showToast(context, e.getMessage());
    }

    @Override
    public void onSuccess(Object result, Object extra, Action action) {
        ShowProgressDialog.showProgressOff();
        ShowMessage.showToast(context, "添加成功");
    }
}
