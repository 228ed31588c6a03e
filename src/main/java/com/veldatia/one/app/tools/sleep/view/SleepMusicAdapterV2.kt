/*
 * Lists sleep music songs in a RecyclerView and marks which one is playing. setData stores the
 * SleepMusic object and copies its song list. Each bind loads the song's rounded image and name,
 * then compares the row position with startIndex and checks isPlaying to pick the play or pause
 * icon and to decide whether the countdown row shows. A tap on a song row calls switchMusic with
 * the song and position, and a tap on the countdown row calls switchCountdown; removeListener
 * drops the listener, so later taps do nothing.
 */
package com.veldatia.one.app.tools.sleep.view

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.model.sleep.SleepMusic
import com.veldatia.one.model.sleep.SleepMusicSong
import com.veldatia.one.widgets.widget.CountDownViewV2

class SleepMusicAdapterV2(listener: OnItemSleepMusicClickListener) :
    RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<SleepMusicSong> = ArrayList()
    private var mListener: OnItemSleepMusicClickListener? = null
    /**
     * Playback state read on each bind. While it is null, the state block is skipped, so the icon
     * and countdown visibility are not set and no countdown click listener is attached.
     */
    private var mSleepMusic: SleepMusic? = null

    init {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_sleep_music_v2, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val item = mList[position]
        item?.let {
            val img = holder?.getView<ImageView>(R.id.img_music)
            val name = holder?.getView<TextView>(R.id.tv_music_name)
            ImageLoaderProxy.loadRoundedCorners(img?.context, item.img_url, 12, img)
            name?.text = item.name

            holder?.getView<ConstraintLayout>(R.id.cl_music)?.setOnAvoidMultipleClickListener {
                mListener?.switchMusic(item, position)
            }
        }

        val countDownLayout = holder?.getView<LinearLayout>(R.id.ll_countdown)
        val countDownView = holder?.getView<CountDownViewV2>(R.id.countDownView)
        val img2 = holder?.getView<ImageView>(R.id.img_music_status)

        // Only the row whose position equals startIndex can show the pause icon and the countdown.
        // With startIndex 2 and isPlaying true, row 2 shows both, while rows 0, 1 and 3 get the
        // play icon and a hidden countdown. Every branch sets both views because row views are
        // reused.
        mSleepMusic?.let { music ->
            if (music.startIndex == position) {
                if (music.isPlaying) {
                    countDownLayout?.visibility = View.VISIBLE
                    img2?.setImageResource(R.drawable.img_sleep_music_pause)
                    countDownView?.setRemainingAndTotalTime(
                        music.header.countDownRemainingTime,
                        music.header.countDownTotalTime
                    )
                } else {
                    img2?.setImageResource(R.drawable.img_sleep_music_play)
                    countDownLayout?.visibility = View.GONE
                }
            } else {
                countDownLayout?.visibility = View.GONE
                img2?.setImageResource(R.drawable.img_sleep_music_play)
            }
            countDownLayout?.setOnAvoidMultipleClickListener {
                mListener?.switchCountdown()
            }
        }
    }

    /**
     * Rebinds all rows, so the icons and the countdown follow the new startIndex and isPlaying.
     */
    fun setData(sleepMusic: SleepMusic?) {
        mSleepMusic = sleepMusic
        mList.clear()
        sleepMusic?.sleepMusics?.let {
            mList.addAll(it)
        }
        this.notifyDataSetChanged()
    }

    fun removeListener() {
        mListener = null
    }

}
