/*
 * Contract for loading one archive record: getRecord takes a nullable id, and the view gets a
 * nullable record, a failure call, or a toast.
 */
package cn.ralvonia.hospital.contract

import cn.ralvonia.hospital.model.PatientRecordInfo
import com.ralvonia.mvp.presenter.BasePresenter

interface PatientArchiveContact {

    interface IPresenter: BasePresenter {

        /**
         * 获取档案记录
         */
        fun getRecord(archiveId: String?)
    }

    interface IView {

        fun getRecordSuccess(info: PatientRecordInfo?)

        fun getRecordFail()


        fun showToast(msg: String?)
    }
}
