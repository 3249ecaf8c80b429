/*
 * Shows a paged, searchable list of disease assessment scale templates and opens a chosen one in a
 * web page. initData wires the list, pull-to-refresh, search box and clicks, then requests the
 * first page. Every request goes through loadScales, which passes the current search text and
 * pageIndex to the presenter. The presenter answers through showScales or showEmpty, and both stop
 * the refresh and load-more animations. pageIndex is the shared state: refresh and search reset it
 * to FIRST_PAGE before the request, load-more raises it by one, and showScales reads it to decide
 * whether to replace or append rows.
 */
package cn.ralvonia.hospital.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.doctor.ApiEndpoint
import app.contract.MyDiseaseScaleContract
import app.hospital.adapter.DiseaseScaleLibraryAdapter
import app.hospital.common.ClickListenerBinder
import app.hospital.common.EventTracker
import app.hospital.presenter.DiseaseScaleLibraryPresenter
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.widget.RelativeLayout
import android.widget.EditText
import android.widget.LinearLayout
import com.ralvonia.core.account.AccountService
import lib.base.core.context.AppContextHolder
import com.common.ui.widget.decoration.HospitalItemDecoration
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener

class DiseaseScaleLibraryActivity : BaseMVPActivity<DiseaseScaleLibraryPresenter>(), MyDiseaseScaleContract.MyDiseaseScaleView, View.OnClickListener, OnRefreshLoadmoreListener, OnItemClickListener, TextView.OnEditorActionListener {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val scaleLibraryRV by lazy { findViewById<RecyclerView>(R.id.scaleLibraryRV)!! }
    private val scaleLibrarySRL by lazy { findViewById<SmartRefreshLayout>(R.id.scaleLibrarySRL)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val clearEditTextDdiseaseScale by lazy { findViewById<EditText>(R.id.clearEditTextDdiseaseScale)!! }
    private val llSearchEmpty by lazy { findViewById<LinearLayout>(R.id.llSearchEmpty)!! }
    private val scaleLibraryFullTV by lazy { findViewById<TextView>(R.id.scaleLibraryFullTV)!! }

    /**
     * The same list instance is handed to the adapter in initData. showScales clears it directly
     * before showing a first page, and item clicks index into it by position.
     */
    private val scales = mutableListOf<MyDiseaseAssessScaleModel>()
    private lateinit var scaleLibraryAdapter: DiseaseScaleLibraryAdapter

    private var pageIndex = FIRST_PAGE
    /**
     * Base of the detail page address. The item click appends the scale id, then userScaleId, then
     * userId when one is known. For scaleId 12 and userScaleId 5 the address ends in
     * scaleId=12&userScaleId=5.
     */
    private val scaleUrl = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + "scaleBlankNew?type=3&scaleId="

    override fun createPresenter(): DiseaseScaleLibraryPresenter {
        return DiseaseScaleLibraryPresenter(this)
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_disease_scale_library
    }

    override fun initData() {
        titleTV.text = "疾病评估量表模版库"

        scaleLibraryAdapter = DiseaseScaleLibraryAdapter(this, scales)
        scaleLibraryRV.layoutManager = LinearLayoutManager(this)
        scaleLibraryRV.addItemDecoration(HospitalItemDecoration(this, 0, R.drawable.layer_list_line_left_15dp))
        scaleLibraryRV.adapter = scaleLibraryAdapter
        //刷新
        scaleLibrarySRL.setOnRefreshLoadmoreListener(this)


        //列表条目点击
        scaleLibraryAdapter.setOnItemClickListener(this)

        //点击监听
        ClickListenerBinder.setOnClickListeners(arrayOf<View>(backRL), this)
        ClickListenerBinder.setOnClickListeners(arrayOf<View>(clearEditTextDdiseaseScale), this)
        clearEditTextDdiseaseScale.setOnEditorActionListener(this)
        llSearchEmpty.setOnClickListener(this)

        //加载数据
        loadScales()
    }


    private fun loadScales() {
        // Each page request carries the current search text, so load-more keeps the same filter as
        // the page before it. An empty box sends an empty keyword.
        val keyword: String = clearEditTextDdiseaseScale.text.toString()
        presenter.loadScales(PAGE_SIZE, pageIndex, keyword)
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageIndex = FIRST_PAGE
        loadScales()
    }

    /**
     * 加载更多
     */
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // Raised before the request so that showScales sees the new page number and appends rows
        // instead of replacing them.
        pageIndex++
        loadScales()
    }

