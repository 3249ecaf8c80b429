/*
 * Hosts a single TabColumnFragment in a page with a white, light-mode status bar, passing the
 * fragment the title from the launching intent. No presenter is created. start stores the title
 * under EXTRA_TITLE, and addNewsFragment reads it back when initData runs.
 */
package cn.ralvonia.hospital.activity

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.doctor.recommend.TabColumnFragment
import cn.ralvonia.hospital.R
import com.ralvonia.mvp.ui.JkApiBaseActivity
import com.jaeger.library.StatusBarUtil
import com.ralvonia.mvp.presenter.BasePresenter

class HealthNewsActivity : JkApiBaseActivity<BasePresenter>() {
    override fun getLayoutId2(): Int {
        return R.layout.activity_health_news
    }

    override fun createPresenter(): BasePresenter? {
        return null
    }

    override fun initData() {
        //状态栏设置
        setupStatusBar()
        //fragment
        addNewsFragment()
    }

    /**
     * 状态栏设置
     */
    private fun setupStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * 加载列表
     */
    private fun addNewsFragment() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The title extra may be absent, in which case getStringExtra yields null.
        val fragment = TabColumnFragment.newInstance(intent.getStringExtra(EXTRA_TITLE),false,true)
        // The fragment is tagged with the text of its class's toString, so it can be found in the
        // manager under that tag.
        transaction.add(R.id.containerFL, fragment, TabColumnFragment::class.java.toString())
        transaction.commit()
    }

    companion object {

        const val EXTRA_TITLE="extra_title"

        fun start(context: Context,title:String?){
            val intent = Intent(context, HealthNewsActivity::class.java)
            intent.putExtra(EXTRA_TITLE,title)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
