/*
 * Shows the doctor's saved prescription templates as a paged list and deletes them on long press.
 * Both the list request and the delete request reply through the same onSuccess and onError pair,
 * which switches on the ApiEndpoint. pageIndex is shared state: a refresh resets it to 1 and each
 * list reply advances it. A page-1 reply replaces the adapter's data, and a later page is
 * appended. For a delete, the chosen item is held in a field until its reply arrives, and then
 * that item is removed. Coming back from the add or drug screen with RESULT_OK reloads the list
 * from page 1.
 */
package cn.ralvonia.hospital.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi
import app.api.doctor.RequestListener
import cn.ralvonia.hospital.Session
import app.fragment.BaseFragment
import com.ralvonia.mvp.presenter.BasePresenter
import app.hospital.adapter.PrescriptionCollectionAdapter
import app.hospital.common.EventTracker
import app.core.common.util.ToastUtils

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.activity.AddDrugsActivity
import cn.ralvonia.hospital.activity.AddPrescriptionActivity
import cn.ralvonia.hospital.model.Prescription
import cn.ralvonia.hospital.model.PrescriptionList
import cn.ralvonia.hospital.widget.ConfirmDialog

import com.ralvonia.ui.window.ShowProgressDialog

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.widget.RelativeLayout
import android.widget.LinearLayout

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener

/**
 * 常用处方
 */
