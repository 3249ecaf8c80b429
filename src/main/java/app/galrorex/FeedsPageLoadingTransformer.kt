package app.galrorex

import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.rx.RxProgress
import s.g_2

class FeedsPageLoadingTransformer(val isNeedLoading: Boolean) : g_2.c_2<List<GalroRexBean>, List<GalroRexBean>> {

    override fun call(doctorListObservable: g_2<List<GalroRexBean>>): g_2<List<GalroRexBean>> {
        var observable: g_2<List<GalroRexBean>> = doctorListObservable
        // Adds the non-cancellable progress binding only when isNeedLoading is set; otherwise the
        // stream passes through unchanged.
        if (isNeedLoading) {
            observable = observable.z0(RxProgress.bindDisableCancel())
        }
        return observable
    }
}
