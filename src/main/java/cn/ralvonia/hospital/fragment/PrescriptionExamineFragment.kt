/*
 * Lists prescription requests waiting for the doctor's review, in one of two list types
 * (TYPE_APPLY or TYPE_CONTINUE). The type comes from the argument set by newInstance and is read
 * in onCreate. requestData passes the type to the presenter, which answers through showExamines,
 * hideRefresh or showError. Those callbacks edit the shared items list, bind or notify the
 * adapter, and end the refresh state. On a refresh, the listener is told whether the list has
 * content, through onLoadChanged or onRefreshChanged depending on type. The type also selects the
 * tip text, the settings button target and the screen opened when a row is tapped.
 */
package cn.ralvonia.hospital.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.contract.PrescriptionExamineContract
import app.fragment.BaseFragment
import com.ralvonia.mvp.presenter.BasePresenter
import app.hospital.adapter.PrescriptionExamineAdapter
import app.hospital.common.NoticeManager
import app.hospital.presenter.PrescriptionExamineListPresenter
import app.core.common.util.DensityUtils

import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.activity.ApplyBuyDrugActivity
import cn.ralvonia.hospital.activity.BuyAgainPrescriptionActivity
import cn.ralvonia.hospital.activity.ContinueSettingActivity
import cn.ralvonia.hospital.activity.InviteNewActivity
import cn.ralvonia.hospital.activity.PlusPurchasePrescriptionActivity
import cn.ralvonia.hospital.model.PrescriptionExamineBean

import com.ralvonia.ui.widget.JkFooter
import com.scwang.smartrefresh.header.MaterialHeader

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import android.widget.TextView
import android.widget.Button
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

import lib.base.core.context.AppContextHolder
import com.common.ui.widget.decoration.HospitalItemDecoration

/**
 * 处方单
 */
class PrescriptionExamineFragment : BaseFragment<BasePresenter>(), PrescriptionExamineContract.PrescriptionExamineView, PrescriptionExamineAdapter.OnItemClickListener {
    /**
     * Each access looks the view up again through requireView(), so these are only valid while the
     * view exists.
     */
    private val prescriptionExamineTips get() = requireView().findViewById<TextView>(R.id.prescriptionExamineTips)!!
    private val prescriptionExamineUpdateBtn get() = requireView().findViewById<Button>(R.id.prescriptionExamineUpdateBtn)!!
    private val refreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
    private val prescriptionExamineContainer get() = requireView().findViewById<FrameLayout>(R.id.prescriptionExamineContainer)!!
    private val recycler_view get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!

    /**
     * 列表类型
     */
    private var type = 0

    /**
     * 选择的item位置
     */
    private var selectedPosition = -1
    /**
     * Created lazily in setupAdapter and kept in this field, so a recreated view reuses the same
     * adapter.
     */
    private var adapter: PrescriptionExamineAdapter? = null
    private var listener: PrescriptionExamineContract.PrescriptionExamineCallback? = null
    /**
     * One list is shared with the adapter through setItems. showExamines and hideRefresh change it
     * in place rather than replacing it, so a notify is enough to show the changes.
     */
    private val items: MutableList<PrescriptionExamineBean> = ArrayList()
    /**
     * Built when the fragment is constructed, with this fragment as the view that receives
     * results.
     */
    private var presenter: PrescriptionExamineContract.PrescriptionExaminePresenter = PrescriptionExamineListPresenter(this)

    /**
     * updateTips reads type, which onCreate has already set. initView sends no request itself.
     * setupAdapter here shows any items that arrived before the view existed.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        updateTips()
        attachLoadingView()
        setupRefreshLayout()
        setupAdapter()
        setupUpdateButton()
    }

    /**
     * 更新空布局 显示隐藏
     */
    private fun updateEmptyView() {
        if (items.size == 0) {
            // TYPE_CONTINUE gets the 续方 wording in the empty message, and every other type gets
            // 处方.
            progressBar.loadEmptyWithoutRepeatBT(String.format("暂无待审核的患者%s申请", if (type == TYPE_CONTINUE) "续方" else "处方"), R.drawable.empty_prescription_examine)
        } else {
            progressBar.loadSuccess()
        }
    }

