/*
 * Minimal presenter for a base view; onDestroy releases nothing.
 */
package app.hospital.presenter

import app.contract.BaseContract

class ViewPresenter(val view: BaseContract.BaseViewContract) : BaseContract.BasePresenterContract {

  override fun onDestroy() {

  }
}
