/*
 * Checks the post detail page opened with post id 1, and the search page, against the test server.
 * The detail test reads the page through its mDatabind binding: texts and the attachment label,
 * copying the phone number, a tap on the second row that opens a dialog, and btnBack, which starts
 * the company page for company id 2. The search test checks that the keyboard action skips a blank
 * query while the search button sends it, and that a query with spaces around it still finds the
 * three posts containing 手机.
 */
package com.tellerel.core

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiActivity
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiSearchActivity
import com.tellerel.core.pager.erkai.gongsi.ErKaiGongSiDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class PostTest : ErKaiTest() {
    @Test
    fun postPageShowsThePostAndItsCompany() {
        val page = Robolectric.buildActivity(ErKaiCeHuiActivity::class.java, Intent().putExtra("id", "1")).setup().get()
        // The adapter is set only once the post has arrived, so a non-null adapter marks the data
        // as loaded.
        waitFor { page.mDatabind.rev.adapter != null }
        assertTrue(texts(page).containsAll(listOf("手机壳批发", "各种型号手机壳", "华东电子有限公司")))
        assertEquals(View.VISIBLE, page.mDatabind.tvfujian.visibility)
        assertEquals(2, page.mDatabind.rev.adapter!!.itemCount)

        page.mDatabind.tvCall.performClick()
        val clip = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied number comes from the post's data and must land on the system clipboard as
        // the first clip item.
        assertEquals("13800000002", clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("电话已复制", lastToast())

        // The second row is laid out before it is tapped; the tap is expected to show a dialog.
        waitFor { page.mDatabind.rev.findViewHolderForAdapterPosition(1) != null }
        page.mDatabind.rev.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // btnBack is expected to start the company page with the company's id, not to close the
        // page.
        page.mDatabind.btnBack.performClick()
        val company = nextStarted()!!
        assertEquals(ErKaiGongSiDetailActivity::class.java.name, company.component!!.className)
        assertEquals("2", company.getStringExtra("id"))
    }

    @Test
    fun keyboardSearchSkipsEmptyTextWhileTheButtonSendsIt() {
        val search = Robolectric.buildActivity(ErKaiCeHuiSearchActivity::class.java).setup().get()
        val edit = search.mDatabind.edittext
        // A blank box with the keyboard's search key must leave the list empty; the sleep and the
        // wait give any request time to land before the check.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Thread.sleep(300)
        waitFor { true }
        assertTrue(search.adapter.data.isEmpty())

        // The button sends even a blank query, which lists all 13 posts.
        search.mDatabind.tvSearch.performClick()
        waitFor { search.adapter.data.size == 13 }

        edit.setText(" 手机 ")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { search.adapter.data.size == 3 }
        assertTrue(search.adapter.data.all { "手机" in it.title + it.content })
    }
}