    /**
     * Only stops the refresh and load-more indicators. The list and the empty view stay as they
     * were.
     */
    override fun showEmpty() {
        finishRefreshing()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backRL -> finish()
            // Tapping the search box restarts the list from the first page with its current text
            // and records a tracking event.
            R.id.clearEditTextDdiseaseScale -> {
                pageIndex = FIRST_PAGE
                loadScales()
                EventTracker.trackMedicalIndexTemplateItem("medicalindextemplatesearch_a", "模板搜索")
            }
            R.id.llSearchEmpty -> {
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A search with an empty box shows a toast and sends no request. Otherwise the list
        // restarts at the first page and the typed text is tracked.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(clearEditTextDdiseaseScale.text.toString())) {
                showToast("清空")
            } else {
                pageIndex = FIRST_PAGE
                loadScales()

                EventTracker.trackMedicalIndexTemplateItem("key", clearEditTextDdiseaseScale.text.toString())
            }
        }
        // Returns true for every action, so the editor treats each one as handled.
        return true
    }

    /***
     * 列表条目点击
     */
    override fun onItemClick(parentView: View?, view: View?, holder: RecyclerView.ViewHolder?, position: Int, obj: Any?) {
        if (scales.size == 0) {
        } else {
            // position indexes the activity's own list, which is the list the adapter was built
            // with.
            val diseaseAssessScaleModel = scales[position]

            EventTracker.trackMedicalIndexTemplate(diseaseAssessScaleModel.scaleId, "量表模板")
            // 疾病评估的量表
            val url = scaleUrl + diseaseAssessScaleModel.scaleId + "&userScaleId=" + diseaseAssessScaleModel.userScaleId
            val accountService = AccountService.getInstance()
            val userInfo = accountService.getUserInfo()
            // userId is appended only when the account has a non-empty user id. Otherwise the page
            // opens without it.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.userid)) {
                WebviewActivity.start(this, "$url&userId=${userInfo.userid}", "疾病评估量表详情")
            } else {
                WebviewActivity.start(this, url, "疾病评估量表详情")
            }
        }
    }

    override fun showScales(scales: List<MyDiseaseAssessScaleModel>) {
        finishRefreshing()
        // An empty first page turns off load-more, shows the empty view, clears any earlier rows
        // and stops here.
        if (pageIndex == FIRST_PAGE && scales.isEmpty()) {
            scaleLibrarySRL.setEnableLoadmore(false)
            llSearchEmpty.visibility = View.VISIBLE
            this.scales.clear()
            scaleLibraryAdapter.notifyDataSetChanged()
            return
        } else {
            llSearchEmpty.visibility = View.GONE
        }
        // A non-empty first page replaces the earlier rows: the old ones are dropped here before
        // the new ones are added.
        if (pageIndex == FIRST_PAGE && !this.scales.isEmpty()) {
            this.scales.clear()
        }
        scaleLibraryAdapter.addData(scales)
        // A page shorter than PAGE_SIZE is treated as the last one. With 20 rows the end note is
        // hidden and load-more stays on. With 7 rows the note shows and load-more is turned off.
        scaleLibraryFullTV.visibility = if (scales.size < PAGE_SIZE) View.VISIBLE else View.GONE
        scaleLibrarySRL.setEnableLoadmore(scales.size == PAGE_SIZE)
    }

    private fun finishRefreshing() {
        scaleLibrarySRL.finishRefresh()
        scaleLibrarySRL.finishLoadmore()
    }

    companion object {
        private const val FIRST_PAGE = 1
        private const val PAGE_SIZE = 20

        /**
         * 启动疾病评估量表库页面
         */

        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            // The intent is built from the application context. The page is started with
            // startActivityForResult, so the caller receives any result under requestCode.
            val intent = Intent(AppContextHolder.getAppContext(), DiseaseScaleLibraryActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
