package com.tellerel.core.uis

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space px between grid items: half on each side, all of it below.
 */
class SpaceItemDecoration(
    @Suppress("UNUSED_PARAMETER") context: Context?,
    private val space: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space / 2, 0, space / 2, space)
    }
}
