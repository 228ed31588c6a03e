/*
 * Lists local sleep tracks with an asset-loaded cover, name, a checkbox on the selected row and a
 * play or stop icon. A tap on another row selects it and marks it playing, while a tap on the
 * selected row flips isPause. Every tap rebinds the whole list, asks sleepPlay to start the
 * track's file and posts an AlarmMusicEvent.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.content.Context
import android.content.res.AssetManager
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.bean.alarm.SleepPlay
import com.veldatia.tools_library.sleep_record.entity.AlarmMusicEvent
import com.belnofen.common_library.model.sleep.LocalSleepMusic
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class SleepMusicVB(
    val sleepPlay: SleepPlay?,
) : ItemViewBinder<LocalSleepMusic, SimpleRcvViewHolder>() {

    /**
     * Starts at 0, so the first row is checked before any tap.
     */
    var selectPosition = 0

    /**
     * Starts true, so the play icon shows on every row until a tap.
     */
    var isPause = true

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_sleep_music, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: LocalSleepMusic
    ) {
        val context: Context = holder.itemView.context
        val assetManager: AssetManager = context.assets
        // A missing or unreadable asset is only logged, leaving whatever image the recycled holder
        // already had.
        try {
            val input = assetManager.open(item.img_url)
            // 使用BitmapFactory解码输入流为Bitmap对象
            val bitmap = input.use { BitmapFactory.decodeStream(it) }
            holder.getView<ImageView?>(R.id.ic_sleep)?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.getView<TextView?>(R.id.tv_sleep_name)?.text = item.name
        holder.getView<CheckBox?>(R.id.checkbox)?.isChecked = holder.layoutPosition == selectPosition
        // The stop icon appears only on the selected row while it is not paused.
        if (holder.layoutPosition == selectPosition && !isPause) {
            holder.getView<ImageView?>(R.id.ic_play)?.setImageResource(R.drawable.ic_music_stop)
        } else {
            holder.getView<ImageView?>(R.id.ic_play)?.setImageResource(R.drawable.ic_music_play)
        }

        holder.itemView.setOnAvoidMultipleClickListener {
            if (holder.layoutPosition != selectPosition) {
                selectPosition = holder.layoutPosition
                isPause = false
            } else {
                isPause = !isPause
            }
            // Rebinding every row updates the checkbox and icon of both the old and the new
            // selected row.
            adapter.notifyDataSetChanged()
            // startPlay gets the file on every tap, including pause toggles; isPause is not passed
            // to it.
            sleepPlay?.startPlay(item.file_url)
            EventBus.getDefault()
                .post(AlarmMusicEvent(item))
        }
    }

}
