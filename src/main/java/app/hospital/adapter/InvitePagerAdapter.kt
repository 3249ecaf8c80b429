/*
 * Builds one QR page per invite template, choosing each page's fragment from login state and
 * template data and caching it by position. Every fragment gets the whole invite data plus its
 * template index as arguments. The tab layout's tabs must already exist before setupTabTitles
 * styles them.
 */
package app.hospital.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.clinic.UserSession
import app.fragment.AuthQrFragment
import app.fragment.InviteQrFragment
import app.fragment.NoInviteQrFragment
import cn.ralvonia.hospital.R
import cn.ralvonia.hospital.model.InvitePatientQrcodeNew
import cn.ralvonia.hospital.model.InviteQrTemplate
import com.google.android.material.tabs.TabLayout

@SuppressLint("WrongConstant")
class InvitePagerAdapter(val data: InvitePatientQrcodeNew, fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Read once from the invite data at construction; null means no pages.
     */
    private var templates: List<InviteQrTemplate>? = null
    private val fragments = ArrayList<Fragment>()

    init {
        templates = data.templates
    }

    /**
     * Login is checked first, so a logged-out user gets AuthQrFragment even for a template with an
     * image. The choice is fixed when the fragment is first created and cached.
     */
    private fun createFragment(position: Int): Fragment {
        val qrFragment: Fragment
        val userSession = UserSession.getSession()
        if (!userSession.isLogin()) {
            qrFragment = AuthQrFragment()
        } else if (isImageMissing(position)) {
            qrFragment = NoInviteQrFragment()
        } else {
            qrFragment = InviteQrFragment()
        }
        val bundle = Bundle()
        bundle.putSerializable("EXTRA_QR_INFO", data)
        bundle.putInt("EXTRA_QR_TEMPLATE_POSITION", position)
        qrFragment.arguments = bundle
        return qrFragment
    }

    private fun isImageMissing(position: Int): Boolean {
        // A null template list or an index past its end counts as missing.
        val templates = templates ?: return true
        if (position >= templates.size) {
            return true
        }

        val inviteQrTemplate = templates[position]

        // Type 6 is never treated as missing; any other type, including a null template, needs a
        // non-empty image URL.
        if (inviteQrTemplate?.qrCodeType != 6) {
            if (TextUtils.isEmpty(inviteQrTemplate?.qrCodeImageUrl)) {
                return true
            }
        }

        return false
    }

    fun setupTabTitles(context: Context, tabLayout: TabLayout) {
        // Iterates templates rather than tabs, so tabs beyond the template count keep their
        // default view.
        templates?.forEachIndexed { index, _ ->
            tabLayout.getTabAt(index)?.setCustomView(R.layout.qr_tablayout_title_layout)
            val view = tabLayout.getTabAt(index)?.customView
            var textView = view as? TextView
            textView?.text = getPageTitle(index)

            // Only the first tab is given the highlighted color, bold face and 16sp size; the
            // others keep the layout's styling.
            if (index == 0 && textView != null) {
                textView?.setTextColor(ContextCompat.getColor(context, R.color.color_1a))
                textView?.typeface = Typeface.DEFAULT_BOLD
                textView?.textSize = 16f
            }
        }
    }

    override fun getCount(): Int = templates?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? {
        // An index past the template list throws from get rather than returning null.
        return templates?.get(position)?.showName
    }

    override fun getItem(position: Int): Fragment {
        // fill every missing position so the cache index always matches the page position
        while (fragments.size < position + 1) {
            // For example, a first request for position 2 creates and caches fragments for
            // positions 0, 1 and 2 in order.
            val fragment = createFragment(fragments.size)
            fragments.add(fragment)
        }
        return fragments.get(position)
    }
}
