package com.tellerel.core

import android.graphics.Bitmap
import android.graphics.Canvas
import com.tellerel.core.pager.erkai.home.ErKaiHomeFragment
import com.tellerel.core.pager.home.MainActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the stand-in server, then the launcher run the way Robolectric hosts
 * it until its first tab has loaded; prints the texts on screen and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartApp : ErKaiTest() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the first tab's posts") {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ErKaiHomeFragment>().any { it.adapter.data.isNotEmpty() }
        }
        val root = activity.window.decorView
        println(texts(activity).filter { it.isNotBlank() }.joinToString("\n"))
        val png = File(System.getProperty("erkai.screenshot", "target/erkai-home.png")).apply { parentFile?.mkdirs() }
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            .compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        println("screenshot: ${png.absolutePath}")
    }
}
