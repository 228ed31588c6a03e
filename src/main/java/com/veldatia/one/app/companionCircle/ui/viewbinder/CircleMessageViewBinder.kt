/*
 * Binds a message board entry into item_circle_message, filling the nickname, record time and
 * content through TextUtil.safeSetText. It then passes the comment view to
 * TimeLineUtility.addLinks.
 */
package com.veldatia.one.app.companionCircle.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.TextUtil
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.utils.TimeLineUtility
import com.belnofen.common_library.model.companionCircle.MessageBoardList
import me.drakeet.multitype.ItemViewBinder

class CircleMessageViewBinder : ItemViewBinder<MessageBoardList, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_circle_message, parent, false))
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MessageBoardList) {
        TextUtil.safeSetText(holder.getView(R.id.tv_nickname), item.nickname)
        TextUtil.safeSetText(holder.getView(R.id.tv_time), item.record_on)
        TextUtil.safeSetText(holder.getView(R.id.tv_comment), item.content)
        (holder.getView(R.id.tv_comment) as TextView).linksClickable = false
        TimeLineUtility.addLinks(holder.getView(R.id.tv_comment))
    }


}
