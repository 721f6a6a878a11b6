// Stand-in for Anko (org.jetbrains.anko): the dimension and text-colour helpers this app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat

/** [value] dp in pixels, as Anko rounds it (truncated). */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/** Write-only: sets the text colour from a colour resource. */
var TextView.textColorResource: Int
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("textColorResource has no getter")
    set(colorRes) = setTextColor(ContextCompat.getColor(context, colorRes))
