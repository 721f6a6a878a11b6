/*
 * Sizes every cell of the six-span image grid from the image count alone: one image spans 6, two
 * span 3 each, and more span 2 so that three fit per row.
 */
package com.tellerel.core.pager.erkai.cehui

import androidx.recyclerview.widget.GridLayoutManager
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.ErKaiCeHuiBean

class ImageSpanSizeLookup(private val code: Code<ErKaiCeHuiBean>) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val imageCount = code.data!!.imgs.size
        return if (imageCount == 1) {
            6
        } else if (imageCount == 2) {
            3
        } else {
            2
        }
    }
}
