/*
 * Opens the home with a single tab of a given type and checks the video tab, the category tab with
 * its tree of types and its paging, and the add button of tab 10007. openTab writes a one-entry
 * tab list to LocalData.indexTop before the activity is built, so the tab row holds only that tab.
 * It then waits for that tab's fragment among the children of the activity's fragments.
 */
package com.tellerel.core

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.dao.LocalData
import com.tellerel.core.databinding.ErkaiItemVideoBinding
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiAddActivity
import com.tellerel.core.pager.erkai.home.ErKaiHomeOtherFragment
import com.tellerel.core.pager.erkai.home.ErKaiHomeVideoFragment
import com.tellerel.core.pager.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class TabsTest : ErKaiTest() {
    /** The home with only a tab of [type], as the cached tab list gives it. */
    private inline fun <reified F : Fragment> openTab(type: Int): F {
        // Written before the activity is built, because the tab row is made from this list when
        // the home opens.
        LocalData.indexTop = """[{"name":"T","status":true,"type":$type}]"""
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var tab: F? = null
        // The lookup result is kept from inside the condition, so the fragment that ended the wait
        // is the one returned.
        waitFor { tab = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<F>().firstOrNull(); tab != null }
        return tab!!
    }

    private fun RecyclerView.click(position: Int) {
        waitFor { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun videoTabShowsEachVideoWithItsPlayer() {
        val tab = openTab<ErKaiHomeVideoFragment>(10006)
        waitFor { tab.adapter.data.size == 3 }
        // Row 0 has to be laid out before its binding can be read from its holder.
        waitFor { tab.db.rev.findViewHolderForAdapterPosition(0) != null }
        @Suppress("UNCHECKED_CAST")
        val row = (tab.db.rev.findViewHolderForAdapterPosition(0) as BaseDataBindingHolder<ErkaiItemVideoBinding>).dataBinding!!
        assertEquals("工厂介绍", row.tag.text.toString())
        assertTrue(row.video.url!!.endsWith("/static/v1.mp4"))
    }

    @Test
    fun categoryTreeFiltersThePostsAndPagingStopsAtMaxP() {
        val tab = openTab<ErKaiHomeOtherFragment>(10001)
        waitFor { tab.adapter.data.size == 5 }
        // On tab type 10001 the add button stays hidden; the second test shows it on 10007.
        assertEquals(View.GONE, tab.db.fab.visibility)
        assertEquals(listOf("电子", "服装", "食品"), tab.typeAdapter.data.map { (it as com.elvonex.core.beans.ErKaiHomeTypeBean).name })

        // The first load-more brings one more post (6 in all) and ends Complete. The second finds
        // no further page and ends End, still with 6 posts.
        tab.adapter.loadMoreModule.loadMoreToLoading()
        waitFor { tab.adapter.data.size == 6 && tab.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Complete }
        tab.adapter.loadMoreModule.loadMoreToLoading()
        waitFor("paging to end") { tab.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(6, tab.adapter.data.size)

        // Traced through the tree: tapping row 0 expands 3 top rows to 5. Row 1 then picks
        // category 11, its 4 posts, and opens its children to 7 rows. Row 2 picks 111 with 2
        // posts. Row 0 again collapses the list back to 3 rows.
        tab.db.revType.click(0)
        waitFor { tab.typeAdapter.data.size == 5 }
        tab.db.revType.click(1)
        waitFor { tab.categoryId == "11" && tab.adapter.data.size == 4 && tab.typeAdapter.data.size == 7 }
        tab.db.revType.click(2)
        waitFor { tab.categoryId == "111" && tab.adapter.data.size == 2 }
        assertEquals(listOf("耳机供应", "手机壳批发"), tab.adapter.data.map { it.title })
        tab.db.revType.click(0)
        waitFor("the group to collapse") { tab.typeAdapter.data.size == 3 }
    }

    @Test
    fun addButtonOnTab10007OpensThePublishPage() {
        val tab = openTab<ErKaiHomeOtherFragment>(10007)
        assertEquals(View.VISIBLE, tab.db.fab.visibility)
        tab.db.fab.performClick()
        val add = nextStarted()!!
        assertEquals(ErKaiCeHuiAddActivity::class.java.name, add.component!!.className)
        // The tab's type is handed on as the publish page's type extra.
        assertEquals(10007, add.getIntExtra("type", 0))
    }
}
