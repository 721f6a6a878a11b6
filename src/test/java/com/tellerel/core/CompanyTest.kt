/*
 * Robolectric tests of the company page and the company edit form, run against the server that
 * ErKaiTest starts. The helpers call each activity's own start method, then build the activity
 * from the intent that start produced, so the screen reads the extras that start really puts.
 * Screens load over the network, so tests wait on the main looper before asserting. nextStarted
 * removes an intent from the queue each time, so every call uses up one start.
 */
package com.tellerel.core

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.elvonex.core.beans.ErKaiGongSiBean.Data
import com.tellerel.core.pager.erkai.gongsi.ErKaiGongSiDetailActivity
import com.tellerel.core.pager.erkai.gongsi.ErkaiEditGongSiActivity
import com.tellerel.core.pager.erkai.huiyuan.ErKaiBuyActivity
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class CompanyTest : ErKaiTest() {
    /**
     * Each access builds a new plain Activity that is never started; it only serves as the context
     * for start methods.
     */
    private val host get() = Robolectric.buildActivity(Activity::class.java).get()

    /**
     * nextStarted takes the intent that start just recorded; setup then runs the activity through
     * create, start and resume.
     */
    private fun page(id: String, type: Int) = ErKaiGongSiDetailActivity.start(host, id, type).let {
        Robolectric.buildActivity(ErKaiGongSiDetailActivity::class.java, nextStarted()).setup()
    }

    /**
     * The page counts as loaded once the fetched name appears in tvName.
     */
    private fun loaded(id: String, type: Int) = page(id, type).get().also { p -> waitFor { p.mDatabind.tvName.text.isNotEmpty() } }

    private fun edit(d: Data) = ErkaiEditGongSiActivity.start(host, d).let {
        Robolectric.buildActivity(ErkaiEditGongSiActivity::class.java, nextStarted()).setup().get()
    }

    /**
     * Taps the picker button, takes the activity it started for a result, and answers with
     * RESULT_OK and a file uri, as if a photo had been picked.
     */
    private fun photo(a: Activity, button: View) {
        button.performClick()
        val s = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(s.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///i.png")))
    }

    @Test
    fun companyPageShowsTheCompanyOpensItsAttachmentAndRefetchesOnResume() {
        val c = page("2", 0)
        val b = c.get().mDatabind
        waitFor { b.tvName.text.isNotEmpty() }
        assertTrue(texts(b.root).containsAll(listOf("华东电子有限公司", "上海市-上海市-浦东新区", "联系人：张三")))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.tvEdit.visibility, b.tvfujian.visibility))
        b.tvfujian.performClick()
        // The attachment's path from the server is opened as an absolute url built on the server's
        // base.
        assertEquals(server.baseUrl + "/static/gs2.pdf", nextStarted()!!.dataString)
        // The name is cleared first, so it comes back only if pause and resume fetch the company
        // again.
        b.tvName.text = ""
        c.pause().resume()
        waitFor("refetch") { b.tvName.text.toString() == "华东电子有限公司" }
    }

    @Test
    fun ownPageShowsEditAndANamelessCompanyGoesToTheEditPage() {
        val b = loaded("3", 1).mDatabind
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.tvEdit.visibility, b.tvfujian.visibility))
        b.tvEdit.performClick()
        assertEquals("南方服饰厂", (nextStarted()!!.getSerializableExtra("d") as Data).name)
        // Company "1" opened with type 1 has no name, so the page finishes and opens the edit page
        // instead.
        val blank = page("1", 1).get()
        waitFor { blank.isFinishing }
        assertEquals(ErkaiEditGongSiActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun regionSplitsIntoThreePartsAndOneOrTwoPartsRepeatTheFirst() {
        // Examples: "A-B" gives province A, city A, county B; "A" gives A, A and an empty county.
        val parts = { a: ErkaiEditGongSiActivity -> listOf(a.province, a.city, a.county) }
        assertEquals(listOf("A", "B", "C"), parts(edit(Data(city = "A-B-C"))))
        assertEquals(listOf("A", "A", "B"), parts(edit(Data(city = "A-B"))))
        assertEquals(listOf("A", "A", ""), parts(edit(Data(city = "A"))))
    }

    @Test
    fun submitChecksFieldsInTheCodesOrder() {
        val a = edit(Data())
        val b = a.mDatabind
        // fills lines up with the hints: each one supplies exactly what the hint before it asks
        // for, and the last, empty one only pads the category hint. For example, the first tap on
        // an empty form toasts the name hint, then subTitle is filled, and the next tap toasts the
        // business-registration hint.
        val fills = listOf(b.subTitle, b.subGongShang, b.subGSXX, b.subPhone, b.subLianXiRen).map { { it.setText("x") } } + listOf({
            // The region is set by confirming the picker dialog; idling the looper delivers the
            // choice before the next tap.
            b.subAdress.performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }, { photo(a, b.selectIcon) }, { photo(a, b.selectImage) }, {})
        listOf("请输入企业名称", "请输入工商信息", "请输入公司信息", "请输入联系电话", "请输入联系人",
            "请选择地区", "请上传企业图标", "请上传企业背景", "请选择分类").zip(fills).forEach { (hint, fill) ->
            b.btnSubmit.performClick()
            assertEquals(hint, lastToast())
            fill()
        }
    }

    @Test
    fun memberSavesTheFilledFormAndANonMemberGetsTheBuyPage() {
        // The user signed in as "1" edits company "1". At first they are not a member, so
        // submitting opens the buy page instead of saving. After markPaid, the same submit saves
        // the form and closes the screen.
        val a = edit(Data("1", "", "简介", "9人", "G1", "X1", "王五", "13800000001", "10001", "分类1", "广东省-深圳市-南山区", "/static/i.png", "/static/b.png"))
        a.mDatabind.subTitle.setText("新名公司")
        assertEquals(Intent.ACTION_CHOOSER, grantStorage(a, a.mDatabind.wenjian).action)
        a.mDatabind.btnSubmit.performClick()
        waitFor("buy page") { nextStarted()?.component?.className == ErKaiBuyActivity::class.java.name }
        server.markPaid("1")
        shadowOf(a.contentResolver).registerInputStreamSupplier(Uri.parse("file:///i.png")) { "new icon".byteInputStream() }
        photo(a, a.mDatabind.selectIcon)
        a.mDatabind.btnSubmit.performClick()
        waitFor("save") { a.isFinishing }
        assertTrue(texts(loaded("1", 1).mDatabind.root).containsAll(listOf("新名公司", "联系人：王五", "分类1", "广东省-深圳市-南山区")))
        // Reads the saved company back from the server and pulls the icon url out of the JSON. Its
        // content must be the bytes registered for the picked file uri, which shows the new icon
        // was uploaded.
        val icon = Regex("\"icon\":\"([^\"]+)").find(URL("${server.baseUrl}/?ct=azqiye&ac=user_info&qiye_id=1").readText())!!
        assertEquals("new icon", URL(icon.groupValues[1]).readText())
    }
}
