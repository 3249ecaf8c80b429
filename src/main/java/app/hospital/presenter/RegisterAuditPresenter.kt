/*
 * Handles doctor registration audits: it loads professional titles, builds and submits two kinds
 * of audit requests, and compresses then uploads certificate pictures. Requests go through
 * DoctorApi with RequestListener callbacks; each one shows a shared ShowProgressDialog that its
 * callbacks dismiss, then reports to the view or a toast. Uploading runs in two stages, Luban
 * compression on an io thread followed by the upload started from the main thread. No request is
 * tracked, so detach() has nothing to cancel.
 */
package app.hospital.presenter

import android.content.Context
import android.text.TextUtils
import app.base.util.CacheUtils
import app.core.common.util.ToastUtils
import cn.ralvonia.hospital.Session
import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi
import app.api.doctor.RequestListener
import app.contract.RegisterOuthContract.RegisterOuthPresenter
import app.contract.RegisterOuthContract.RegisterOuthView
import app.hospital.common.LoadingText
import app.clinic.config.util.parseLongOr
import cn.ralvonia.api.utils.LogUtils
import cn.ralvonia.hospital.activity.RegisterOuthActivity.RegisterInfo
import cn.ralvonia.hospital.model.DoctorTitleInfo
import cn.ralvonia.hospital.model.UploadPicInfoBean
import com.ralvonia.ui.window.ShowProgressDialog
import lib.base.core.context.AppContextHolder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.File
import java.io.IOException
import org.json.JSONArray

/**
 * 医生注册认证--- PresenterImpl(Controller)
 */
class RegisterAuditPresenter(val view: RegisterOuthView) : RegisterOuthPresenter {

    //加载职称数据
    override fun loadDoctorTitles(context: Context, showLoading: Boolean) {
        // The dialog is shown only when showLoading is true, and both callbacks check the same
        // flag so they never dismiss a dialog this call did not open.
        if (showLoading) {
            ShowProgressDialog.show(context, "加载中...", LoadingText.get())
        }
        DoctorApi.getDoctorTitles(object : RequestListener {
            override fun onError(e: ApiException?, tag: Any?, apiEndpoint: ApiEndpoint?) {
                if (showLoading) {
                    ShowProgressDialog.dismiss()
                }
                view.showTitlesError(e?.message)
            }

            // A result that is not a list is dropped without calling the view.
            override fun onSuccess(resultData: Any?, tag: Any?, apiEndpoint: ApiEndpoint?) {
                if (showLoading) {
                    ShowProgressDialog.dismiss()
                }
                (resultData as? List<DoctorTitleInfo>)?.let { view.showTitles(it) }
            }
        })
    }

    //保存修改的数据
    override fun saveOuthInfo(context: Context, mOuthInfo: RegisterInfo, isHospitalChange: Boolean, isDepartmentChange: Boolean, isOtherSelect: Boolean) {
        // The request always carries auditType 11 and picList; the hospital and department fields
        // are added only when their change flags are true.
        val map = HashMap<String, Any?>()
        //获取图片列表
        var list = ArrayList<Int>()

        val otherImage = mOuthInfo.photo
        val licenseImage = mOuthInfo.images
        // Example: with isOtherSelect true and a photo of type 5, picList is [5]; otherwise it
        // holds the type of each entry in images, and it is [] when neither applies.
        if (isOtherSelect && otherImage != null) {
            list.add(otherImage.type)
        } else {
            if (licenseImage != null && !licenseImage.isEmpty()) {
                for (info in licenseImage) {
                    list.add(info.type)
                }
            }
        }
        val jsonArray = JSONArray(list)
        map.put("auditType", 11)
        map.put("picList", jsonArray)
        if (isHospitalChange) {
            map.put("hospitalId", mOuthInfo.hospitalId.parseLongOr())
            map.put("hospitalName", mOuthInfo.hospitalName)
        }
        if (isDepartmentChange) {
            map.put("departmentId", mOuthInfo.departmentId.parseLongOr())
            map.put("departmentName", mOuthInfo.departmentName)
            map.put("parentDepartmentId", mOuthInfo.parentDepartmentId.parseLongOr())
            map.put("parentDepartmentName", mOuthInfo.parentDepartmentName)
        }
        submitAudit(context, map)
    }

