/*
 * Groups a base presenter and a base view, which extends LoadingView, for other contracts to
 * extend.
 */
package app.contract

import app.callback.LoadingView
import com.ralvonia.mvp.presenter.BasePresenter

interface BaseContract {
    interface BasePresenterContract : BasePresenter
    interface BaseViewContract : LoadingView
}
