/*
 * Both interfaces declare no methods. The presenter inherits only what BasePresenter declares, and
 * the view inherits nothing.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * @describe:临床处方用药的P V接口
 */
public interface PrescribingClinicContract {
    interface IView {
    }

    interface IPresenter extends BasePresenter {
    }
}
