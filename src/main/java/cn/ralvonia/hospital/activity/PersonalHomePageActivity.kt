/*
 * Shows a doctor's personal home page: the header with name, avatar, fans, hospital and expandable
 * skill and introduction text, a pull-to-refresh area, a single "动态" tab backed by a pager
 * fragment, and a follow button. The doctor id, role id and third-party flag come from the
 * launching Intent. The presenter loads doctor info, and the result arrives in showDoctorInfo,
 * which binds the views, or in showDoctorInfoError. Follow and unfollow results are posted as
 * AttentionStateBean events, which this activity also receives to redraw its own follow icon. The
 * app bar offset drives the fade-in of a pinned title bar.
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.ralvonia.api.utils.LogUtils
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.DoctorInfo
import cn.ralvonia.hospital.widget.MyExpandableAppTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.ralvonia.shortvideo.net.model.AttentionStateBean
import com.ralvonia.ui.widget.CircleImageView
import com.ralvonia.ui.widget.JkFooter
import com.ralvonia.ui.widget.JkHeader
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import cn.ralvonia.hospital.Session
import cn.ralvonia.hospital.contract.DoctorDetailPagerContract
import app.contract.DoctorHomeContract
import app.hospital.common.ValueUtils
import app.hospital.presenter.DoctorPresenter

import app.core.common.util.DensityUtils
import app.core.common.util.NetworkUtils
import app.core.common.util.ToastUtils

import com.statusbar.util.StatusBarUtils
import com.common.adapter.DoctorPagerAdapter
import com.common.fragment.PagerFragmentFactory
import lib.common.image.ImageLoader
import lib.common.image.ImageOptions

import java.text.DecimalFormat

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.widget.RelativeLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Routed page that also serves third-party doctors; isThirdDoctor switches which header fields are
 * bound.
 */
