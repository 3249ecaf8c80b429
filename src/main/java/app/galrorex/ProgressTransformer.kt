/*
 * Lets loadGalroRex attach RxProgress.bindDisableCancel() to a feed-page stream only when
 * isNeedLoading is true; when it is false, the stream is returned unchanged.
 */
package app.galrorex

import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.rx.RxProgress
import rx.Observable

/**
 * 进度显示转换器
 */
internal class ProgressTransformer(private val needLoading: Boolean) : Observable.Transformer<List<GalroRexBean>?, List<GalroRexBean>?> {
    override fun call(doctorListObservable: Observable<List<GalroRexBean>?>): Observable<List<GalroRexBean>?> {
        return if (needLoading) {
            doctorListObservable.compose(RxProgress.bindDisableCancel())  // 显示进度
        } else {
            doctorListObservable
        }
    }
}
