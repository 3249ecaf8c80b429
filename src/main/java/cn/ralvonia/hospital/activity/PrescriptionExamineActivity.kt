/*
 * Hosts two PrescriptionExamineFragment pages in a ViewPager under a TabLayout whose tabs use
 * custom views, and keeps a red-dot marker on each tab. The optional PrescriptionRemind extra
 * chooses the page opened first and sets the initial red dots. After that, the fragments report
 * through onRefreshChanged (tab 0) and onLoadChanged (tab 1) whether their data is non-empty.
 * initData builds the screen in a fixed order: the adapter before setupWithViewPager, the tabs
 * before the page is selected, and the page listener last. Each page selection, and each onResume,
 * asks the fragment at the current position to requestData(true).
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.ralvonia.api.utils.LogUtils
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.fragment.PrescriptionExamineFragment
import cn.ralvonia.hospital.model.PrescriptionRemind
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import app.hospital.adapter.FragmentTitlePagerAdapter
import app.contract.PrescriptionExamineContract
import com.ralvonia.ui.widget.TablayoutUtils
import android.widget.RelativeLayout

/**
 * Both getters look the view up inside a tab's custom view on every access and return null when
 * the view has no such id.
 */
private val View.tv_tab_title get() = findViewById<TextView>(R.id.tv_tab_title)
private val View.iv_tab_red get() = findViewById<TextView>(R.id.iv_tab_red)

/**
 * @description 续方申请、处方申请Activity
 */
@Route(path = "/hospital/PrescriptionExamineActivity")
class PrescriptionExamineActivity : BaseActivity(), PrescriptionExamineContract.PrescriptionExamineCallback {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val tablayout by lazy { findViewById<TabLayout>(R.id.tablayout)!! }
    private val viewpager by lazy { findViewById<ViewPager>(R.id.viewpager)!! }

    companion object {

        /**
         * Key of the Parcelable remind extra; start writes it and onViewReady reads it back.
         */
        const val extraRemindData = "EXTRA_REMIND_DATA"

        /**
         * @param context  启动Activity的上下文
         * @param prescriptionRemind  小红点提示
         */
        fun start(context: Context?, prescriptionRemind: PrescriptionRemind?) {
            // A null context makes start do nothing; a null prescriptionRemind only leaves out the
            // extra, so the screen opens on tab 0 with no red dots.
            context ?: return
            val intent = Intent(context, PrescriptionExamineActivity::class.java)
            prescriptionRemind?.let {
                intent.putExtra(extraRemindData, it)
            }
            context.startActivity(intent)
        }
    }

    // An index in this list is both the ViewPager position and the tab index, and PageListener
    // indexes it directly with the selected position.
    private val fragments = mutableListOf<PrescriptionExamineFragment>()
    private val tabTitles = arrayOf("续方申请", "处方申请")
    private var initialTab = 0

    private var remindData: PrescriptionRemind? = null
    // Kept in a field so refreshCurrentPage can call onPageSelected on the same listener the
    // ViewPager uses.
    private val pageChangeListener = PageListener()

    override fun getLayoutResId(): Int = R.layout.activity_prescription_examine

