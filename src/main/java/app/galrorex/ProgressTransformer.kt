package app.galrorex

import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.rx.RxProgress
import s.g_2

/**
 * 进度显示转换器
 */
internal class ProgressTransformer(private val needLoading: Boolean) : g_2.c_2<List<GalroRexBean>, List<GalroRexBean>> {
    /**
     * When needLoading is false, the same stream is returned unchanged, so no progress is shown
     * for that load.
     */
    override fun call(doctorListObservable: g_2<List<GalroRexBean>>): g_2<List<GalroRexBean>> {
        return if (needLoading) {
            doctorListObservable.z0(RxProgress.bindDisableCancel())  // 显示进度
        } else {
            doctorListObservable
        }
    }
}