    /**
     * 处列表数据刷新状态
     */
    private fun finishRefreshLoading() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadmore()
        updateEmptyView()
    }

    /**
     * The first call for each view creates the adapter if needed and configures the RecyclerView
     * with items. Later calls
     * only notify, so they depend on the adapter reading the same items list that showExamines and
     * hideRefresh modify.
     */
    private fun setupAdapter() {
        // Whether the RecyclerView already has an adapter decides between first-time binding and a
        // plain notify. A new view has no adapter, so it is bound again even when the adapter
        // field is already set.
        if (recycler_view!!.adapter == null) {
            if (adapter == null) adapter = PrescriptionExamineAdapter()
            adapter!!.setItems(items)

            recycler_view!!.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            recycler_view!!.addItemDecoration(HospitalItemDecoration(mActivity, 0, DensityUtils.dpToPx(mActivity, 1f), ContextCompat.getColor(mActivity, R.color.color_f5)))
            recycler_view!!.adapter = adapter
            adapter!!.setItemClickListener(this)
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 调整布局前往设置
     */
    private fun setupUpdateButton() {
        prescriptionExamineUpdateBtn.setOnClickListener {
            openSettingPage()
        }
    }

    /**
     * 布局树结构  删除progressbar在添加
     */
    private fun attachLoadingView() {
        // Moves the inherited progressBar out of the base container into
        // prescriptionExamineContainer, so the loading and empty states appear inside this
        // fragment's frame.
        container.removeView(progressBar)
        prescriptionExamineContainer.addView(progressBar)
    }

    /**
     * 设置刷新控件样式 及 监听滑动事件
     */
    private fun setupRefreshLayout() {
        // Load-more is off, so pull-to-refresh is the only gesture here that calls requestData.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setEnableHeaderTranslationContent(false)
        refreshLayout.setRefreshHeader(MaterialHeader(context))
        val footer: JkFooter = object : JkFooter(context) {
            override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
                // Hides the footer's progress view once the state goes back to None, before the
                // parent handles the change.
                if (newState === RefreshState.None) {
                    mProgressView.visibility = View.GONE
                }
                super.onStateChanged(refreshLayout, oldState, newState)
            }
        }
        refreshLayout.setRefreshFooter(footer)
        refreshLayout.setOnRefreshListener {
            requestData(true)
        }
        refreshLayout.setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * 更新提示语与按钮文字
     */
    private fun updateTips() {
        var tips: String? = null
        var buttonText: String? = null
        // A type other than 1 or 2 leaves both texts null.
        when (type) {
            TYPE_APPLY -> {
                tips = getString(R.string.prescription_examine_apply_tips)
                buttonText = getString(R.string.prescription_examine_apply_setting)
            }
            TYPE_CONTINUE -> {
                tips = getString(R.string.prescription_examine_continue_tips)
                buttonText = getString(R.string.prescription_examine_continue_setting)
            }
        }
        prescriptionExamineTips!!.text = tips
        prescriptionExamineUpdateBtn!!.text = buttonText
    }

    /**
     * 前往设置
     */
    private fun openSettingPage() {
        when (type) {
            TYPE_APPLY ->
                InviteNewActivity.startInvite(activity)
            TYPE_CONTINUE -> {
                // The intent is built with the application context, and the launch goes through
                // NoticeManager with the current activity.
                val intent = Intent(AppContextHolder.getAppContext(), ContinueSettingActivity::class.java)
                NoticeManager.getInstance().startActivityChecked(activity, intent)
            }
            else -> {
            }
        }
    }

    /**
     * 通知列表是否为空
     *
     * @param isNotEmpty
     */
    private fun notifyListEmpty(isNotEmpty: Boolean) {
        // A listener that is null, or a type other than 1 or 2, means nothing is reported.
        when (type) {
            TYPE_APPLY -> listener?.onLoadChanged(isNotEmpty)
            TYPE_CONTINUE -> listener?.onRefreshChanged(isNotEmpty)
            else -> {
            }
        }
    }

    override fun showExamines(examines: List<PrescriptionExamineBean>, isRefresh: Boolean) {
        // A refresh reply sends notifyListEmpty(true) even when examines is empty.
        if (isRefresh) items.clear()
        if (isRefresh) notifyListEmpty(true)
        items.addAll(examines)
        // A reply can come before the page's view exists; initView then lists these items.
        if (view == null) return
        setupAdapter()
        finishRefreshLoading()
    }

    override fun hideRefresh(isRefresh: Boolean) {
        if (isRefresh) items.clear()
        // A refresh that ends without data clears the items and reports false to the listener.
        if (isRefresh) notifyListEmpty(false)
        // Without a view, items are still changed, but the adapter and loading state are left for
        // later.
        if (view == null) return
        setupAdapter()
        finishRefreshLoading()
    }

    /**
     * onItemClick also writes this value, and the accessors below expose it.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getListener(): PrescriptionExamineContract.PrescriptionExamineCallback? {
        return listener
    }

    fun setListener(listener: PrescriptionExamineContract.PrescriptionExamineCallback?) {
        this.listener = listener
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun getLayoutId(): Int {
        // Supplying the layout also sets the inherited progressMarginTop to 0.
        progressMarginTop = 0f
        return R.layout.fragment_prescription_examine
    }

    fun requestData(isRefresh: Boolean) {
        // A type of 0 means it is not set yet, so it is read from the arguments again. This throws
        // if there are no arguments. For example, newInstance(2) sends "2" to the presenter.
        if (type == 0) type = arguments!!.getInt(ARG_TYPE_KEY)
        presenter.loadExamines(type.toString() + "", isRefresh)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment made without arguments keeps type 0, so updateTips, openSettingPage and
        // onItemClick do nothing for it.
        if (arguments != null) {
            type = arguments!!.getInt(ARG_TYPE_KEY)
        }
    }

    override fun onItemClick(data: PrescriptionExamineBean, position: Int) {
        selectedPosition = position
        when (type) {
            TYPE_APPLY -> {
                // bizType 2 opens the plus-purchase screen and every other bizType opens the apply
                // screen. Both pass snapshotCode, while TYPE_CONTINUE passes applyCode.
                if (data.getBizType() == 2) {
                    PlusPurchasePrescriptionActivity.startWithPatientHeaderSource(context, data.snapshotCode, data.customerName, "", "extra_source_apply_list")
                } else {
                    ApplyBuyDrugActivity.launchFull(context, data.snapshotCode, data.customerName, "", "extra_source_apply_list")
                }
            }
            TYPE_CONTINUE ->
                BuyAgainPrescriptionActivity.startWithPatientAndSource(context, data.applyCode, "0", data.customerName, "", "extra_source_apply_list")
            else -> {
            }
        }
    }

    override fun showError(msg: String) {
        // An error leaves items unchanged and only ends the refresh and updates the empty view.
        if (view == null) return
        finishRefreshLoading()
    }

    companion object {
        const val PRE_EXAMINE_TAG = "PRE_EXAMINE"
        const val ARG_TYPE_KEY = "type_prescription_examine"

        /**
         * 开处方
         */
        const val TYPE_APPLY = 1

        /**
         * 续方
         */
        const val TYPE_CONTINUE = 2
        /**
         * The type is stored in the fragment's arguments Bundle, which Android keeps when it
         * recreates the fragment.
         */
        fun newInstance(type: Int): PrescriptionExamineFragment {
            val fragment = PrescriptionExamineFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE_KEY, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
