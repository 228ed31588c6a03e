/*
 * Renders each danmaku item as an inflated layout holding a round avatar and a text line.
 * onCreateViewHolder builds a Holder, and onBindViewHolder fills it from the item's tag and text.
 */
package com.veldatia.one.app.home.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.util.getMaxNumberWords
import de.hdodenhof.circleimageview.CircleImageView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer

class BarrageView(private val context: Context?) : ViewCacheStuffer<BarrageView.Holder>() {

    override fun onCreateViewHolder(viewType: Int): Holder {
        val layoutRes: Int = R.layout.item_barrage
        val view: View = LayoutInflater.from(context).inflate(layoutRes, null)

        return Holder(view)
    }

    override fun onBindViewHolder(
        viewType: Int,
        viewHolder: Holder?,
        danmaku: BaseDanmaku?,
        displayerConfig: AndroidDisplayer.DisplayerConfig?,
        paint: TextPaint?
    ) {
        danmaku?.let {

            if (danmaku.tag != null && viewHolder != null) {
                // The tag is cast straight to Drawable, so callers must store only a Drawable or
                // null there; any other type throws ClassCastException.
                viewHolder.avatar?.setImageDrawable(danmaku.tag  as Drawable)
            }

            // The text goes through getMaxNumberWords with 24 as the limit and is prefixed with
            // two spaces; a null text is passed on as null.
            viewHolder?.barrageText?.text = "  " + getMaxNumberWords(24, danmaku.text?.toString())
        }
    }


    class Holder(itemView: View) : ViewCacheStuffer.ViewHolder(itemView) {
        var avatar: CircleImageView = itemView.findViewById(R.id.avatar)
        var barrageText: TextView = itemView.findViewById(R.id.tv_barrage)
    }
}
