/*
 * Declares two view hooks, one for stock and one for limit; the presenter interface declares no
 * methods.
 */
package cn.ralvonia.hospital.contract;

public interface AbstractDrugCartContract {
    interface IView {
        void handleStock();

        void handleLimit();
    }

    interface IPresenter {

    }
}
