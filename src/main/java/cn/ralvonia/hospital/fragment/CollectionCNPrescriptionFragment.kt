/*
 * Shows the doctor's saved Chinese-medicine prescription templates in a paged list. The user can
 * create, delete and open templates, or, in select mode, pick one and hand it back to the calling
 * activity. Each user action sends a DoctorApi request with this fragment as listener. onSuccess
 * and onError then branch on the ApiEndpoint to update the list, dialogs and progress views.
 * Fields carry state from a request to its reply: pendingDeletePrescription, currentPrescription
 * with useMode, newPrescriptionName and pageNumber. Returning from SearchCNDrugActivity reloads
 * the first page, either through reloadOnResume or through the requestCodeDetail result.
 */
package cn.ralvonia.hospital.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.common.util.DensityUtils
import app.core.common.util.ToastUtils
import cn.ralvonia.hospital.Session
import app.hospital.adapter.CNPrescriptionCollectionAdapter
import app.api.doctor.ApiEndpoint
import app.api.doctor.ApiException
import app.api.doctor.DoctorApi
import app.api.doctor.RequestListener
import app.fragment.BaseFragment
import com.ralvonia.mvp.presenter.BasePresenter

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.activity.SearchCNDrugActivity
import cn.ralvonia.hospital.model.CNDrug
import cn.ralvonia.hospital.model.CNPrescriptionDetail
import cn.ralvonia.hospital.model.CNPrescriptionList
import cn.ralvonia.hospital.model.ChineseMedicinePrescription
import cn.ralvonia.hospital.widget.CNPrescriptionSelectConfirmDialog
import cn.ralvonia.hospital.widget.ConfirmDialog
import cn.ralvonia.hospital.widget.InputConfirmDialog
import cn.ralvonia.hospital.widget.ProgressBarView

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener
import com.ralvonia.ui.window.ShowProgressDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 中药收藏处方
 */
class CollectionCNPrescriptionFragment : BaseFragment<BasePresenter>(), OnItemClickListener, OnItemLongClickListener, RequestListener{
    /**
     * Created in initView; later code dereferences it with !!, so it must not be used before
     * initView runs.
     */
    private var adapter : CNPrescriptionCollectionAdapter?=null
    /**
     * Holds the template whose delete request was sent last; the delete success branch removes
     * exactly this object from the adapter.
     */
    private var pendingDeletePrescription : ChineseMedicinePrescription? = null

    /**
     * Read from the "isSelect" argument. In select mode the add button is hidden, templates
     * without drugs are filtered out, a tap asks add-or-replace, a long tap does nothing, and the
     * chosen template goes back to the activity as its result.
     */
    private var selectMode = false // 是否是选择模式

    /**
     * Set when a template is tapped; a detail reply whose id differs from this one is ignored, so
     * only the most recently chosen template is acted on.
     */
    private var currentPrescription : ChineseMedicinePrescription? = null // 当前处方
    /**
     * Kept because the save reply is read only for its id, and SearchCNDrugActivity also needs the
     * name the user typed.
     */
    private var newPrescriptionName : String?=null  // 新增的模板的名字
    // 是否需要刷新
    private var reloadOnResume = false

    /**
     * Passed to SearchCNDrugActivity; onActivityResult reloads the list only when this code comes
     * back with RESULT_OK.
     */
    private val requestCodeDetail = 150
    private val pageSize = 50
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each reply with a
     * non-null list. Example: a first reply of 50 items moves it to 2 with load-more still open; a
     * second reply of 12 items is appended, moves it to 3 and closes load-more, because 12 < 50.
     */
    private var pageNumber = 1

    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private var selectConfirmDialog: CNPrescriptionSelectConfirmDialog?=null
    private var inputDialog: InputConfirmDialog?=null

