/*
 * Builds one fragment per tab entry, keyed on its type: 0 gives ErKaiHomeFragment, 10006 gives the
 * video fragment, and any other type gives the list fragment built with that type.
 */
package com.tellerel.core.pager.erkai.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elvonex.core.beans.IndexTop

class ErKaiHomePagerAdapter(
    val fragment: Fragment,
    val titles: ArrayList<IndexTop>
) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return titles.size
    }

    override fun createFragment(position: Int): Fragment {
        return when (titles[position].type) {
            0->
                ErKaiHomeFragment()
            10006 -> ErKaiHomeVideoFragment()
            else -> ErKaiHomeOtherFragment.newInstance(titles[position].type)
        }

    }
}
