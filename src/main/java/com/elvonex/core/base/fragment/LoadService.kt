package com.elvonex.core.base.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Wraps a page's root view: the page stays hidden behind a loading bar until showSuccess, once
 * its data is in. Tapping the loading bar calls onRetry.
 */
class LoadService(private val page: View, onRetry: () -> Unit) {

    private val loading = ProgressBar(page.context).apply { setOnClickListener { onRetry() } }

    val view: FrameLayout = FrameLayout(page.context).apply {
        addView(page, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        addView(loading, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
    }

    init {
        page.visibility = View.INVISIBLE
    }

    fun showSuccess() {
        page.visibility = View.VISIBLE
        loading.visibility = View.GONE
    }

    fun setLoading(show: Boolean) {
        loading.visibility = if (show) View.VISIBLE else View.GONE
    }
}
