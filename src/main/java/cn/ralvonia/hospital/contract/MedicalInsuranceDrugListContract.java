/*
 * Searches a drug list: the presenter counts drugs, queries by name and loads more by the same
 * name. The view keeps separate callbacks for a fresh list and for further pages, plus a single
 * no-argument error callback.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.Product;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface MedicalInsuranceDrugListContract {
    interface IPresenter extends BasePresenter {
        void queryDrugAmount();
        void query(String drugName);
        void loadMore(String drugName);
    }
    interface IView {
        void queryError();
        void setDrugAmount(int count);
        void querySuccess(List<Product> drugs);
        void loadMoreSuccess(List<Product> drugs);
    }
}
