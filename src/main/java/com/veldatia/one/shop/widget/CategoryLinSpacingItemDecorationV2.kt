/*
 * Gives list items a fixed top gap and side gaps that alternate by adapter position: odd positions
 * get only a right margin, and even positions get a left margin plus a right space.
 */
package com.veldatia.one.shop.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class CategoryLinSpacingItemDecorationV2(private val marge: Int, private val top: Int, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        val dataSize = parent.getChildAdapterPosition(view)

        // Position 3 gives 3 % 2 == 1, so left is 0 and right is marge. Position 2 takes the else
        // branch, so left is marge and right is space. A position of -1 gives -1 % 2 == -1 in
        // Kotlin, which also falls to the else branch.
        if (dataSize % 2 == 1) {
            outRect.top = top
            outRect.left = 0
            outRect.right = marge
        } else {
            outRect.top = top
            outRect.left = marge
            outRect.right = space
        }
    }

}