class CollectionPrescriptionFragment : BaseFragment<BasePresenter>(), OnItemClickListener,
        OnItemLongClickListener,
        RequestListener {
    /**
     * Each access looks the view up again through requireView(), so these properties throw when
     * used before the view exists or after it is destroyed.
     */
    private val refreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
    private val prescriptionRV get() = requireView().findViewById<RecyclerView>(R.id.prescriptionRV)!!
    private val emptyContainer get() = requireView().findViewById<RelativeLayout>(R.id.emptyContainer)!!
    private val addPrescriptionLL get() = requireView().findViewById<LinearLayout>(R.id.addPrescriptionLL)!!

    private val REQUEST_ADD = 100 // 请求添加常用处方
    private val REQUEST_DRUGS = 150 // 添加药品
    /**
     * pageSize also marks the end of paging: a reply with fewer than 50 items turns load-more off.
     */
    private val pageSize = 50 // 请求处方集数量
    private var adapter: PrescriptionCollectionAdapter? = null // 处方集adapter
    /**
     * onSuccess advances this after each list reply, so the next load-more asks for the following
     * page.
     */
    private var pageIndex = 1 // 请求处方集页码
    /**
     * deletePrescription sets this and the delete reply in onSuccess reads it. A second delete
     * started before the first reply arrives overwrites it.
     */
    private var prescription: Prescription? = null//操作的常用处方，用处删除操作


    /**
     * 删除常用处方
     */
    private fun deletePrescription(prescription: Prescription) {
        this.prescription = prescription
        ShowProgressDialog.showProgress(context, "正在删除常用处方", "")
        val session = Session.getSession()
        // This fragment is the listener, so the reply comes back through onSuccess or onError
        // tagged TEMPLATE_DELTEMPLATE_PRESCRIPTION.
        DoctorApi.deleteTemplate(session.doctorId, prescription.id, this)
    }

    /**
     * 加载处方集数据
     *
     * @param isRefresh 是否是下拉刷新
     */
    private fun loadPrescriptions(isRefresh: Boolean, showLoading: Boolean) {
        // Only a refresh rewinds to page 1. Load-more keeps the pageIndex left by the last list
        // reply.
        if (isRefresh) {
            this.pageIndex = 1
        }
        if (showLoading) {
            progressBar.startLoading()
        }
        val session = Session.getSession()
        DoctorApi.getTemplateList(session.doctorId, pageIndex, pageSize, this)
    }

    /**
     * 根据数据 判断页面视图
     */
    private fun updateEmptyState(prescriptions: List<Prescription>?) {
        // A null list and an empty list both show the empty container.
        if (prescriptions != null && !prescriptions.isEmpty()) {
            emptyContainer.visibility = View.GONE
        } else {
            emptyContainer.visibility = View.VISIBLE
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The adapter starts empty, and the first list reply fills it through setData.
        adapter = PrescriptionCollectionAdapter(context, ArrayList())
        adapter!!.setOnItemClickListener(this)
        adapter!!.setOnItemLongClickListener(this)

        /*RecyclerView 初始化*/
        prescriptionRV.layoutManager = LinearLayoutManager(context)
        prescriptionRV.adapter = adapter
        /*加载失败重新加载*/progressBar.setRepeatLoadDataListener {
            loadPrescriptions(true, false)
        }
        /*上拉加载监听*/refreshLayout.setOnLoadmoreListener {
            loadPrescriptions(false, false)
        }
        /*下拉刷新监听*/refreshLayout.setOnRefreshListener {
            loadPrescriptions(true, false)
        }
        /*添加常用处方*/addPrescriptionLL.setOnClickListener {
            EventTracker.trackCommonlyUsedPm("AddcommonlyUsedp_a", "添加常用处方")
            // The result returns to onActivityResult under REQUEST_ADD.
            startActivityForResult(Intent(context, AddPrescriptionActivity::class.java), REQUEST_ADD)
        }
        /*初始化 加载医生常用处方数据*/loadPrescriptions(true, true)
    }

    override fun getLayoutId(): Int {
        // Supplying the layout also sets the inherited showProgress flag.
        showProgress = true
        return R.layout.fragment_collecition_prescrition
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Either screen returning RESULT_OK triggers a reload from page 1 with the loader shown.
        // Any other result reloads nothing.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_ADD || requestCode == REQUEST_DRUGS)) { // 添加常用处方成功 后
            // 重新加载数据
            loadPrescriptions(true, true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onError(errorMessage: ApiException, tag: Any?, action: ApiEndpoint?) {
        // Replies with no endpoint are ignored.
        if (action == null) return
        when (action) {
            ApiEndpoint.TEMPLATE_LIST_PRESCRIPTION -> {
                progressBar.loadFail()
                // Both finish calls are made whichever gesture started the request, so any active
                // indicator stops.
                refreshLayout.finishLoadmore()
                refreshLayout.finishRefresh()
                ToastUtils.show(context, errorMessage.message)
            }
            ApiEndpoint.TEMPLATE_DELTEMPLATE_PRESCRIPTION -> {
                ShowProgressDialog.dismissProgress()
                ToastUtils.show(context, errorMessage.message)
            }
            else -> {
            }
        }
    }

    /**
     * 处方集列表 item 选择
     */
    override fun onItemClick(parentView: View?, view: View?, holder: RecyclerView.ViewHolder?, position: Int, obj: Any) {
        EventTracker.trackCommonlyUsedPm("Prescriptionclick_a", "处方信息点击")
        // The clicked object is cast to Prescription, and the cast throws for any other type.
        val prescription = obj as Prescription
        val intent = Intent(context, AddDrugsActivity::class.java)
        intent.putExtra("prescriptionName", prescription.diagnosis)
        intent.putExtra("prescriptionId", prescription.id)
        startActivityForResult(intent, REQUEST_DRUGS)
    }

    override fun onSuccess(response: Any?, tag: Any?, action: ApiEndpoint?) {
        if (action == null) return
        when (action) {
            ApiEndpoint.TEMPLATE_LIST_PRESCRIPTION -> {
                progressBar.loadSuccess()
                refreshLayout.finishLoadmore()
                refreshLayout.finishRefresh()
                if (response != null && response is PrescriptionList) {
                    var size = 0
                    val list = response.list
                    // On a later page an empty list changes nothing. On page 1 it clears the
                    // adapter through setData. For example, page 2 returning 12 items appends
                    // them, and because 12 < 50 load-more is switched off.
                    if (list != null && (list.isNotEmpty() || pageIndex == 1)) {
                        size = list.size
                        if (pageIndex == 1) {
                            adapter!!.setData(list)
                        } else {
                            adapter?.appendData(list)
                        }
                    }
                    // If the response is not a PrescriptionList, the load-more state is left as it
                    // was.
                    refreshLayout.setLoadmoreFinished(size < pageSize)
                }

                updateEmptyState(adapter?.getData())

                // This runs on every list reply, including null or non-list ones. After a page-1
                // refresh, for example, pageIndex becomes 2.
                pageIndex++
            }
            ApiEndpoint.TEMPLATE_DELTEMPLATE_PRESCRIPTION -> {
                ShowProgressDialog.dismissProgress()
                // The item removed is the one stored by deletePrescription, not anything carried
                // in the reply.
                adapter!!.removeItem(prescription)
                updateEmptyState(adapter!!.getData())
                ToastUtils.show(context, "删除成功")
            }
            else -> {
            }
        }
    }

    /**
     * 常用处方 item长按 删除操作
     */
    override fun onItemLongClick(parentView: View?,
                                 view: View?,
                                 holder: RecyclerView.ViewHolder?,
                                 position: Int,
                                 tag: Any): Boolean {
        val prescription = tag as Prescription
        // The delete is only sent from onOk. Closing the dialog any other way leaves the list
        // unchanged.
        object : ConfirmDialog(context!!, "是否删除") {
            override fun onOk(dialog: Dialog) {
                dialog.dismiss()
                deletePrescription(prescription)
            }
        }.show()
        return false
    }
}
