/*
 * Optionally composes a stream of GalroRexBean lists with RxProgress.bindDisableCancel(), chosen
 * once by the constructor flag.
 */
package app.galrorex

import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.rx.RxProgress
import rx.Observable

/**
 * 朋友圈加载器
 */
class GalroRexProgressTransformer(private val isNeedLoading: Boolean) :
        Observable.Transformer<List<GalroRexBean>?, List<GalroRexBean>?> {
    /**
     * When isNeedLoading is false, the same observable is returned with no operator added.
     */
    override fun call(doctorListObservable: Observable<List<GalroRexBean>?>): Observable<List<GalroRexBean>?> =
            if (isNeedLoading) doctorListObservable.compose(RxProgress.bindDisableCancel()) else doctorListObservable
}
