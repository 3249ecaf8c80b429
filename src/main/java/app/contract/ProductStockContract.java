/*
 * The presenter adds a product to the cart with a command or buys it, both needing a Context. The
 * view shows the product and a sold-out dialog.
 */
package app.contract;

import android.content.Context;

import cn.ralvonia.hospital.model.Product;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface ProductStockContract {


    interface ProductView {
        void showProduct(Product product);

        /**
         * SoldOutDialogHelper in this package offers a shared way to show this dialog.
         */
        void showSoldOutDialog(Context context);
    }

    interface ProductPresenter extends BasePresenter {
        void addToCart(Context context, Product product, String command);

        void buyProduct(Context context, Product product);
    }
}
