/*
 * Shows a two-column, paged grid of short videos whose title bar and status bar colours depend on
 * the user role from UserRoleConfig. It can be limited to one doctor by an id from the launching
 * intent. Pull-to-refresh and load-more both call startLoad, which asks the presenter for a page.
 * The presenter reports back through onVideoListLoaded, onVideoListEmpty or onVideoListError.
 * Those callbacks update the shared records list and the refresh layout's state. Tapping an item
 * publishes records through VideoLiveData and routes to the player screen at that position.
 */
package com.ralvonia.shortvideo.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvonia.mvp.ui.BaseProgressViewActivity
import com.ralvonia.progressbar.impl.AbstractEmptyView
import com.ralvonia.shortvideo.R
import com.ralvonia.shortvideo.bean.VideoListBean
import com.ralvonia.shortvideo.bean.VideoRecordBean
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.progress.DefaultProgressViewProvider
import app.progress.ProgressStatusView
import app.base.video.config.UserRoleConfig
import app.video.list.adapter.VideoListAdapter
import app.video.list.contract.VideoListContract
import app.base.video.ui.data.VideoLiveData
import app.video.list.presenter.VideoListPresenter

import com.jaeger.library.StatusBarUtil

import android.widget.RelativeLayout
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.widget.FrameLayout

/**
 * Opened through ARouter by this path. It implements the list contract's view callbacks, the
 * back-button click and the adapter's item click.
 */
