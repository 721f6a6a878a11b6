package com.tellerel.core

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.elvonex.core.storage.MMKVConsts
import erkai.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs each test against a fresh stand-in server, with user "1" signed in unless a test signs out.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ErKaiTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        Utils.init(RuntimeEnvironment.getApplication())
        server = StubServer.start()
        System.setProperty("erkai.server", server.baseUrl)
        MMKVConsts.uid = "1"
    }

    /** Lets the requests still under way finish before the server goes. */
    @After
    fun stopServer() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }
        server.stop()
    }

    /** Runs the main looper, letting the server answer in between, until [done] holds. */
    fun waitFor(what: String = "the screen to load", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Taps [button], which must ask for the storage permission alone, grants it and answers the chooser that follows. */
    fun grantStorage(a: Activity, button: View): Intent {
        button.performClick()
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        shadowOf(a.application).grantPermissions(*asked.requestedPermissions)
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        return shadowOf(a).nextStartedActivityForResult.intent
    }

    /** Every text shown under [view], in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
