// Stand-in for rvdivider (com.littlejerk.rvdivider.builder.XGridBuilder): builds a grid
// RecyclerView.ItemDecoration with equal gaps of `spacing` dp between cells (and around them when
// includeEdge), painted with the horizontal/vertical line colours (each falling back to `color`).
package com.littlejerk.rvdivider.builder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class XGridBuilder(private val context: Context) {
    private var spacing = 0
    private var color: Int? = null
    private var hLineColor: Int? = null
    private var vLineColor: Int? = null
    private var includeEdge = false
    private var verticalIncludeEdge = false

    fun setSpacing(dpValueSpacing: Float): XGridBuilder = apply {
        spacing = (dpValueSpacing * context.resources.displayMetrics.density).toInt()
    }

    fun setColor(color: Int): XGridBuilder = apply { this.color = color }

    fun setHLineColor(hLineColor: Int): XGridBuilder = apply { this.hLineColor = hLineColor }

    fun setVLineColor(vLineColor: Int): XGridBuilder = apply { this.vLineColor = vLineColor }

    fun setIncludeEdge(includeEdge: Boolean): XGridBuilder = apply { this.includeEdge = includeEdge }

    /** Whether the crossings of the lines belong to the vertical lines. */
    fun setVerticalIncludeEdge(verticalIncludeEdge: Boolean): XGridBuilder =
        apply { this.verticalIncludeEdge = verticalIncludeEdge }

    fun build(): RecyclerView.ItemDecoration =
        GridDivider(spacing, hLineColor ?: color, vLineColor ?: color, includeEdge, verticalIncludeEdge)
}

private class GridDivider(
    private val spacing: Int,
    hColor: Int?,
    vColor: Int?,
    private val includeEdge: Boolean,
    private val verticalOwnsCrossings: Boolean
) : RecyclerView.ItemDecoration() {
    private val hPaint = hColor?.let { Paint().apply { color = it } }
    private val vPaint = vColor?.let { Paint().apply { color = it } }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val manager = parent.layoutManager as? GridLayoutManager
        if (position == RecyclerView.NO_POSITION) return
        val spans = manager?.spanCount ?: 1
        val lookup = manager?.spanSizeLookup
        val column = lookup?.getSpanIndex(position, spans) ?: 0
        val size = lookup?.getSpanSize(position) ?: 1
        val row = lookup?.getSpanGroupIndex(position, spans) ?: position
        val s = spacing
        if (includeEdge) {
            outRect.left = s - column * s / spans
            outRect.right = (column + size) * s / spans
            outRect.top = if (row == 0) s else 0
            outRect.bottom = s
        } else {
            outRect.left = column * s / spans
            outRect.right = s - (column + size) * s / spans
            outRect.top = if (row > 0) s else 0
            outRect.bottom = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val offsets = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            getItemOffsets(offsets, child, parent, state)
            val l = child.left.toFloat()
            val t = child.top.toFloat()
            val r = child.right.toFloat()
            val b = child.bottom.toFloat()
            // Crossings go to the vertical lines (full height) or to the horizontal ones (full width).
            val vt = if (verticalOwnsCrossings) t - offsets.top else t
            val vb = if (verticalOwnsCrossings) b + offsets.bottom else b
            val hl = if (verticalOwnsCrossings) l else l - offsets.left
            val hr = if (verticalOwnsCrossings) r else r + offsets.right
            vPaint?.let {
                if (offsets.left > 0) c.drawRect(l - offsets.left, vt, l, vb, it)
                if (offsets.right > 0) c.drawRect(r, vt, r + offsets.right, vb, it)
            }
            hPaint?.let {
                if (offsets.top > 0) c.drawRect(hl, t - offsets.top, hr, t, it)
                if (offsets.bottom > 0) c.drawRect(hl, b, hr, b + offsets.bottom, it)
            }
        }
    }
}
