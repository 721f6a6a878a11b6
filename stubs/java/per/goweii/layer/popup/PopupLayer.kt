// Stand-in for Layer (per.goweii.layer.popup.PopupLayer): the content view shown in a PopupWindow
// that drops down from the target view, as wide as the target.
package per.goweii.layer.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

open class PopupLayer(private val targetView: View) {
    private var content: View? = null
    private var backgroundColor = Color.TRANSPARENT
    private var window: PopupWindow? = null

    fun setContentView(contentView: View?): PopupLayer = apply { content = contentView }

    fun getContentView(): View? = content

    fun setBackgroundColorInt(colorInt: Int): PopupLayer = apply {
        backgroundColor = colorInt
        window?.setBackgroundDrawable(ColorDrawable(colorInt))
    }

    val isShown: Boolean get() = window?.isShowing == true

    fun show() {
        if (isShown) return
        val view = content ?: throw IllegalStateException("PopupLayer has no content view")
        (view.parent as? ViewGroup)?.removeView(view)
        val width = if (targetView.width > 0) targetView.width else ViewGroup.LayoutParams.WRAP_CONTENT
        // Unlike the Layer library, which adds its layer views into the activity's own window,
        // this stub shows the content in a separate PopupWindow.
        window = PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(backgroundColor))
            isOutsideTouchable = true
            showAsDropDown(targetView)
        }
    }

    fun dismiss() {
        window?.dismiss()
        window = null
    }
}
