/*
 * Presenter that checks a product's stock through the search API's calculateStock before buying or
 * adding to the cart. Both methods share the same callback: a prescribing permission check, a
 * stock lookup by product code, and then either the sold-out dialog or the product shown with its
 * stock set. The only difference is the request, because addToCart also sends a user id. Each
 * subscription is kept in a CompositeSubscription that onDestroy clears, and each completion
 * dismisses the shared progress dialog.
 */
package app.hospital.presenter;

import android.content.Context;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.hospital.common.PriceFormat;
import app.contract.ProductStockContract;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ReqStock;

import com.ralvonia.ui.window.ShowProgressDialog;

import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class StockQueryPresenter implements ProductStockContract.ProductPresenter {

    private ProductStockContract.ProductView view;

    /**
     * Cleared with clear() rather than unsubscribe(), so the presenter can still add requests
     * after onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public StockQueryPresenter(ProductStockContract.ProductView view) {
        this.view = view;
    }

    @Override
    public void buyProduct(final Context context, final Product product) {
        Subscription subscription = ApiFactory.getSearchApi()
                .calculateStock(ReqStock.valueOf(product.getProductCode()))
                .map(ResponseMapper::unwrap)
                .subscribe(new NetworkSubscriber<HashMap<String, Integer>>() {
                    @Override
                    public void onNext(HashMap<String, Integer> stock) {
                        // The permission check runs only after stock data arrives. If it fails,
                        // the callback stops without showing the product.
                        if (!PriceFormat.checkPrescribePermission(context, product, true))
                            return;
                        // The map is keyed by product code, and this product's count picks the
                        // branch. For example, 0 opens the sold-out dialog, while 5 sets the stock
                        // to 5 and shows the product.
                        Integer count = stock.get(product.getProductCode());
                        if (count <= 0 && view != null) {
                            view.showSoldOutDialog(context);
                            return;
                        }
                        product.setStock(count);
                        if (view != null) {
                            view.showProduct(product);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the stock lookup fails, the product is still shown with its stock
                        // left as it was.
                        LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
                        if (view != null) {
                            view.showProduct(product);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Dismisses the shared progress dialog, which this class never opens
                        // itself.
                        ShowProgressDialog.dismiss();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    @Override
    public void addToCart(final Context context, final Product product, String userId) {
        Subscription subscription = ApiFactory.getSearchApi()
                .calculateStock(ReqStock.valueOf(product.getProductCode(), userId))
                .map(ResponseMapper::unwrap)
                .subscribe(new NetworkSubscriber<HashMap<String, Integer>>() {
                    @Override
                    public void onNext(HashMap<String, Integer> stock) {
                        if (!PriceFormat.checkPrescribePermission(context, product, true))
                            return;
                        Integer count = stock.get(product.getProductCode());
                        if (count <= 0 && view != null) {
                            view.showSoldOutDialog(context);
                            return;
                        }
                        product.setStock(count);
                        if (view != null) {
                            view.showProduct(product);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(LogUtils.LogType.NETWORK_LOG, e);
                        if (view != null) {
                            view.showProduct(product);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        ShowProgressDialog.dismiss();
                    }
                });
        subscriptions.add(subscription);
    }
}