    //提交修改
    private fun submitAudit(context: Context, requestMap: HashMap<String, Any?>) {
        // The final false argument is passed to showDialog unchanged; the callbacks below dismiss
        // the dialog only while it is still showing.
        ShowProgressDialog.showDialog(context, "正在提交", LoadingText.get(), false)
        DoctorApi.submitDoctorInfo(requestMap, object : RequestListener {
            override fun onError(e: ApiException?, tag: Any?, apiEndpoint: ApiEndpoint?) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss()
                }
                // Error code 10010 gets a fixed toast; any other error shows the exception
                // message, which may be null.
                if (e?.code != null && e.code == 10010) {
                    ToastUtils.showToast(context, "重复提交")
                } else {
                    ToastUtils.showToast(context, e?.message)
                }
            }

            override fun onSuccess(result: Any?, tag: Any?, apiEndpoint: ApiEndpoint?) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss()
                }
                // Only success reaches the view; failures end with a toast.
                view.onRegisterSuccess()
            }
        })
    }

    //修改医生 注册认证信息
    override fun submitOuthInfo(context: Context, mOuthInfo: RegisterInfo, isOtherSelect: Boolean) {
        // Built like saveOuthInfo but with auditType 12, the title code and name, and picture
        // types taken from otherImages instead of images.
        val map = HashMap<String, Any?>()
        //获取图片列表
        var list = ArrayList<Int>()
        val otherImage = mOuthInfo.photo
        val certificateImage = mOuthInfo.otherImages
        if (isOtherSelect && otherImage != null) {
            list.add(otherImage.type)
        } else {
            if (certificateImage != null && !certificateImage.isEmpty()) {
                for (info in certificateImage) {
                    list.add(info.type)
                }
            }
        }
        val jsonArray = JSONArray(list)
        map.put("auditType", 12)
        map.put("title", mOuthInfo.doctorTitleCode)
        map.put("titleName", mOuthInfo.doctorTitleName)
        map.put("picList", jsonArray)
        submitAudit(context, map)
    }

    //上传图片
    override fun uploadPicture(context: Context, file: File, picType: String) {
        // Compression runs on an io thread; the upload is then started from the main thread with
        // the first compressed file only.
        Observable.just(file)
                .observeOn(Schedulers.io())
                .map(CompressFunc(file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fi -> uploadPicture(context, fi[0].path, picType) }, CompressErrorAction)
    }

    private fun uploadPicture(context: Context, outPath: String, picType: String) {
        // The 30000 argument is passed to showWithTimeout unchanged, and both callbacks dismiss
        // the dialog only if it is still showing.
        ShowProgressDialog.showWithTimeout(context, "正在上传", LoadingText.get(), false, 30000)
        // The userId and token are read from the session at upload time, not when compression
        // started.
        DoctorApi.uploadImage(Session.getUserId(), picType, Session.getSession().userToken, outPath, object : RequestListener {
            override fun onError(e: ApiException?, tag: Any?, apiEndpoint: ApiEndpoint?) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss()
                }

                ToastUtils.showToast(context, e?.message)
            }

            override fun onSuccess(resultData: Any?, tag: Any?, apiEndpoint: ApiEndpoint?) {
                if (ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.dismiss()
                }
                // Example: a request with picType "3" that returns picType 3 gives "3", which
                // matches; any mismatch shows a failure toast and skips openWebPage, and a result
                // that is not an UploadPicInfoBean is ignored.
                if (resultData is UploadPicInfoBean) {
                    if (!TextUtils.equals(resultData.picType.toString(), picType)) {
                        ToastUtils.showToast(context, "上传失败，请重新上传")
                        return
                    }
                    view.openWebPage(resultData.picType, resultData.showPath)
                }
            }
        })
    }

    /**
     * Nothing to release, since no request here is held in a subscription.
     */
    override fun detach() {}

    /**
     * Compresses the file given to the constructor and ignores the argument passed into call;
     * uploadPicture supplies the same file to both.
     */
    class CompressFunc(private val file: File) : Func1<File, List<File>> {
        override fun call(file: File): List<File> {
            try {
                // The cache directory is set up before CacheUtils.imageDir is read as the output
                // folder.
                CacheUtils.initCacheDir("")
                return Luban.with(AppContextHolder.getContext())
                        .load(this.file)
                        .ignoreBy(300)
                        .setTargetDir(CacheUtils.imageDir)
                        .get()

            } catch (e: IOException) {
                // The IOException is rethrown unchecked, so the stream sends it to
                // CompressErrorAction.
                throw IllegalStateException("Compress image with Luban fail!", e)
            }

        }
    }

    // 压缩图片失败
    object CompressErrorAction : Action1<Throwable> {
        /**
         * No Context is held here, so the toast uses the application context from
         * AppContextHolder.
         */
        override fun call(throwable: Throwable?) {
            LogUtils.e(throwable)
            ToastUtils.showToast(AppContextHolder.getContext(), "压缩图片失败")
        }
    }
}
