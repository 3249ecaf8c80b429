/*
 * Shows the sold-out notice as a single-button dialog whose two texts come from string resources
 * through the app-wide context holder.
 */
package app.contract;

import android.content.Context;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import lib.base.core.context.AppContextHolder;

public final class SoldOutDialogHelper {


    /**
     * The given context hosts the dialog, while its texts are read from the application context.
     */
    public static void showSoldOutDialog(
            ProductStockContract.ProductView productView,
            Context context
    ) {
        new SingleButtonDialog(context, AppContextHolder.getInstance().getString(R.string.out_of_stock), AppContextHolder.getInstance().getString(R.string.known)).show();
    }

}