@Route(path = "/shortvideo/SVVideoListActivity")
class SVVideoListActivity : BaseProgressViewActivity<VideoListContract.Presenter>(), VideoListContract.View,
    View.OnClickListener, VideoListAdapter.OnItemClickListener {
    /**
     * Each view is looked up once, on first access; the !! throws if the layout lacks that id.
     */
    private val svTitleBar by lazy { findViewById<RelativeLayout>(R.id.svTitleBar)!! }
    private val backIV by lazy { findViewById<ImageView>(R.id.backIV)!! }
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val svRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.svRefreshLayout)!! }
    private val svLoaderContainer by lazy { findViewById<FrameLayout>(R.id.svLoaderContainer)!! }
    private val svVideoRecycleView by lazy { findViewById<RecyclerView>(R.id.svVideoRecycleView)!! }

    private val initialPage = 1
    private var doctorId: String? = null
    /**
     * pageSize drives only the nextPage arithmetic, while pageLimit is sent to the presenter and
     * compared with each result's size. Both are 10, so computed page numbers line up with what
     * was fetched.
     */
    private val pageSize = 10
    val pageLimit: Int = 10
    private var adapter: VideoListAdapter? = null
    /**
     * Accumulates every loaded page in order. A refresh clears it before appending.
     */
    private var records: ArrayList<VideoRecordBean>? = arrayListOf()


    // Next page to request, derived from the number of records already loaded
    private val nextPage: Int
        get() = records?.let { (it.size + pageSize - 1) / pageSize + 1 } ?: initialPage

    /**
     * Null when the extra is absent, which the patient title logic treats as the all-videos list.
     */
    private fun loadDoctorId() {
        doctorId = intent.getStringExtra("sv_extra_doctor_id")
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, hence the declared type. Only the first call
     * builds the adapter and hands it records; later calls just ask it to redraw.
     */
    private fun initRecyclerView() {
        if (adapter == null) {
            val layoutManager: LinearLayoutManager = GridLayoutManager(this, 2).also {
                it.orientation = RecyclerView.VERTICAL
            }
            svVideoRecycleView.layoutManager = layoutManager
            adapter = VideoListAdapter(this)
            adapter?.setVideoList(records)
            adapter?.setOnItemClickListener(this)
            svVideoRecycleView.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Refresh and load-more gestures both go through startLoad, differing only in the isRefresh
     * flag.
     */
    private fun initRefreshLayout() {
        svRefreshLayout.setEnableLoadmore(true)
        svRefreshLayout.setEnableRefresh(true)
        svRefreshLayout.setEnableOverScrollBounce(false)
        svRefreshLayout.setEnableHeaderTranslationContent(false)
        svRefreshLayout.refreshHeader = MaterialHeader(this)
        svRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                startLoad(true)
            }
        }).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                startLoad(false)
            }
        })

    }

    /**
     * Role 1 gets a dark status bar on font_blue02, role 2 a light one on white; any other role
     * leaves the status bar unchanged.
     */
    private fun initStatusBar() {
        when (UserRoleConfig.getRoleType()) {
            1 -> {
                StatusBarUtil.setDarkMode(this)
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.font_blue02), 0);
            }
            2 -> {
                StatusBarUtil.setLightMode(this)
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
            }
            else -> {}
        }
    }

    /**
     * Reads doctorId, so the patient title is correct only once loadDoctorId has run.
     * TextUtils.isEmpty treats null and "" alike.
     */
    private fun initTitleBar() {
        when (UserRoleConfig.getRoleType()) {
            1 -> {
                titleTV.text = resources.getString(R.string.sv_title_video_list_doctor)
                titleTV.setTextColor(Color.WHITE)
                backIV.setImageResource(R.mipmap.sv_icon_back_white)
                svTitleBar.setBackgroundResource(R.color.font_blue02)
            }
            2 -> {
                if (TextUtils.isEmpty(doctorId)) {
                    titleTV.text = resources.getString(R.string.sv_title_video_list_patient_all)
                } else {
                    titleTV.text = resources.getString(R.string.sv_title_video_list_patient)
                }

                titleTV.setTextColor(Color.BLACK)
                backIV.setImageResource(R.mipmap.sv_icon_btn_back_black)
                svTitleBar.setBackgroundResource(R.color.white)
            }
            else -> {}
        }
        backIV.setOnClickListener(this)
    }

    /**
     * A refresh re-enables load-more, which an earlier short or empty page may have switched off.
     */
    private fun startLoad(isRefresh: Boolean) {
        if (isRefresh) {
            svRefreshLayout?.setLoadmoreFinished(false)
        }
        // A refresh asks for the first page; load-more asks for nextPage, computed from the records
        // currently held.
        presenter?.loadDoctorVideoList(isRefresh, if (isRefresh) initialPage else nextPage, doctorId, pageLimit)
    }

    /**
     * For example, a page returning 7 records (fewer than pageLimit 10) marks load-more finished
     * so no further page is requested. A null data only stops the spinners and redraws.
     */
    override fun onVideoListLoaded(data: VideoListBean?, isRefresh: Boolean, page: Int) {
        svRefreshLayout?.finishLoadmore()
        svRefreshLayout?.finishRefresh()
        if (isRefresh) {
            records?.clear()
        }
        data?.let {
            this.records?.addAll(it.records)
            if (it.records.size < pageLimit) {
                svRefreshLayout?.setLoadmoreFinished(true)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * The empty view appears only when nothing is held. An empty later page therefore keeps the
     * existing list on screen and just stops further loading.
     */
    override fun onVideoListEmpty(isRefresh: Boolean, page: Int) {
        svRefreshLayout?.finishLoadmore()
        svRefreshLayout?.finishRefresh()
        svRefreshLayout?.setLoadmoreFinished(true)
        if (records.isNullOrEmpty()) {
            val imageResId: Int = if (UserRoleConfig.getRoleType() == 1) {
                R.drawable.sv_empty_video_doctor
            } else {
                R.drawable.sv_empty_video_patient
            }
            loadEmpty("暂无相关视频", imageResId)
        }
    }

    /**
     * Only a failure of the first page swaps in the no-network view. Failures on later pages keep
     * the loaded list and only end the spinners.
     */
    override fun onVideoListError(localizedMessage: String, page: Int) {
        svRefreshLayout?.finishLoadmore()
        svRefreshLayout?.finishRefresh()
        if (page == 1) {
            noNet()
        }
    }

    /**
     * The whole list is placed in the VideoLiveData singleton before navigating. The player gets
     * the tapped position and the doctor id as extras.
     */
    override fun onItemClick(position: Int, videoItem: VideoRecordBean) {
        val liveData =
            VideoLiveData.getInstance()
        liveData.value = records
        ARouter
            .getInstance()
            .build("/shortvideo/SVShortVideoActivity")
            .withInt("sv_extra_position", position)
            .withString(("sv_extra_doctor_id"), doctorId)
            .navigation()
    }


    override fun getLayoutId2(): Int = R.layout.sv_activity_video_list


    /**
     * With records still empty, startLoad(false) resolves nextPage to (0 + 9) / 10 + 1 = 1, so the
     * first screen loads page 1 through the load-more path.
     */
    override fun initViews() {
        super.initViews()
        loadDoctorId()
        startLoad(false)
    }

    override fun initData() {
        initTitleBar()
        initStatusBar()
        initRefreshLayout()
        initRecyclerView();
    }

    /**
     * Loading, empty and no-network views are placed inside svLoaderContainer with no top margin.
     * The empty view is this module's own SVVideoListEmptyView.
     */
    override fun initProgressView(viewGroup: ViewGroup?) {
        progressDelegate = ProgressStatusView(
            object : DefaultProgressViewProvider(
                this,
                svLoaderContainer
            ) {
                override fun createEmptyView(): AbstractEmptyView {
                    return SVVideoListEmptyView(this, this@SVVideoListActivity)
                }

                override fun getTopMargin(): Int {
                    return 0
                }
            }
        )
    }


    /**
     * The presenter receives this activity as its view and calls the onVideoList callbacks above.
     */
    override fun createPresenter(): VideoListContract.Presenter {
        return VideoListPresenter(this)
    }

    /**
     * Only the back icon is registered in initTitleBar, and it closes the screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backIV -> {
                finish()
            }
            else -> {}
        }
    }
}
