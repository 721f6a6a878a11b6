// Stand-in for rvdivider (com.littlejerk.rvdivider.builder.XGridBuilder): builds a grid
// RecyclerView.ItemDecoration with gaps of `spacing` dp between cells (and around them when
// includeEdge), painted with the horizontal and vertical line colours (each falling back to `color`).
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
    private var color = 0
    private var hLineColor: Int? = null
    private var vLineColor: Int? = null
    private var includeEdge = false
    private var verticalIncludeEdge = false

    fun setSpacing(dp: Float) = apply { spacing = (dp * context.resources.displayMetrics.density).toInt() }

    fun setColor(color: Int) = apply { this.color = color }

    fun setHLineColor(color: Int) = apply { hLineColor = color }

    fun setVLineColor(color: Int) = apply { vLineColor = color }

    fun setIncludeEdge(include: Boolean) = apply { includeEdge = include }

    /** Whether the vertical lines run through the crossings. */
    fun setVerticalIncludeEdge(include: Boolean) = apply { verticalIncludeEdge = include }

    fun build(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        val h = Paint().apply { color = hLineColor ?: this@XGridBuilder.color }
        val v = Paint().apply { color = vLineColor ?: this@XGridBuilder.color }

        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val grid = parent.layoutManager as? GridLayoutManager ?: return
            if (position == RecyclerView.NO_POSITION) return
            val spans = grid.spanCount
            val column = grid.spanSizeLookup.getSpanIndex(position, spans)
            val end = column + grid.spanSizeLookup.getSpanSize(position)
            val row = grid.spanSizeLookup.getSpanGroupIndex(position, spans)
            val s = spacing
            if (includeEdge) out.set(s - column * s / spans, if (row == 0) s else 0, end * s / spans, s)
            else out.set(column * s / spans, if (row > 0) s else 0, s - end * s / spans, 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val o = Rect()
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                getItemOffsets(o, child, parent, state)
                val (l, t, r, b) = listOf(child.left, child.top, child.right, child.bottom).map { it.toFloat() }
                val top = if (verticalIncludeEdge) t - o.top else t
                val bottom = if (verticalIncludeEdge) b + o.bottom else b
                c.drawRect(l - o.left, top, l, bottom, v)
                c.drawRect(r, top, r + o.right, bottom, v)
                c.drawRect(l, t - o.top, r, t, h)
                c.drawRect(l, b, r, b + o.bottom, h)
            }
        }
    }
}
