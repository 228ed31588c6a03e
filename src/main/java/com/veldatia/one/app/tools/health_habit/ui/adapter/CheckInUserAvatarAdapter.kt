package com.veldatia.one.app.tools.health_habit.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.health_habit.ui.adapter.callback.CheckInUserAvatarCallback

/**
 * The avatars of users who checked in to a habit, then one "more" item; any tap goes to the
 * check-in ranking through [callback].
 */
class CheckInUserAvatarAdapter(
        private val context: Context,
        private val dataList: List<String>,
        private val callback: CheckInUserAvatarCallback?
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_habit_checkin_avatar, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val avatar = holder.getView<ImageView>(R.id.avatar)
        if (position < dataList.size) {
            ImageLoaderProxy.load(context, dataList[position], R.drawable.img_default_avatar, avatar)
        } else {
            avatar.setImageResource(R.drawable.ic_habit_more)
        }
        avatar.setOnClickListener { callback?.clickAvatar() }
    }

    /** The last item is always the "more" button. */
    override fun getItemCount(): Int = dataList.size + 1
}