@Route(path = "/doctor/ThirdDoctorDetail")//第三方医生详情
class PersonalHomePageActivity : BaseMVPActivity<DoctorHomeContract.DoctorHomePresenter>(), DoctorHomeContract.DoctorHomeView {
    /**
     * Each view is looked up on first use, and the non-null assertion throws if the id is missing
     * from the current content view, so these must not be read before the layout is set.
     */
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout)!! }
    private val appBarLayout by lazy { findViewById<AppBarLayout>(R.id.appBarLayout)!! }
    private val coordinatorLayout by lazy { findViewById<CoordinatorLayout>(R.id.coordinatorLayout)!! }
    private val titleBar by lazy { findViewById<RelativeLayout>(R.id.titleBar)!! }
    private val fastenTitleLL by lazy { findViewById<LinearLayout>(R.id.fastenTitleLL)!! }
    private val clickBackFastenIV by lazy { findViewById<ImageView>(R.id.clickBackFastenIV)!! }
    private val tvDoctorNameInTitle by lazy { findViewById<TextView>(R.id.tvDoctorNameInTitle)!! }
    private val doctorInfoUpLL by lazy { findViewById<LinearLayout>(R.id.doctorInfoUpLL)!! }
    private val clickBackTopIV by lazy { findViewById<ImageView>(R.id.clickBackTopIV)!! }
    private val doctorBaseInfoUpLL by lazy { findViewById<LinearLayout>(R.id.doctorBaseInfoUpLL)!! }
    private val followDoctorIV by lazy { findViewById<ImageView>(R.id.followDoctorIV)!! }
    private val tv_doctor_name by lazy { findViewById<TextView>(R.id.tv_doctor_name)!! }
    private val tv_fans_num by lazy { findViewById<TextView>(R.id.tv_fans_num)!! }
    private val tv_hospital by lazy { findViewById<TextView>(R.id.tv_hospital)!! }
    private val tv_hospital_another_name by lazy { findViewById<TextView>(R.id.tv_hospital_another_name)!! }
    private val tv_doctor_department by lazy { findViewById<TextView>(R.id.tv_doctor_department)!! }
    private val tv_doctor_job_desc by lazy { findViewById<TextView>(R.id.tv_doctor_job_desc)!! }
    private val tv_interrogation_count by lazy { findViewById<TextView>(R.id.tv_interrogation_count)!! }
    private val assessmentLL by lazy { findViewById<LinearLayout>(R.id.assessmentLL)!! }
    private val tv_good_assessment_rate by lazy { findViewById<TextView>(R.id.tv_good_assessment_rate)!! }
    private val goodAtAndFiledETV by lazy { findViewById<MyExpandableAppTextView>(R.id.goodAtAndFiledETV)!! }
    private val foldIV by lazy { findViewById<ImageView>(R.id.foldIV)!! }
    private val personal_info_group by lazy { findViewById<Group>(R.id.personal_info_group)!! }
    private val third_dctor_info_group by lazy { findViewById<Group>(R.id.third_dctor_info_group)!! }
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout)!! }
    private val viewpager by lazy { findViewById<ViewPager>(R.id.viewpager)!! }

    /**
     * Scroll offset in pixels past which the pinned title starts to show; set from 45dp in
     * initViews.
     */
    private var titleHeight = 0
    /**
     * Offset in pixels at which the pinned title reaches full opacity. It starts at 200dp, and
     * updateTitleHeight replaces it only with a measured height larger than titleHeight, so it
     * always stays above titleHeight.
     */
    private var scrollRange = 0
    private var doctorId: String? = null //医生id
    /**
     * Defaults to true when the launching Intent lacks the extra (see initViews).
     */
    private var isThirdDoctor = false //是否第三方医生主页?
    /**
     * Decides whether a follow-icon tap unfollows or follows. It is set from DoctorInfo.isFollow
     * and from AttentionStateBean events.
     */
    private var isFollowed: Boolean = false
    private var doctorName: String? = null //医生姓名
    private var tabTitles: MutableList<String> = mutableListOf()
    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Passed unchanged to the presenter's follow and switchRole calls; 2 is used when the Intent
     * has no role extra.
     */
    private var roleId = 2 //当前角色ID
    override fun getLayoutId(): Int {
        return R.layout.activity_personal_homepage
    }

    override fun createPresenter(): DoctorHomeContract.DoctorHomePresenter {
        return DoctorPresenter(this)
    }

    override fun initViews() {
        super.initViews()
        // Registered here and unregistered in onDestroy, so onMessageEvent hears follow-state
        // changes for the whole life of the page.
        EventBus.getDefault().register(this)
        tabTitles.add("动态")
        // With a density of 2, titleHeight becomes 90 px and scrollRange 400 px.
        titleHeight = DensityUtils.dp2px(this, 45.0f)
        scrollRange = DensityUtils.dp2px(this, 200.0f)

        val intent = intent
        if (intent != null) {
            doctorId = intent.getStringExtra(DOCTOR_ID_EXTRA)
            roleId = intent.getIntExtra(ROLE_ID_EXTRA, 2)
            isThirdDoctor = intent.getBooleanExtra(IS_THIRD_EXTRA, true)
        }

        // An empty or missing id closes the page; loadData below sends no request when doctorId is
        // null.
        if (TextUtils.isEmpty(doctorId)) {
            LogUtils.e("医生id为空!")
            finish()
        }
        // Passes true so the progress view shows its loading state before the first request.
        loadData(true)
    }

    override fun initData() {
        // 刷新方式调整
        refreshLayout.apply {
            setRefreshHeader(JkHeader(this@PersonalHomePageActivity).setSpinnerStyle(SpinnerStyle.Translate))
            setRefreshFooter(JkFooter(this@PersonalHomePageActivity).setSpinnerStyle(SpinnerStyle.Translate))
            setEnableLoadmore(false)
            setEnableRefresh(true)
            // A pull reloads both the header data and the first pager fragment. The cast needs
            // fragments[0] to implement DoctorDetailPagerContract.View, and setupViewPager at the
            // end of initData must already have added it.
            setOnRefreshListener {
                doctorId?.let { presenter.loadDoctorInfo(it) }
                (fragments[0] as DoctorDetailPagerContract.View).loadData(doctorId)
            }
        }

        // 滑动监听
        appBarLayout.addOnOffsetChangedListener(offsetListener)

        //第三方不显示的控件
        personal_info_group.visibility = if (isThirdDoctor) View.GONE else View.VISIBLE
        val userId = Session.getUserId()
        // Hides this group when Session's current user id and doctorId match under
        // ValueUtils.equalsIgnoreEmpty.
        third_dctor_info_group.visibility = if (ValueUtils.equalsIgnoreEmpty(userId, doctorId)) View.GONE else View.VISIBLE

        //展开收起
        foldIV.setOnClickListener {
            goodAtAndFiledETV?.toggle()
        }
        // The retry action on the error or no-network view reloads the same two sources as
        // pull-to-refresh.
        progressBarView.setRepeatLoadDataListener {
            doctorId?.let { presenter.loadDoctorInfo(it) }
            (fragments[0] as DoctorDetailPagerContract.View).loadData(doctorId)
        }
        clickBackFastenIV.setOnClickListener { finish() }
        clickBackTopIV.setOnClickListener { finish() }
        //关注icon
        followDoctorIV.setOnClickListener {
            if (TextUtils.isEmpty(doctorName)) return@setOnClickListener
            if (isFollowed) {
                presenter.switchRole(roleId, doctorId ?: "")
            } else {
                presenter.followIdol(roleId, doctorId ?: "", doctorName ?: "")
            }
        }
        setupViewPager()
        setupTabs()
    }

    /**
     * The offset is zero when the app bar is fully expanded and grows more negative as it
     * collapses, so its absolute value is the distance scrolled.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { _, offset ->
        if (Math.abs(offset) > titleHeight) {
            // With titleHeight 90 and scrollRange 400, an offset of -245 gives (245-90)/(400-90) =
            // 0.5. The denominator is always positive because scrollRange stays above titleHeight.
            val alpha = (Math.abs(offset) - titleHeight).toFloat() / (scrollRange - titleHeight)
            fastenTitleLL.visibility = View.VISIBLE
            // Past scrollRange the ratio exceeds 1, so opacity is clamped to fully visible.
            if (alpha >= 0 && alpha <= 1.0) {
                fastenTitleLL.alpha = alpha
            } else {
                fastenTitleLL.alpha = 1.0f
            }
        } else {
            fastenTitleLL.visibility = View.GONE
        }
    }


    // 将ViewPager设置到界面
    private fun setupViewPager() {
        // One fragment matching the single "动态" title added in initViews; the two lists must keep
        // the same length because setupTabs indexes tabTitles by tab position.
        fragments.add(PagerFragmentFactory.create(doctorId))

        viewpager.run {
            // 设置离屏页
            offscreenPageLimit = fragments.size
            adapter = DoctorPagerAdapter(supportFragmentManager, fragments, tabTitles)
        }
    }

    // 支持对于TabLayout的设置
    private fun setupTabs() {
        tabLayout.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            isTabIndicatorFullWidth = false
            setupWithViewPager(viewpager)
            // setupWithViewPager created one tab per adapter page; each gets the custom layout and
            // its title from tabTitles at the same index.
            for (i in 0 until tabCount) {
                val tab = getTabAt(i)!!
                tab.setCustomView(R.layout.layout_tab_homepage_item)
                val textView = tab.customView!!.findViewById<TextView>(R.id.title)
                textView.text = tabTitles[i]
                if (i == 0) {
                    // Colours the first tab as selected by hand, because the listener is added
                    // only after the loop and so no callback fires for the initial selection.
                    onTabSelectedListener.onTabSelected(tab)
                }
            }
            addOnTabSelectedListener(onTabSelectedListener)
        }
    }

    /**
     * Marks the selected tab's title black and unselected titles with color_80; it depends on
     * every tab having the custom view set in setupTabs.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val textView = tab.customView!!.findViewById<TextView>(R.id.title)
            textView.setTextColor(this@PersonalHomePageActivity.resources.getColor(R.color.black))
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            val textView = tab.customView!!.findViewById<TextView>(R.id.title)
            textView.setTextColor(this@PersonalHomePageActivity.resources.getColor(R.color.color_80))
        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }
    }

    override fun showRetry() {

    }

    /**
     * Shows the unfollow-success toast and posts a not-followed event; this activity's own
     * onMessageEvent then switches the icon back to the unfollowed state.
     */
    override fun hideProgress() {
        ToastUtils.showToast(this@PersonalHomePageActivity, "取消关注成功")
        EventBus.getDefault().post(AttentionStateBean(doctorId, false))
    }

    /**
     * Hides the scrolling content and the pinned title and keeps titleBar visible, while
     * progressBarView shows the error message with its retry action.
     */
    override fun showDoctorInfoError(errorMsg: String?) {
        titleBar.visibility = View.VISIBLE
        coordinatorLayout.visibility = View.GONE
        fastenTitleLL.visibility = View.GONE
        progressBarView.noNet(errorMsg)
    }

    override fun showNoData() {
        ToastUtils.showToast(this@PersonalHomePageActivity, "取消关注失败")
    }

    /**
     * Posts a followed event for this doctor, which flips isFollowed and the icon through
     * onMessageEvent and reaches any other registered subscribers.
     */
    override fun showSuccess() {
        ToastUtils.showToast(this@PersonalHomePageActivity, "关注成功")
        EventBus.getDefault().post(AttentionStateBean(doctorId, true))
    }

    /**
     * Success path for loadDoctorInfo: it restores the content and ends a pending pull-to-refresh
     * before binding the data.
     */
    override fun showDoctorInfo(doctorInfo: DoctorInfo) {
        titleBar.visibility = View.VISIBLE
        coordinatorLayout.visibility = View.VISIBLE
        fastenTitleLL.visibility = View.GONE
        progressBarView.loadSuccess()
        refreshLayout.finishRefresh()
        bindDoctorInfo(doctorInfo)
    }

    /**
     * Fills the header from the loaded doctor. Third-party doctors show only the introduction in
     * tv_hospital, while others get department, title, hospital, alias, consult count, rating and
     * the expandable skill text. A null doctor leaves the views unchanged.
     */
    private fun bindDoctorInfo(doctor: DoctorInfo?) {
        if (doctor == null) {
            return
        }
        tvDoctorNameInTitle.text = doctor.realName
        doctor.headImg?.let {
            ImageLoader
                .with(this)
                .load(doctor.headImg)
                .apply(ImageOptions.Builder().setCircle(true).build())
                .placeholder(R.mipmap.img_doctor_default)
                .error(R.mipmap.img_doctor_default)
                .into(findViewById<CircleImageView>(R.id.civ_header))
        }

        tv_doctor_name.text = doctor.realName
        // A count of zero or less reads "暂无" in white; any positive count uses the highlight
        // colour.
        if (doctor.fansCount <= 0) {
            tv_fans_num.text = "暂无"
            tv_fans_num.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else if (doctor.fansCount < 10000) {
            tv_fans_num.text = doctor.fansCount.toString()
            tv_fans_num.setTextColor(ContextCompat.getColor(this, R.color.color_ffe359))
        } else {
            // Counts of 10000 or more are shown in units of 万 with one decimal, so 12345 becomes
            // 1.2345 and is shown as "1.2万".
            val decimalFormat = DecimalFormat("#.0")
            tv_fans_num.text = "${decimalFormat.format(doctor.fansCount / 10000.0f)}万"
            tv_fans_num.setTextColor(ContextCompat.getColor(this, R.color.color_ffe359))
        }

        doctorName = doctor.realName
        if (isThirdDoctor) {
            if (TextUtils.isEmpty(doctor.introduce)) {
                tv_hospital.visibility = View.GONE
            } else {
                tv_hospital.visibility = View.VISIBLE
                tv_hospital.text = ValueUtils.removeLineBreaks(doctor.introduce)
            }

            //第三方：粉丝去掉左边距
            val fansView = findViewById<LinearLayout>(R.id.fansLL)
            // The cast needs fansLL's parent to be a ConstraintLayout; only third-party pages drop
            // its left margin.
            val lp3 = fansView.layoutParams as ConstraintLayout.LayoutParams
            lp3.leftMargin = 0
            fansView.layoutParams = lp3
        } else {
            tv_doctor_department.text = doctor.departmentName
            tv_doctor_job_desc.text = doctor.doctorTitle

            tv_hospital.text = doctor.hospitalName

            if (TextUtils.isEmpty(doctor.hospitalAlias)) {
                tv_hospital_another_name.visibility = View.GONE
            } else {
                tv_hospital_another_name.visibility = View.VISIBLE
                tv_hospital_another_name.text = "（${doctor.hospitalAlias}）"
            }

            if (doctor.askCount <= 0) {
                tv_interrogation_count.text = "暂无"
                tv_interrogation_count.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                tv_interrogation_count.text = doctor.askCount.toString()
                tv_interrogation_count.setTextColor(ContextCompat.getColor(this, R.color.color_ffe359))
            }
            if (TextUtils.isEmpty(doctor.goodAppraiseRate)) {
                assessmentLL.visibility = View.GONE
            } else {
                assessmentLL.visibility = View.VISIBLE
                tv_good_assessment_rate.text = doctor.goodAppraiseRate
            }
            val goodAtAndFiled = StringBuilder()
            // The skill part comes first, and the newline is added only when that part is not
            // empty. A doctor with only an introduction "abc" therefore gets "【简介】abc" with no
            // leading blank line, and when both are empty the whole block is hidden.
            goodAtAndFiled.append(if (TextUtils.isEmpty(doctor.skill)) "" else "【擅长】" + ValueUtils.removeLineBreaks(doctor.skill))
            if (!TextUtils.isEmpty(goodAtAndFiled.toString())) {
                goodAtAndFiled.append("\n")
            }
            goodAtAndFiled.append(if (TextUtils.isEmpty(doctor.introduce)) "" else  "【简介】" + ValueUtils.removeLineBreaks(doctor.introduce))
            val text = goodAtAndFiled.toString()
            if (TextUtils.isEmpty(text)) {
                goodAtAndFiledETV.text = ""
                goodAtAndFiledETV.visibility = View.GONE
                foldIV.visibility = View.GONE
            } else {
                goodAtAndFiledETV.visibility = View.VISIBLE
                goodAtAndFiledETV.text = text
                //更多行显示？
                val count = goodAtAndFiledETV.textLineCount
                // The fold button shows for text longer than two lines, and a line count of -1 is
                // treated the same way.
                if (count == -1 || count > 2) {
                    foldIV.visibility = View.VISIBLE
                } else {
                    foldIV.visibility = View.GONE
                }
                // Expanding or collapsing changes the header height, so scrollRange is measured
                // again after each toggle.
                goodAtAndFiledETV.setExpandListener(object : MyExpandableAppTextView.ExpandListener {
                    override fun onExpand(view: MyExpandableAppTextView?) {
                        foldIV.setImageResource(R.mipmap.btn_details_fold)
                        updateTitleHeight()
                    }

                    override fun onCollapse(view: MyExpandableAppTextView?) {
                        foldIV.setImageResource(R.mipmap.btn_details_unfold)
                        updateTitleHeight()
                    }
                })
            }

        }

        // Only a value of 1 counts as followed; any other value shows the not-followed icon.
        isFollowed = doctor.isFollow == 1
        updateFollowIcon(isFollowed)

        //更新标题的高度
        updateTitleHeight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate because the lazy lookup of doctorInfoUpLL needs the content
        // view to be in place.
        adjustTopPadding()
    }

    override fun onDestroy() {
        // Unsubscribes before detaching the presenter and before the base teardown.
        EventBus.getDefault().unregister(this)
        presenter.detach()
        super.onDestroy()
    }

    /**
     * 更新标题高度
     */
    private fun updateTitleHeight() {
        // Posting delays the read until after the next layout pass, so measuredHeight reflects the
        // text just bound or toggled.
        doctorBaseInfoUpLL?.post(Runnable {
            val measuredHeight = doctorBaseInfoUpLL.measuredHeight
            if (measuredHeight > titleHeight) {
                scrollRange = measuredHeight
            }
        })
    }

    /**
     * 更新关注图标的状态
     */
    private fun updateFollowIcon(isFollowed: Boolean) {
        if (isThirdDoctor) {
            if (isFollowed) {
                followDoctorIV.setImageResource(R.mipmap.me_follow_third_doctor_completed)
            } else {
                followDoctorIV.setImageResource(R.mipmap.me_follow_third_doctor)
            }
        } else {
            if (isFollowed) {
                followDoctorIV.setImageResource(R.mipmap.me_follow_doctor_completed)
            } else {
                followDoctorIV.setImageResource(R.mipmap.me_follow_doctor)
            }
        }

    }

    /**
     * 重新设置状态栏间距
     */
    private fun adjustTopPadding() {
        // 状态栏样式
        StatusBarUtils.setTranslucent(this, 0, null)
        StatusBarUtils.setLightMode(this)
        val h = getStatusBarHeight(this)
        // Falls back to 20dp when the system reports a status bar height of zero.
        val statusBarHeight = if (h == 0) {
            DensityUtils.dp2px(this, 20f)
        } else {
            h
        } //防止为0的情况.

        val layoutParams = doctorInfoUpLL.layoutParams
        // The top margin is applied only when the header sits in a FrameLayout; other parent types
        // are left untouched.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.topMargin = statusBarHeight
            doctorInfoUpLL.layoutParams = layoutParams
        }

        //吸附title
        fastenTitleLL.setPadding(0, statusBarHeight, 0, 0)
    }

    /**
     * 状态栏高度.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var statusHeight = 0
        // Looks up the platform's status_bar_height dimension resource by name and converts it to
        // pixels.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusHeight = context.resources.getDimensionPixelSize(resourceId)
        return statusHeight
    }

    companion object {
        private const val DOCTOR_ID_EXTRA = "EXTRA_DOCTOR_ID"
        private const val ROLE_ID_EXTRA = "EXTRA_ROLE_ID"
        private const val IS_THIRD_EXTRA = "EXTRA_ISTHIRD"

        /**
         * Builds the launch Intent with the three extras that initViews reads; a null context
         * starts nothing.
         */
        fun start(context: Context?, doctorId: String?, role: Int, isThird: Boolean) {
            context?.run {
                val intent = Intent(this, PersonalHomePageActivity::class.java)
                intent.putExtra(DOCTOR_ID_EXTRA, doctorId)
                intent.putExtra(ROLE_ID_EXTRA, role)
                intent.putExtra(IS_THIRD_EXTRA, isThird)
                this.startActivity(intent)
            }
        }
    }

    /**
     * 加载数据
     */
    private fun loadData(withLoading: Boolean) {
        // Without a connection no request is sent and the no-network view is shown; the
        // withLoading flag only controls the loading indicator.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (withLoading) progressBarView.startLoading()
            doctorId?.let {
                presenter.loadDoctorInfo(it)
            }
        } else {
            progressBarView.noNet()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(attentionStateBean: AttentionStateBean) {
        // Events for other doctors are ignored, so follow changes made on other pages reach this
        // one only when the ids match.
        if (!TextUtils.equals(attentionStateBean.doctorId, doctorId)) return

        isFollowed = attentionStateBean.isAttention
        updateFollowIcon(isFollowed)
    }
}
