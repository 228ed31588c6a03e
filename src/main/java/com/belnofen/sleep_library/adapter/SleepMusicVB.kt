/*
 * Shows local sleep-music entries in the multitype list, each with an icon decoded from the app
 * assets, a name, a checkbox and a play or stop icon. selectPosition and isPause are playback
 * state held in the binder and shared by every row. A tap either moves the selection and marks it
 * playing, or toggles pause on the current row. It then redraws all rows, passes the file to
 * sleepPlay and posts an AlarmMusicEvent.
 */
package com.belnofen.sleep_library.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.model.sleep.LocalSleepMusic
import com.belnofen.sleep_library.R
import com.belnofen.sleep_library.alarm.SleepPlay
import com.belnofen.sleep_library.model.AlarmMusicEvent
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class SleepMusicVB(val sleepPlay: SleepPlay?) :
    ItemViewBinder<LocalSleepMusic, SimpleRcvViewHolder>() {
    /**
     * It starts at 0, so the first row is checked before any tap but shows the play icon, since
     * isPause starts true.
     */
    var selectPosition = 0
    var isPause = true
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_sleep_music,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: LocalSleepMusic) {
        val assets = holder.itemView.context.assets
        try {
            // img_url is opened as an asset path, and use closes the stream. A failure is only
            // printed, which leaves a recycled ImageView showing whatever bitmap it had before.
            val bitmap = assets.open(item.img_url).use { BitmapFactory.decodeStream(it) }
            holder.getView<ImageView>(R.id.ic_sleep)?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.getView<TextView>(R.id.tv_sleep_name)?.text = item.name

        holder.getView<CheckBox>(R.id.checkbox)?.isChecked = holder.layoutPosition == selectPosition
        // The stop icon appears only on the selected row while playback is not paused.
        if (holder.layoutPosition == selectPosition && !isPause) {
            holder.getView<ImageView>(R.id.ic_play)?.setImageResource(R.drawable.ic_music_stop)
        } else {
            holder.getView<ImageView>(R.id.ic_play)?.setImageResource(R.drawable.ic_music_play)
        }
        // A tap on the current row only flips isPause, yet startPlay still receives the same
        // file_url on every tap. notifyDataSetChanged rebinds all rows so their checkboxes and
        // icons follow the new state.
        holder.itemView.setOnAvoidMultipleClickListener {
            if (holder.layoutPosition != selectPosition) {
                selectPosition = holder.layoutPosition
                isPause = false
            } else {
                isPause = !isPause
            }
            adapter.notifyDataSetChanged()
            sleepPlay?.startPlay(item.file_url)
            EventBus.getDefault().post(AlarmMusicEvent(item))
        }
    }

}
