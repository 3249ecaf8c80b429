package app.contract;

import cn.ralvonia.hospital.model.Product;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.List;

public interface ProductContract {
    /**
     * View extends no base view. Replacing the list and appending to it are separate calls,
     * and the count is reported separately.
     */
    interface View {
        void onSearchResult(List<Product> data);

        void onLoadMoreResult(List<Product> data);

        void onLoadFail();

        void setRecipeCount(int size);
    }

    interface Presenter extends BasePresenter {
        void loadUserInfo();

        void search(String s);

        void loadMoreSearch(String s);
    }
}
