/*
 * Output sink that the diagnosis tests write to: each string is re-emitted on the Android main
 * thread and appended to the presenter's view.
 */
package app.diag.ui;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ViewOutput extends DiagPresenterImpl.BaseOutput {
    public final DiagPresenterImpl presenter;

    public ViewOutput(DiagPresenterImpl presenter) {
        // BaseOutput is an inner class of DiagPresenterImpl, so its constructor needs this
        // enclosing presenter instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void write(final String s) {
        Observable<String> observable = Observable.just(s)
                .observeOn(AndroidSchedulers.mainThread());
        DiagPresenterImpl.getSubscriptions(presenter).add(observable
                .subscribe(s1 -> showText(s1)));
    }

    private void showText(final String s) {
        DiagPresenterImpl.getView(presenter).appendText(s);
    }
}
