/*
 * Spaces grid cells evenly: each gap between two columns sums to spacePx, and every row after the
 * first gets spacePx / 4 above it.
 */
package com.jalvanor.dashboard.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the columns of a grid, and between its rows.
 */
class GrideSpaceItemDecoration(private val spacePx: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // For spacePx 20 and spanCount 3, left/right come out as 0/14, 6/7 and 13/0, so each inner
        // gap sums to 20.
        outRect.left = column * spacePx / spanCount
        outRect.right = spacePx - (column + 1) * spacePx / spanCount
        if (position >= spanCount) outRect.top = spacePx / 4
    }
}
