package app.contract;

import cn.ralvonia.hospital.model.Product;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ProductContract {
    /**
     * ProductView extends no base view. Replacing the list and appending to it are separate calls,
     * and the count is reported separately.
     */
    interface ProductView {
        void showProducts(List<Product> data);

        void appendProducts(List<Product> data);

        void showEmptyView();

        void showCount(int size);
    }

    interface ProductPresenter extends BasePresenter {
        void loadProducts();

        void searchProduct(String s);

        void deleteProduct(String id);
    }
}
