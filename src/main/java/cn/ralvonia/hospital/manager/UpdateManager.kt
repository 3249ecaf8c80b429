/*
 * Shows an update prompt for a Version, starts and binds the download service, and passes its
 * progress on to an optional progress dialog and an outside callback. Control runs from
 * showUpdateDialog: an update click calls startDownload. That call starts UpdateService and binds
 * to it. Once connected, the inner DownloadListener registers as the service's progress callback.
 * From then on, each event updates progressDialog where it applies and is forwarded to callback.
 * release must be given an activity so it can unbind the connection opened in startDownload.
 */
package cn.ralvonia.hospital.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import cn.ralvonia.api.versionupdate.UpdateService
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.Version
import cn.ralvonia.hospital.widget.UpdateDialog
import cn.ralvonia.hospital.widget.UpdateProgressDialog

import app.core.common.util.ToastUtils
import app.download.ProgressCallback
import app.hospital.common.PrescriptionNavigator

class UpdateManager {
    /**
     * Holds the result of bindService, so release only unbinds when the bind request was accepted.
     */
    private var bound: Boolean = false
    /**
     * Created on first use and reused. Warnings and errors dismiss it; completion leaves it as is.
     */
    private var progressDialog: UpdateProgressDialog? = null

    /**
     * Outside observer of download events; each listener event is forwarded to it only while it is
     * set.
     */
    var callback: ProgressCallback? = null
    /**
     * The one listener instance handed to the service on every connection.
     */
    private var listener: DownloadListener = DownloadListener()

    /**
     * 显示更新提示框（显示版本发布资料）
     * @param activity
     * @param version
     * */
    fun showUpdateDialog(activity: Activity, version: Version) {
        object : UpdateDialog(activity) {
            override fun onUpdateClick(updateDialog: UpdateDialog) {
                // The download starts before the dialog closes, using the version's url and
                // md5file.
                startDownload(activity, version.url, version.md5file)
                dismiss()
                //强制升级才会显示下载进度
                if (version.isFourceUpGradeFlag) {
                    showProgressDialog(activity)
                }
            }

            override fun onJumpBrowserClick(updateDialog: UpdateDialog) {
                PrescriptionNavigator.openBrowser(activity, version.url)
            }
        }.apply {
            show()
            setTextView4(version.description)
            setTvTitle(version.titleText)
            setUpdaateVersionTV(version.versionName)
            //设置关闭时候状态
            setCancelable(!version.isFourceUpGradeFlag)
            setCanceledOnTouchOutside(!version.isFourceUpGradeFlag)

            //强制更新时，稍后再说按钮不显示
            setLaterUpdateVisible(!version.isFourceUpGradeFlag)
        }
    }

    //显示进度条
    fun showProgressDialog(activity: Activity) {
        // Reusing one instance keeps repeated calls from stacking several progress dialogs.
        if (progressDialog == null) {
            progressDialog = UpdateProgressDialog(activity)
        }
        progressDialog?.run {
            show()
        }
    }

    /**
     * 开始下载
     * @param url       下载地址
     */
    fun startDownload(activity: Activity, url: String, md5: String) {
        // The static flag on UpdateService blocks a second download; the user gets a toast and
        // nothing is started.
        if (UpdateService.isDownloading) {
            ToastUtils.show(activity, "正在下载中...")
            return
        }

        // The same intent is used to start and to bind; the service reads these extras by the keys
        // url, icon and md5.
        val it = Intent(activity, UpdateService::class.java).apply {
            putExtra("url", url)
            putExtra("icon", R.mipmap.logo_jkhospital)
            putExtra("md5", md5)
        }
        // Starting the service as well as binding keeps it running after release unbinds.
        activity.startService(it)
        bound = activity.bindService(it, connection, Context.BIND_AUTO_CREATE)
        ToastUtils.show(activity, "开始下载...")
    }

    /**
     * Assumes the binder is an UpdateServiceBinder. On connection it registers listener so that
     * progress reaches this manager.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val updateService = (binder as UpdateService.UpdateServiceBinder).service
            updateService.setProgressCallback(listener)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    fun release(activity: Activity) {
        if (bound) {
            activity.unbindService(connection)
        }
    }

    /**
     * Inner class, so it can reach progressDialog and callback of the owning manager.
     */
    private inner class DownloadListener : ProgressCallback {
        override fun onStart(totalSize: Long) {
            callback?.run {
                onStart(totalSize)
            }
        }

        override fun onProgress(currentSize: Long, percent: Float, speed: Float) {
            progressDialog?.run {
                // percent is scaled by 100 and cut to an integer, so 0.457 becomes 45.
                setProgress((percent * 100).toInt())
            }
            callback?.run {
                onProgress(currentSize, percent, speed)
            }
        }

        override fun onComplete(totalSize: Long) {
            callback?.run {
                onComplete(totalSize)
            }
        }

        /**
         * A warning closes the progress dialog before the path is passed on.
         */
        override fun onWarning(path: String) {
            progressDialog?.run {
                dismiss()
            }
            callback?.run {
                onWarning(path)
            }
        }

        override fun onError(error: String) {
            progressDialog?.run {
                dismiss()
            }
            callback?.run {
                onError(error)
            }
        }

    }

}
