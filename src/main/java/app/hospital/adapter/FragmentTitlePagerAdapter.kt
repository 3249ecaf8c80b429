/*
 * Shows a fixed list of fragments as pager pages, each labeled by the title at the same index, so
 * titles needs at least as many entries as fragments.
 */
package app.hospital.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A null manager throws at construction because of the non-null assertion.
 */
class FragmentTitlePagerAdapter(
        fm: FragmentManager?,
        private val fragments: List<Fragment>,
        private val titles: Array<String>
) : FragmentPagerAdapter(fm!!) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
