package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.elvonex.core.beans.Nav
import com.elvonex.core.constants.GlobalKeys
import com.tellerel.core.activities.BrowserActivity
import java.io.Serializable

fun Fragment.checkLogin(): Boolean = AccountUtils.checkLogin(this)

/**
 * Starts cls with each pair put as an intent extra (String, Int, Long, Boolean or Serializable
 * values; null values are left out).
 */
fun Context.launchActivity(cls: Class<*>, vararg extras: Pair<String, Any?>) {
    val intent = Intent(this, cls)
    for ((key, value) in extras) {
        when (value) {
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
        }
    }
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Context.goActivity(cls: Class<*>, vararg extras: Pair<String, Any?>) = launchActivity(cls, *extras)

fun starterActivity(context: Context, cls: Class<*>, extras: Array<out Pair<String, Any?>>) =
    context.launchActivity(cls, *extras)

/**
 * Opens a nav entry's url in the in-app browser, titled with its name. Entries with login 1 need
 * a signed-in user first.
 */
fun Context.starterNav(nav: Nav) {
    if (nav.login == 1 && !AccountUtils.checkLogin(this)) return
    launchActivity(BrowserActivity::class.java, GlobalKeys.title to nav.name, GlobalKeys.url to nav.url)
}

fun ImageView.loadImage(context: Context, url: String?) = ImageUtils.loadImage(this, url)

fun loadImage(view: ImageView, url: String?) = ImageUtils.loadImage(view, url)

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

infix fun View.visible(visible: Boolean) = ViewUtils.setVisible(this, visible)
