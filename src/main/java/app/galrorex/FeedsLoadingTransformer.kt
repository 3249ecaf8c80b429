/*
 * Optionally adds a progress binding to a stream of GalroRexBean lists, leaving the list data
 * unchanged.
 */
package app.galrorex

import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.rx.RxProgress
import rx.Observable

class FeedsLoadingTransformer(val isNeedLoading: Boolean) : Observable.Transformer<List<GalroRexBean>, List<GalroRexBean>> {

    override fun call(doctorListObservable: Observable<List<GalroRexBean>>): Observable<List<GalroRexBean>> {
        var observable: Observable<List<GalroRexBean>> = doctorListObservable
        // With isNeedLoading false the incoming observable is returned untouched.
        if (isNeedLoading) {
            observable = observable.compose(RxProgress.bindDisableCancel())
        }
        return observable
    }
}
