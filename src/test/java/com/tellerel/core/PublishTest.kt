/*
 * Drives the publish page, its photo grid and file picker, and the send log against the test
 * server. Each page is opened by calling its own start function on a bare host activity and then
 * building the activity from the intent that call started, so each page sees the extras its caller
 * passes. pick answers the photo grid's picker with a result, as the system picker would. fields
 * gives the four text inputs in the order submit checks them.
 */
package com.tellerel.core

import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.beans.SendLog
import com.elvonex.core.storage.MMKVConsts
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiAddActivity
import com.tellerel.core.pager.erkai.cehui.ErKaiSendLogActivity
import com.tellerel.core.pager.erkai.huiyuan.ErKaiBuyActivity
import com.tellerel.core.pager.weal.community.adapter.PhotoBeanAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PublishTest : ErKaiTest() {
    /**
     * A getter, so each use builds a new, unset-up activity that serves only as the caller of a
     * start function.
     */
    private val host get() = Robolectric.buildActivity(Activity::class.java).get()

    /**
     * Runs start, then builds and sets up A from the intent that start just started.
     */
    private inline fun <reified A : Activity> open(start: () -> Unit): A =
        start().let { Robolectric.buildActivity(A::class.java, nextStarted()).setup().get() }

    /**
     * Opens the publish page with type 10007, the value the add button on tab 10007 passes in
     * TabsTest.
     */
    private fun add() = open<ErKaiCeHuiAddActivity> { ErKaiCeHuiAddActivity.start(host, 10007) }

    private fun fields(a: ErKaiCeHuiAddActivity) = a.mDatabind.run { listOf(subTitle, subContent, subWenAn, subFY) }

    private fun row(rv: RecyclerView, i: Int): View {
        waitFor { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun pick(a: Activity, grid: RecyclerView, ids: IntRange) {
        // The last tile of the grid is the add tile; clicking its image starts a picker for a
        // result, which the lines below answer.
        row(grid, grid.adapter!!.itemCount - 1).findViewById<View>(R.id.img).performClick()
        val clip = ClipData.newRawUri("", Uri.parse("file:///p${ids.first}.png"))
        ids.drop(1).forEach { clip.addItem(ClipData.Item(Uri.parse("file:///p$it.png"))) }
        // receiveResult hands the page the result as if the picker had returned, matched to the
        // intent the page started for a result.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().also { it.clipData = clip })
    }

    @Test
    fun memberPublishesWithThePickedTypeAndThePostWaitsInTheLog() {
        // With record 1 marked paid, the user counts as a member here, unlike the second test,
        // where submit leads to the buy page.
        server.markPaid("1")
        val a = add()
        // The type row gets its click listener only once the types have arrived, so the wait is on
        // the listener.
        waitFor("types") { a.mDatabind.typeLayout.hasOnClickListeners() }
        a.mDatabind.typeLayout.performClick()
        // The type list opens in a popup window, reached through the application's latest popup.
        val types = shadowOf(a.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rev)
        // Waiting for row 3 means all four types are laid out before their texts are read.
        row(types, 3)
        assertEquals(listOf("供应", "求购", "服务", "合作"), texts(types))
        row(types, 1).performClick()
        assertEquals("求购", a.mDatabind.type.text.toString())
        fields(a).forEach { it.setText("新帖") }
        pick(a, a.mDatabind.subRev, 0..0) // a photo whose upload fails: the post goes without it
        shadowOf(a).receiveResult(grantStorage(a, a.mDatabind.wenjian), Activity.RESULT_OK, Intent().setData(Uri.parse("file:///f.pdf")))
        assertEquals("上传文件   已选择", a.mDatabind.wenjian.text.toString())
        a.mDatabind.btnSubmit.performClick()
        // A finished publish closes the page, which is what ends this wait.
        waitFor("publish") { a.isFinishing }
        assertFalse((ShadowDialog.getLatestDialog() as ProgressDialog).isShowing)
        val log = open<ErKaiSendLogActivity> { ErKaiSendLogActivity.start(host) }
        waitFor { log.adapter.data.isNotEmpty() }
        // Past the four-text heading, indices 4, 6 and 7 are the first row's title, type and
        // status: the new post waits for review.
        assertEquals(listOf("新帖", "求购", "待审核"), texts(log.mDatabind.rev).slice(listOf(4, 6, 7)))
    }

    @Test
    fun submitChecksTitleContentCopyAndFyInOrderThenANonMemberGetsTheBuyPage() {
        val a = add()
        // Each submit with one more field filled must toast the hint of the next empty field,
        // which proves the check order title, content, copy, subFY.
        fields(a).zip(listOf("请输入标题", "请输入内容", "请输入文案", "请输入附言")).forEach { (field, hint) ->
            a.mDatabind.btnSubmit.performClick()
            assertEquals(hint, lastToast())
            field.setText("x")
        }
        a.mDatabind.btnSubmit.performClick()
        // With all four fields filled but no paid record, submit must start the buy page.
        waitFor("buy page") { nextStarted()?.component?.className == ErKaiBuyActivity::class.java.name }
        assertFalse((ShadowDialog.getLatestDialog() as ProgressDialog).isShowing) // shown while sending, then closed
    }

    @Test
    fun sendLogShowsHeaderThenOwnPostsAndMapsEachStatus() {
        MMKVConsts.uid = "3"
        // The log is reached the way a user reaches it, from the publish page's sendLog button.
        val log = open<ErKaiSendLogActivity> { add().mDatabind.sendLog.performClick() }
        waitFor { log.adapter.data.isNotEmpty() }
        val rev = log.mDatabind.rev
        // Every fourth text from index 3 is a status: the heading's 状态, then one per row.
        val status = { texts(rev).filterIndexed { i, _ -> i % 4 == 3 } }
        assertEquals(listOf("标题", "时间", "分类", "状态", "待审核的需求"), texts(rev).take(5))
        assertEquals(listOf("状态", "待审核", "审核通过"), status().take(3))
        // Three logs with status 0, 1 and 9 check the mapping: 0 shows as pending, 1 as approved
        // and 9 as 拒绝.
        log.adapter.setNewInstance(arrayListOf(SendLog(status = "0"), SendLog(status = "1"), SendLog(status = "9")))
        // 16 texts: the 4-text heading plus 4 for each of the 3 logs.
        waitFor { texts(rev).size == 16 }
        assertEquals(listOf("状态", "待审核", "审核通过", "拒绝"), status())
    }

    @Test
    fun addTileStaysBelowNinePhotosGoesAtNineAndReturnsAfterADelete() {
        val a = add()
        val grid = a.mDatabind.subRev
        val tiles = { (grid.adapter as PhotoBeanAdapter).data.map { it.isAdd } }
        // Eight photos keep the add tile last (8 + 1 tiles); a ninth takes its place, leaving nine
        // photos and no add tile; deleting one brings the tile back.
        pick(a, grid, 0..7)
        assertEquals(List(8) { false } + true, tiles())
        pick(a, grid, 8..8)
        assertEquals(List(9) { false }, tiles())
        row(grid, 0).findViewById<View>(R.id.delect).performClick()
        assertEquals(List(8) { false } + true, tiles())
    }
}
