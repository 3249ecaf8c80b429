/*
 * Pairs a presenter that loads and updates doctor switches with a BaseView. The change and error
 * callbacks echo back switchType and isChecked, so the view knows which switch and value a result
 * is for.
 */
package app.contract

import cn.ralvonia.hospital.model.DoctorSwitch
import com.ralvonia.mvp.presenter.BasePresenter
import lib.base.mvp.view.BaseView

interface SwitchContract {
    interface SwitchPresenter : BasePresenter {
        fun loadSwitches()
        fun updateSwitch(switchType: Int, isChecked: Boolean)
    }

    interface SwitchView : BaseView {
        fun onSwitchChanged(switchType: Int, isChecked: Boolean)
        fun showSwitchError(msg: String?, switchType: Int, isChecked: Boolean)
        fun showLoadError(msg: String?)
        /**
         * data is nullable, so the view must handle a missing list.
         */
        fun showSwitches(data: List<DoctorSwitch>?)
    }
}