    override fun onViewReady() {
        super.onViewReady()
        remindData = intent.getParcelableExtra(extraRemindData)
        remindData ?: return
        // isRebuy wins when both flags are set: with isRebuy=true and isPrescription=true the
        // result is 0, with only isPrescription it is 1, and with neither it stays 0.
        initialTab = if (remindData!!.isRebuy) {
            0
        } else if (remindData!!.isPrescription) {
            1
        } else {
            0
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        setupTitle()
        setupPagerAdapter()
        setupTabLayout()
        initViewPager()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the visible page each time the activity comes back to the foreground.
        refreshCurrentPage()
    }

    /**
     * 设置标题栏
     */
    private fun setupTitle() {
        titleTV.text = "处方审核"
    }

    /**
     * 设置Pager Adapter
     */
    private fun setupPagerAdapter() {
        // The fragment for tab 0 gets argument 2 and the one for tab 1 gets argument 1; both
        // report back to this activity through the callback interface.
        val fragment1 = PrescriptionExamineFragment.newInstance(2)
        val fragment2 = PrescriptionExamineFragment.newInstance(1)
        fragment1.setListener(this)
        fragment2.setListener(this)
        fragments.add(fragment1)
        fragments.add(fragment2)
        // The adapter receives this same list, so fragments must be filled before the adapter is
        // built.
        val adapter = FragmentTitlePagerAdapter(supportFragmentManager, fragments, tabTitles)
        viewpager.adapter = adapter
    }

    /**
     * 设置点击监听器
     */
    private fun setupListeners() {
        backRL.setOnClickListener {
            finish()
        }
        // Selection changes only the title colour and leaves the red dots as they are.
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView?.tv_tab_title?.setTextColor(resources.getColor(R.color.color_1a1a1a))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView?.tv_tab_title?.setTextColor(resources.getColor(R.color.color_5aa5ff))
                }
            }
        })
    }

    /**
     * 设置TabLayout，提示红点在TabLayout中
     */
    private fun setupTabLayout() {
        // setupWithViewPager builds tabs from the adapter; these are then removed and replaced by
        // custom-view tabs so the title and red-dot views exist, with titles taken from tabTitles
        // in the same order as fragments.
        tablayout.setupWithViewPager(viewpager)
        tablayout.setTabIndicatorFullWidth(true)
        TablayoutUtils.setIndicator(this, tablayout, 0, 0)
        tablayout.removeAllTabs()
        addTab(tabTitles[0])
        addTab(tabTitles[1])
    }

    /**
     * 处方申请是否刷新提示
     */
    override fun onLoadChanged(isNotEmpty: Boolean) {
        updateTabRedPoint(1, isNotEmpty)
    }

    /**
     * 续方申请是否刷新提示
     */
    override fun onRefreshChanged(isNotEmpty: Boolean) {
        updateTabRedPoint(0, isNotEmpty)
    }

    /**
     * 添加tab
     */
    private fun addTab(strTabTitle: String, redPointCount: Int = 0) {
        val tab = tablayout.newTab().also {
            it.setCustomView(R.layout.item_prescription_examine_tab)
        }
        // No caller passes redPointCount, so it stays 0 and the iv_tab_red count badge always
        // starts GONE.
        tab.customView?.tv_tab_title?.text = strTabTitle
        if (redPointCount > 0) {
            tab.customView?.iv_tab_red?.visibility = View.VISIBLE
            tab.customView?.iv_tab_red?.text = redPointCount.toString()
        } else {
            tab.customView?.iv_tab_red?.visibility = View.GONE
        }
        tablayout.addTab(tab)
        // Reapplies the remind flags to both tabs after each add; when the first tab is added
        // getTabAt(1) is still null, so tab 1 gets its dot only on the second call.
        remindData?.let {
            updateTabRedPoint(0, it.isRebuy)
            updateTabRedPoint(1, it.isPrescription)
        }
    }

    /**
     * 刷新当前页
     */
    private fun refreshCurrentPage() {
        pageChangeListener.onPageSelected(viewpager.currentItem)
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        // Clamps to the last page, so with two fragments an initialTab of 1 stays 1;
        // setCurrentItem runs before the listener is attached, so this first selection does not
        // call requestData.
        viewpager.setCurrentItem(initialTab.coerceAtMost(fragments.size - 1), false)
        viewpager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * 更新tab的红点
     */
    private fun updateTabRedPoint(tabPosition: Int, hasRedPoint: Boolean) {
        // A true flag shows redPoint and hides the iv_tab_red badge so both markers never show at
        // once; a false flag hides redPoint and leaves iv_tab_red unchanged.
        val count = if (hasRedPoint) 1 else 0
        tablayout.getTabAt(tabPosition)?.customView?.findViewById<TextView>(R.id.redPoint)?.visibility =
                if (count > 0) View.VISIBLE else View.GONE

        if (count > 0) {
            tablayout.getTabAt(tabPosition)?.customView?.findViewById<TextView>(R.id.iv_tab_red)?.visibility =
                View.GONE
        }
    }

    /**
     * 切换页面监听
     */
    private inner class PageListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * position comes from the ViewPager, so it stays within fragments; refreshCurrentPage also
         * comes through here and so reloads the page already shown.
         */
        override fun onPageSelected(position: Int) {
            LogUtils.i("PRE_EXAMINE", "position：$position")
            fragments[position].requestData(true)
        }
    }
}
