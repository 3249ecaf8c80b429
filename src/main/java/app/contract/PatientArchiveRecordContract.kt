/*
 * Declares the record page's presenter, which loads by a nullable archive id, and a view with
 * separate empty, record and error callbacks.
 */
package app.contract

import cn.ralvonia.hospital.model.PatientRecordInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface PatientArchiveRecordContract {
    interface PatientRecordPresenter : BasePresenter {
        /**
         * archiveId may be null; showEmpty covers a missing record.
         */
        fun loadRecord(archiveId: String?)
    }

    interface PatientRecordView {
        fun showEmpty()

        fun showRecord(info: PatientRecordInfo?)

        fun showError(msg: String?)
    }
}
