package com.veldatia.one.app.shop.ui.widget

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holds one comment picture of the goods page.
 */
class CommentImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
