/*
 * Shows a doctor's patient invitation codes as tabbed pages. The doctor id from the session is
 * sent to the presenter, which replies through showQrcode, showQrcodeError or loadEmpty, and
 * onReload repeats the same request. The first showQrcode builds the pager adapter from the
 * returned data, lets it fill the tab titles and attaches a listener that restyles tabs when they
 * are selected. Screen density adaptation is applied in onCreate before super and again on every
 * resume, and ScreenAdapter.copyDensity is called on every pause.
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.contract.InvitePatientContract
import app.display.ScreenAdapter
import app.hospital.adapter.InvitePagerAdapter
import app.hospital.presenter.InvitePatientQrcodePresenter
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.InvitePatientQrcodeNew
import com.google.android.material.tabs.TabLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager

class InviteNewActivity : BaseMVPActivity<InvitePatientContract.InvitePatientPresenter>(), InvitePatientContract.InvitePatientView {
    private val titleTV by lazy { findViewById<TextView>(R.id.titleTV)!! }
    private val backRL by lazy { findViewById<RelativeLayout>(R.id.backRL)!! }
    private val inviteTL by lazy { findViewById<TabLayout>(R.id.inviteTL)!! }
    private val inviteVP by lazy { findViewById<ViewPager>(R.id.inviteVP)!! }

    var pagerAdapter: InvitePagerAdapter? = null

    override fun getLayoutId2(): Int {
        return R.layout.activity_invite_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Density is adapted before super.onCreate, so anything the base class does during
        // creation already sees the adapted values.
        ScreenAdapter.adaptActivity(application,this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        ScreenAdapter.copyDensity(application,this)
    }

    override fun onResume() {
        super.onResume()
        ScreenAdapter.adaptActivity(application,this)
    }

    override fun initViews() {
        //请求网络
        loadInviteData()
    }

    override fun initData() {
        titleTV.text = "邀请患者"
        backRL.setOnClickListener {
            finish()
        }

        // Links the tabs to the pager now. The pager receives its adapter only later, in
        // showQrcode.
        inviteTL.setupWithViewPager(inviteVP)
    }

    override fun onReload() {
        loadInviteData()
    }

    override fun createPresenter(): InvitePatientContract.InvitePatientPresenter = InvitePatientQrcodePresenter(this)

    override fun showQrcodeError(msg: String?) {
        showError(msg)
    }

    override fun loadEmpty(tip: String?, resId: Int) {
        progressBarView?.loadEmpty(tip)
    }

    override fun showQrcode(data: InvitePatientQrcodeNew) {
        hideLoading()
        // Only the first response builds the pager. Later responses, such as one after onReload,
        // leave the existing pages and tabs unchanged.
        if (pagerAdapter == null) {
            pagerAdapter = InvitePagerAdapter(data, supportFragmentManager)
            inviteVP.adapter = pagerAdapter
            pagerAdapter?.setupTabTitles(mActivity, inviteTL)
            setupTabLayout()
        }
    }

    private fun setupTabLayout() {
        // A selected tab's title becomes 16sp bold in color_1a, and an unselected one returns to
        // 15sp regular in color_4d4d4d.
        inviteTL.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                // Looks for qrTabLayoutTV inside the tab's custom view. Nothing is styled when the
                // tab, its custom view or the text view is missing.
                val titleView = tabView?.findViewById<TextView>(R.id.qrTabLayoutTV)
                titleView?.setTextColor(ContextCompat.getColor(this@InviteNewActivity, R.color.color_4d4d4d))
                titleView?.textSize = 15F
                titleView?.typeface = Typeface.DEFAULT
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                val titleView = tabView?.findViewById<TextView>(R.id.qrTabLayoutTV)
                titleView?.setTextColor(ContextCompat.getColor(this@InviteNewActivity, R.color.color_1a))
                titleView?.textSize = 16F
                titleView?.typeface = Typeface.DEFAULT_BOLD
            }
        })
    }

    private fun loadInviteData() {
        // The doctor id comes from the session and is passed unchanged to the presenter.
        val docId = mSession.getDoctorId()
        presenter.loadQrcode(docId)
    }

    companion object Launcher {

        /** Java callers start the page as InviteNewActivity.Launcher.launch / start; same as startInvite. */
        fun launch(context: Context?, isNewTask: Boolean) = startInvite(context, isNewTask)

        fun start(context: Context?, isNewTask: Boolean) = startInvite(context, isNewTask)

        fun startInvite(context:Context?,isNewTask:Boolean=false){
            // A null context is ignored. isNewTask adds FLAG_ACTIVITY_NEW_TASK, which Android
            // requires when the context is not an activity.
            if (context == null) return
            val intent = Intent(context, InviteNewActivity::class.java)
            if (isNewTask){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(intent)
        }
    }

}
