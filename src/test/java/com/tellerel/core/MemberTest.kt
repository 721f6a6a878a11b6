/*
 * Checks the membership flow against the test server: the buy page with its single-choice plan
 * cards and pay sheet, the order log, the notice list and the unread dot. It also covers the
 * checkUserInfo branches of ErKaiViewModel and the toasts a signed-out user gets instead of pages.
 * started waits for the next started intent and asserts its target class. The RecyclerView
 * extensions wait until a row is laid out and shown before tapping it. orders reads a log list as
 * a flat run of texts: a four-text heading, then four texts per row.
 */
package com.tellerel.core

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.requests.PaymentApi
import com.elvonex.core.storage.MMKVConsts
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.NoticeActivity
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.pager.erkai.home.ErKaiHomeFragment
import com.tellerel.core.pager.erkai.huiyuan.ErKaiBuyActivity
import com.tellerel.core.pager.erkai.huiyuan.ErKaiBuyLogActivity
import com.tellerel.core.pager.home.MainActivity
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MemberTest : ErKaiTest() {
    /**
     * The optional intent lets a page be built from the very intent another page started.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Each poll's result is stored in intent, so the one that ended the wait is the one checked
     * and returned.
     */
    private fun started(cls: Class<*>): Intent {
        var intent: Intent? = null
        waitFor(cls.simpleName) { nextStarted().also { intent = it } != null }
        assertEquals(cls.name, intent!!.component!!.className)
        return intent!!
    }

    /**
     * Null while the row is not laid out, which shows() counts as not shown.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)?.itemView
    private fun RecyclerView.shows(i: Int) = row(i)?.isShown == true
    /**
     * The click happens only after the wait for the row being shown has ended, so the tap does not
     * hit a row that is still missing.
     */
    private fun RecyclerView.tap(i: Int) = waitFor("row $i") { shows(i) }.also { row(i)!!.performClick() }

    private fun orders(log: Activity) = log.findViewById<RecyclerView>(R.id.rev).let { rv ->
        waitFor("the orders") { rv.shows(1) }
        // With the heading at 0..3 and four texts per row, indices 6, 10, 14… are each order's
        // time and must match the date pattern. The filter then drops them (i % 4 == 2 past the
        // heading), whose values the test does not fix: a heading plus two rows turns 12 texts
        // into 10.
        texts(rv).also { s -> (6 until s.size step 4).forEach { assertTrue(s[it].matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"))) } }
            .filterIndexed { i, _ -> i < 4 || i % 4 != 2 }
    }

    @Test
    fun buyPageKeepsOneSelectionAndOpensThePayPage() {
        val buy = open(ErKaiBuyActivity::class.java)
        val cards = buy.findViewById<RecyclerView>(R.id.revCard)
        waitFor { cards.shows(1) }
        assertTrue(texts(buy).containsAll(listOf("月度会员", "¥30.00", "年度会员", "¥298.00", "发布信息", "会员可发布供求信息", "企业主页")))

        // With no card selected, buying only toasts and opens no pay sheet.
        buy.findViewById<View>(R.id.btnBuy).performClick()
        assertEquals("请选择您要购买的会员套餐", lastToast())
        assertNull(ShadowDialog.getLatestDialog())

        // Card 0 is tapped and then card 1; only card 1 may stay selected, checked through each
        // row's isSelected.
        cards.tap(0)
        cards.tap(1)
        waitFor("one selection") { listOf(false, true) == (0..1).map { cards.row(it)?.isSelected } }

        buy.findViewById<View>(R.id.btnBuy).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.payTypeTwo).performClick()
        val pay = started(BrowserActivity::class.java)
        assertTrue(pay.getStringExtra("url")!!.startsWith(server.baseUrl + "/pay?order="))
        assertEquals("支付", pay.getStringExtra("title"))
        assertFalse(sheet.isShowing)

        buy.findViewById<View>(R.id.tvBuyLog).performClick()
        // The log page is built from the intent the buy page started, so it gets the same extras.
        val log = open(ErKaiBuyLogActivity::class.java, started(ErKaiBuyLogActivity::class.java))
        // drop(4) skips the heading: the only row is the unpaid yearly order just made, its time
        // already filtered out.
        assertEquals(listOf("年度会员", "298.00", "未支付"), orders(log).drop(4))
    }

    @Test
    fun ordersShowUnpaidAndCompleted() {
        var paid = 0
        // Orders are made directly through PaymentApi; each callback bumps paid, so each wait ends
        // when its own order has answered.
        PaymentApi.buyMember("1", "1") { paid++ }
        waitFor("the first order") { paid == 1 }
        // Only the first order (plan 1) is marked paid. The expected log lists the newer plan-2
        // order first as 未支付, then the monthly one as 已完成.
        server.markPaid("1")
        PaymentApi.buyMember("2", "2") { paid++ }
        waitFor("the second order") { paid == 2 }
        assertEquals(
            listOf("名称", "费用", "时间", "进度", "年度会员", "298.00", "未支付", "月度会员", "30.00", "已完成"),
            orders(open(ErKaiBuyLogActivity::class.java))
        )
    }

    @Test
    fun noticesListedThenTheUnreadDotClears() {
        // The controller is kept, not just the activity, so the home can be paused and resumed
        // later.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dot = home.get().findViewById<View>(R.id.ivDian)
        waitFor("the unread dot") { dot.isShown }
        home.get().findViewById<View>(R.id.message).performClick()
        val notices = open(NoticeActivity::class.java, started(NoticeActivity::class.java))
        waitFor("the notices") { notices.notices.size == 2 }
        assertEquals(listOf("● 审核通知\n您的信息已审核\n2024-05-02 09:30", "● 欢迎使用\n感谢您的注册\n2024-05-01 10:00"), texts(notices.list))
        // The home is paused and resumed on every poll: the dot is expected to clear when the home
        // comes back after the notices have been opened.
        waitFor("the dot to clear") { home.pause().resume(); dot.visibility != View.VISIBLE }
    }

    @Test
    fun checkUserInfoIsSilentOnOneOpensBuyOn1000AndToastsTheRest() {
        // A bare ComponentActivity is enough as both the caller and the owner of the view model.
        val caller = open(ComponentActivity::class.java)
        val vm = ViewModelProvider(caller)[ErKaiViewModel::class.java]
        fun check(id: String) {
            vm.checkUserInfo(caller, id)
            // The check counts as done once no child job of the view model's scope is left, so
            // each assertion below sees the finished call.
            waitFor("checkUserInfo($id)") { vm.viewModelScope.coroutineContext.job.children.none() }
        }
        check("1")
        assertNull(nextStarted())
        assertEquals(0, ShadowToast.shownToastCount())
        // Id 2 leads to the buy page without a toast.
        check("2")
        started(ErKaiBuyActivity::class.java)
        assertEquals(0, ShadowToast.shownToastCount())
        check("99")
        assertEquals("企业不存在", lastToast())
        // An empty uid counts as signed out, so the check toasts and starts no page.
        MMKVConsts.uid = ""
        check("2")
        assertEquals("请先登录", lastToast())
        assertNull(nextStarted())
        // With the server stopped, the request fails and the toast reports a network error.
        server.stop()
        check("1")
        assertEquals("网络错误", lastToast())
    }

    @Test
    fun signedOutNothingOpens() {
        MMKVConsts.uid = ""
        val main = open(MainActivity::class.java)
        val posts = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ErKaiHomeFragment>().first().adapter
        waitFor("the posts") { posts.data.isNotEmpty() }
        // Counted after the posts load, so toasts from loading are not mixed in with the three
        // taps below.
        val toasts = ShadowToast.shownToastCount()
        // headerLayoutCount is the adapter position of the first post, just past the header rows.
        posts.recyclerView.tap(posts.headerLayoutCount)
        listOf(R.id.message, R.id.icon).forEach { main.findViewById<View>(it).performClick() }
        assertNull(nextStarted())
        // Three taps give three toasts: the first post, the message button and the icon each ask
        // the user to sign in.
        assertEquals(toasts + 3, ShadowToast.shownToastCount())
        assertEquals("请先登录", lastToast())
    }
}
