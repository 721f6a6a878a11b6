// Stand-in for Layer's Kotlin helpers (per.goweii.layer.dialog.ktx): the content-view setter.
package per.goweii.layer.dialog.ktx

import android.view.View
import per.goweii.layer.popup.PopupLayer

fun <T : PopupLayer> T.contentView(contentView: View?): T = apply { setContentView(contentView) }
