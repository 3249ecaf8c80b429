/*
 * Holds small shared interfaces: an empty marker, a success or failure callback with no data, and
 * a stock listener.
 */
package app.contract;

public interface CommonContract {
    interface Marker {
    }

    interface Callback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 药品库存区域：开始加载库存，拿到库存后刷新显示
     */
    interface StockListener {
        /**
         * Implementers supply only this method and updateStockDisplay, because both defaults below
         * call updateStockDisplay.
         */
        void startStockLoading();

        void updateStockDisplay();

        /** 库存变化后刷新显示 */
        default void onStockChanged() {
            updateStockDisplay();
        }

        /** 库存加载完成后刷新显示 */
        default void onStockLoaded() {
            updateStockDisplay();
        }
    }
}
