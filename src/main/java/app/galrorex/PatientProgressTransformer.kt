/*
 * Optionally composes a stream of HnPatientRecord values with RxProgress.bindDisableCancel(),
 * chosen once by the constructor flag.
 */
package app.galrorex

import com.ralvonia.healthnews.model.HnPatientRecord
import com.ralvonia.rx.RxProgress
import rx.Observable

/**
 * 患者加载器
 */
class PatientProgressTransformer(private val isNeedLoading: Boolean) :
        Observable.Transformer<HnPatientRecord?, HnPatientRecord?> {
    /**
     * When isNeedLoading is false, the same observable is returned with no operator added.
     */
    override fun call(doctorListObservable: Observable<HnPatientRecord?>): Observable<HnPatientRecord?> =
            if (isNeedLoading) doctorListObservable.compose(RxProgress.bindDisableCancel()) else doctorListObservable
}
