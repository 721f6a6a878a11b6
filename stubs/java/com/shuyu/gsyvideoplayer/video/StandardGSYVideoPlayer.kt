// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a plain
// view that holds the url and title given to setUp (and shows the title); it plays nothing.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var url: String? = null
        private set
    var title: String? = null
        private set
    var playTag: String = ""
    var playPosition: Int = -1

    private val titleTextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }.also { addView(it, LayoutParams(MATCH_PARENT, MATCH_PARENT)) }

    fun setUp(url: String?, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        this.title = title
        titleTextView.text = title
        return true
    }
}
