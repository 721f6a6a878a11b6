/*
 * Drives the launcher activity under Robolectric and checks what its home screen builds. It covers
 * the tab row made from the tab list cached in LocalData.indexTop, the unread dot, and the header
 * of the first tab's list. open builds a new MainActivity on every call. home finds the home
 * fragment among the children of the activity's own fragments. Taps on the header's company list,
 * banner and navigation grid are checked through the intent each tap starts, read back with
 * nextStarted.
 */
package com.tellerel.core

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.constants.GlobalKeys
import com.elvonex.core.dao.LocalData
import com.google.android.material.tabs.TabLayout
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.pager.erkai.gongsi.ErKaiGongSiDetailActivity
import com.tellerel.core.pager.erkai.home.ErKaiHomeFragment
import com.tellerel.core.pager.home.MainActivity
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class HomeTest : ErKaiTest() {
    /**
     * setup() takes the activity through create, start, resume and visible, so its views and
     * fragments exist when get() returns it.
     */
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Looks one level down only, among the children of the activity's fragments; first() throws
     * while no home fragment is there, which is why the second test wraps the call in runCatching.
     */
    private fun home(activity: MainActivity) = activity.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<ErKaiHomeFragment>().first()

    @Test
    fun opensWithTabsFromTheCachedListAndTheUnreadDot() {
        // Three entries, the middle one with status false: the expected tabs are the other two, in
        // list order, so a hidden entry gives no tab.
        LocalData.indexTop = """[{"name":"首页","status":true,"type":0},{"name":"隐藏","status":false,"type":10001},
            {"name":"视频","status":true,"type":10006}]"""
        val activity = open()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        waitFor { activity.findViewById<View>(R.id.ivDian).visibility == View.VISIBLE }
        assertEquals(listOf("首页", "视频"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(activity.findViewById<ImageView>(R.id.icon).drawable != null)

        // A list whose only entry has status false must leave the tab row with no tabs at all.
        LocalData.indexTop = """[{"name":"隐藏","status":false,"type":10001}]"""
        val none = open().findViewById<TabLayout>(R.id.tabLayout)
        // The wait's condition is already true, so the call matters only for what it runs before
        // the count is read.
        waitFor { true }
        assertEquals(0, none.tabCount)
    }

    @Test
    fun homeTabShowsBannerNavCompaniesAndPosts() {
        val activity = open()
        // Failures count as not loaded yet, because home() throws until the fragment is attached.
        waitFor { runCatching { home(activity).adapter.data.isNotEmpty() }.getOrDefault(false) }
        val shown = texts(activity)
        assertTrue(shown.containsAll(listOf("更多福利", "华东电子有限公司", "维修服务")))

        // The banner and the company and navigation lists sit in the adapter's header layout, not
        // directly in the activity, so they are looked up there.
        val header = home(activity).adapter.headerLayout!!
        // The view holder is null until the row is laid out, and then the !! fails the test;
        // performClick runs the listener set on that row.
        fun tap(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        tap(header.findViewById<RecyclerView>(R.id.revGS), 0)
        val company = nextStarted()!!
        assertEquals(ErKaiGongSiDetailActivity::class.java.name, company.component!!.className)
        assertEquals(0, company.getIntExtra("type", -1))

        // The banner's ViewPager2 keeps its pages in an inner RecyclerView at child 0, so its
        // first page is tapped like a list row.
        tap(header.findViewById<BannerViewPager<*>>(R.id.banner).viewPager.getChildAt(0) as RecyclerView, 0)
        assertEquals(server.baseUrl + "/page/slide1", nextStarted()!!.getStringExtra(GlobalKeys.url))
        tap(header.findViewById(R.id.revGN), 1)
        val nav = nextStarted()!!
        assertEquals(BrowserActivity::class.java.name, nav.component!!.className)
        assertEquals("求购", nav.getStringExtra(GlobalKeys.title))
    }
}