    /**
     * 0 opens the template for editing, 1 adds its drugs and 2 replaces the prescription; in
     * select mode the value is returned as the "useMode" extra. -1 means no template has been
     * chosen yet.
     */
    private var useMode = -1  // 使用模式

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        selectMode = arguments?.getBoolean("isSelect") ?: false

        // context!! throws if the fragment is not attached when the view is set up.
        adapter = CNPrescriptionCollectionAdapter(context!!, ArrayList(), selectMode)
        adapter!!.clickListener = this
        adapter!!.longClickListener = this

        //列表适配器
        requireView().findViewById<RecyclerView>(R.id.prescriptionRV).layoutManager = LinearLayoutManager(context)
        // Gives every row a 1dp bottom offset, which serves as the divider between items.
        requireView().findViewById<RecyclerView>(R.id.prescriptionRV).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                //设置item之间的间隔
                outRect.bottom = DensityUtils.dp2px(context, 1f)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.prescriptionRV).adapter = adapter
        // 刷新数据
        progressBar.setRepeatLoadDataListener(object : ProgressBarView.RepeatLoadListener {
            // Retry from the progress view reloads page 1 and shows the loading state again.
            override fun onRepeatLoad() {
                // 获取处方列表
                fetchPrescriptions()
            }

        })
        //上拉
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(layout: RefreshLayout?) {
                // Load-more keeps the current pageNumber and skips the full-screen loading view,
                // since the footer already shows progress.
                fetchPrescriptions(false, false)
            }
        })
        //下拉
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                // Pull-to-refresh resets to page 1 without the loading view, because the refresh
                // header is visible.
                fetchPrescriptions(true, false)
            }
        })
        requireView().findViewById<LinearLayout>(R.id.addPrescriptionLL).visibility = if (selectMode) View.GONE else View.VISIBLE
        // 新建常用方的点击回调
        requireView().findViewById<LinearLayout>(R.id.addPrescriptionLL).setOnClickListener {
            if (inputDialog==null){
                inputDialog = InputConfirmDialog(context!!,"新增常用方", etHint = "请输入常用方名称"){
                    // A blank or whitespace-only name only shows a toast and leaves the dialog
                    // open; any other name starts the save request and closes the dialog.
                    if (TextUtils.isEmpty(it) || TextUtils.isEmpty(it.trim())){
                        ToastUtils.show(context, "常用方名称不能为空", 0)
                    }else{
                        createPrescription(it)
                        inputDialog?.dismiss()
                    }
                }
            }

            inputDialog?.showAndClear()

        }

        // 获取处方列表
        fetchPrescriptions()
    }
    override fun getLayoutId(): Int {
        showProgress = true
        return R.layout.fragment_collecition_cn_prescrition
    }

    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            // The flag is cleared before fetching, so each setting causes exactly one reload.
            reloadOnResume = false
            // 获取处方列表
            fetchPrescriptions()
        }
    }

    override fun onItemClick(parentView: View?, view: View?, holder: RecyclerView.ViewHolder?,
                             position: Int, obj: Any) {
        val prescription = obj as ChineseMedicinePrescription
        if (selectMode) {
            if (selectConfirmDialog == null) {
                selectConfirmDialog = CNPrescriptionSelectConfirmDialog(context!!)
            }
            // The listener is reassigned on every tap because the dialog is shared, so its buttons
            // act on the template just tapped.
            selectConfirmDialog
                    ?.listener = (object : CNPrescriptionSelectConfirmDialog.PrescriptionSelectListener {
                        override fun onAddDrug() {
                            selectPrescriptionForUse(prescription, 1)
                        }

                        override fun onReplacePrescription() {
                            selectPrescriptionForUse(prescription, 2)
                        }

                    })
            selectConfirmDialog?.show()
        } else {
            // Outside select mode a tap fetches the detail and then opens the drug editor.
            selectPrescriptionForUse(prescription, 0)
        }
    }

    override fun onItemLongClick(parentView: View?, view: View?, holder: RecyclerView.ViewHolder?, position: Int, tag: Any): Boolean {
        // Deletion is offered only outside select mode and happens only after the confirm dialog's
        // OK.
        if (!selectMode) { //如果不是选择模式
            val prescription = tag as ChineseMedicinePrescription
            object : ConfirmDialog(context!!, "是否删除"){
                override fun onOk(dialog: Dialog) {
                    dialog.dismiss()
                    deletePrescription(prescription)
                }
            }.show()
        }
        return false
    }

    override fun onSuccess(response: Any?, tag: Any?, action: ApiEndpoint?) {
        when (action) {
            ApiEndpoint.CN_TEMPLATE_LIST_PRESCRIPTION // 获取处方列表
            -> {
                // Both the load-more and the refresh indicators are stopped, because the reply
                // does not say which of them started the request.
                progressBar.loadSuccess()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (response is CNPrescriptionList) {
                    val list: List<ChineseMedicinePrescription>? = response.list
                    var prescriptions = ArrayList<ChineseMedicinePrescription>()
                    var size = 0
                    if (list!=null){
                        size = list.size

                        // An empty later page leaves the adapter unchanged. An empty first page
                        // still replaces the adapter list, so old rows disappear.
                        if (list.size > 0 || pageNumber == 1) {
                            // 这里过滤一下,没有药的模板不显示
                            if (selectMode) {
                                // size was taken before this filter, so a full page of 50 in which
                                // some templates are skipped still keeps load-more open.
                                for (prescription in list) {
                                    if (prescription.drugList == null || prescription.drugList.isEmpty()) continue
                                    prescriptions.add(prescription)
                                }
                            } else {
                                prescriptions.addAll(list)
                            }

                            // Page 1 replaces the adapter's list; later pages are appended to it.
                            if (pageNumber == 1) {
                                adapter?.prescriptions = prescriptions
                                adapter?.notifyDataSetChanged()
                            } else {
                                adapter?.appendPrescriptions(prescriptions)
                            }
                        }
                        pageNumber++
                    }

                    var refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    // A short page ends paging. A null list leaves size at 0, so it also ends
                    // paging.
                    refreshLayout.setLoadmoreFinished(size < pageSize)
                    // The empty view follows the adapter's merged contents, not just this page.
                    updateEmptyView(adapter!!.prescriptions)
                }
            }
            ApiEndpoint.TEMPLATE_DELTEMPLATE_PRESCRIPTION ->  {
                ShowProgressDialog.dismiss()
                // Removes the template remembered by deletePrescription, then rechecks whether the
                // list is now empty.
                adapter!!.removePrescription(pendingDeletePrescription)
                updateEmptyView(adapter!!.prescriptions)
                ToastUtils.show(context, "删除成功")
            }


            ApiEndpoint.TEMPLATE_CN_SAVETEMPLATE_PRESCRIPTION ->  {
                ShowProgressDialog.dismiss()
                ToastUtils.show(context, "添加成功")
                if (response is ChineseMedicinePrescription){
                    val id = response.id
                    // 跳转到新增药品页面
                    reloadOnResume = true
                    SearchCNDrugActivity.start(hostActivity, id, newPrescriptionName, null, requestCodeDetail)
                }
            }


            ApiEndpoint.CN_TEMPLATE_INFO_PRESCRIPTION ->  {
                ShowProgressDialog.dismiss()
                if (response is CNPrescriptionDetail) {
                    // Drops a detail reply for a template other than the last one chosen, such as
                    // a reply to an earlier tap.
                    if (!TextUtils.equals(response.id, currentPrescription?.id)) {
                        return
                    }

                    if (selectMode) {
                        // Attaches the fetched drugs to the chosen template and returns it with
                        // useMode, then closes the host activity.
                        currentPrescription?.drugList = response.list // 当前处方设置响应的中药
                        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("prescription", currentPrescription).putExtra("useMode", useMode))
                        activity?.finish()
                    }
                    else{
                        // The reply's drug list is copied into a new list; a null reply list
                        // becomes an empty list for the editor.
                        val list = ArrayList<CNDrug>()
                        if (response.list!=null){
                            list.addAll(response.list)
                        }
                        var prescriptionName : String? = null
                        currentPrescription?.let {
                            prescriptionName = it.prescriptionName
                        }
                        SearchCNDrugActivity.start(hostActivity, response.id, prescriptionName, list,requestCodeDetail)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onError(errorMessage: ApiException, tag: Any?, action: ApiEndpoint?) {
        when (action) {
            ApiEndpoint.CN_TEMPLATE_LIST_PRESCRIPTION
            ->  {
                // A failed list load switches the progress view to its failure state, which offers
                // retry through onRepeatLoad.
                progressBar.loadFail()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                ToastUtils.show(context, errorMessage.message)
            }
            ApiEndpoint.TEMPLATE_CN_SAVETEMPLATE_PRESCRIPTION,
            ApiEndpoint.CN_TEMPLATE_INFO_PRESCRIPTION,
            ApiEndpoint.TEMPLATE_DELTEMPLATE_PRESCRIPTION -> {
                // The other requests only close the blocking progress dialog and show the server's
                // message; local state is left unchanged.
                ShowProgressDialog.dismiss()
                ToastUtils.show(context, errorMessage.message)
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A RESULT_OK from the editor reloads page 1 so that edits appear in the list.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeDetail) {
            fetchPrescriptions()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun updateEmptyView(prescriptions: List<ChineseMedicinePrescription>?) {
        // A null or empty list shows the empty container; any content hides it.
        if (prescriptions == null || prescriptions.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.emptyContainer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.emptyContainer).visibility = View.GONE
        }
    }

    /**
     * 删除处方模板
     */
    private fun deletePrescription(prescription: ChineseMedicinePrescription) {
        // Stored before the request so that the success callback knows which row to remove.
        pendingDeletePrescription = prescription
        ShowProgressDialog.show(context, "正在删除常用处方", "")
        val session = Session.getSession()
        DoctorApi.deleteTemplate(Session.getUserId(), prescription.id, this)
    }

    /**
     * 获取处方列表
     */
    private fun fetchPrescriptions() {
        fetchPrescriptions(true, true)
    }
    /**
     * refresh resets paging to page 1, and loading shows the progress view; the no-argument
     * overload passes true for both.
     */
    private fun fetchPrescriptions(refresh: Boolean, loading: Boolean) {
        if (refresh) {
            pageNumber = 1
        }
        if (loading) {
            progressBar.startLoading()
        }
        val session = Session.getSession()
        DoctorApi.getCnTemplateList(Session.getUserId(), pageNumber, pageSize, this)
    }

    /**
     * 选择此处方使用
     */
    private fun selectPrescriptionForUse( prescription: ChineseMedicinePrescription, useMode: Int) {
        // Stores the choice and mode before the request, because the detail reply carries only the
        // id and drugs.
        currentPrescription = prescription  // 选择处方
        this.useMode = useMode  // 置入标记
        queryPrescriptionDetail(prescription.id)
    }

    /**
     * 查询处方详细
     */
    private fun queryPrescriptionDetail(prescriptionId: String?) {
        // Blocks the screen until the detail reply or error arrives; both callback branches
        // dismiss it.
        ShowProgressDialog.show(context, "", "")
        DoctorApi.getCnTemplateInfo(prescriptionId, this)
    }



    /**
     * 新增常用方
     */
    private fun createPrescription(name: String?) {
        ShowProgressDialog.show(context, "正在加载中", "")
        // Remembered for the save success branch, which opens the editor with this name.
        newPrescriptionName = name
        val session = Session.getSession()
        DoctorApi.saveCnTemplate(Session.getUserId(), name, this)
    }

}
