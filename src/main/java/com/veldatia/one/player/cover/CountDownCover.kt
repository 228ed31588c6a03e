/*
 * Shows the remaining play time in a TextView, computed as duration minus current position on each
 * timer tick. Setting a new data source clears the chosen time format, publishes the source into
 * the group value under "data_source" and shows a zero time. The format is then fixed from the
 * first positive duration that comes in.
 */
package com.veldatia.one.player.cover

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.veldatia.one.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.player.OnTimerUpdateListener
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.utils.TimeUtil

class CountDownCover(context: Context) : BaseCover(context), OnTimerUpdateListener {

    /**
     * Stays null until onReceiverBind runs; updateUI writes no text while it is null.
     */
    var tvTime: TextView? = null
    private var mTimeFormat: String? = null

    override fun onReceiverBind() {
        super.onReceiverBind()
        tvTime = getView().findViewById(R.id.tvTime)
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onTimerUpdate(curr: Int, duration: Int, bufferPercentage: Int) {
        updateUI(curr, duration)
    }


    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET -> {
                //当设置视频源的时候重新设置格式化
                mTimeFormat = null
                bundle?.run {
                    // Taken from the event bundle and stored in the receiver group's shared
                    // values, so other code that reads the same group can get the current source.
                    val dataSource: DataSource = bundle.getSerializable("serializable_data") as DataSource
                    groupValue.putObject("data_source", dataSource)
                }

                // A duration of 0 leaves the format unset, so the next tick with a real duration
                // still picks it.
                updateUI(0, 0)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateCoverView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_count_down_cover, null)
    }

    private fun updateUI(curr: Int, duration: Int) {
        // The format is picked once from the first positive duration seen after a reset and then
        // kept until the next data source.
        if (mTimeFormat == null && duration > 0) {
            mTimeFormat = TimeUtil.getFormat(duration)
        }
        // Example: duration 90000 and curr 30000 give 60000 to format; before a format is fixed,
        // one is derived from this tick's duration.
        tvTime?.text = TimeUtil.getTime(mTimeFormat ?: TimeUtil.getFormat(duration), duration.toLong() - curr)
    }
}
