/*
 * Shows a list of video posts in a RecyclerView, each item with its cover image and play icon, and
 * hands playback to a ListPlayHelper. Construction builds a ReceiverGroup holding a
 * TimelineControllerCover, registers that group on the shared AssistPlayer and then creates the
 * helper with it. Each bind resets the item's player container and tags it with a VideoData; a tap
 * on the item plays that position in this container. The first bind can start playback once on its
 * own, and addAll appends posts and reports only the inserted range.
 */
package com.veldatia.one.player

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.player.cover.TimelineControllerCover
import com.kk.taurus.playerbase.receiver.GroupValue
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.veldatia.core.player.AssistPlayer

class VideoListPlayAdapter(val list: MutableList<PostViewModel> = mutableListOf(),
                           val recyclerView: RecyclerView) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    lateinit var listPlayHelper: ListPlayHelper
    lateinit var receiverGroup: ReceiverGroup
    /**
     * Set by the first bind whatever its position, so autoplay happens only if position 0 is the
     * first item ever bound.
     */
    private var init = false

    init {
        val groupValue = GroupValue()
        receiverGroup = ReceiverGroup(groupValue)
        receiverGroup.run {
            addReceiver("controller_cover", TimelineControllerCover(recyclerView.context))
            this.groupValue.putBoolean("controller_top_enable", true)
        }
        AssistPlayer.get().setReceiverGroup(receiverGroup)
        listPlayHelper = ListPlayHelper(
            recyclerView,
            receiverGroup,
            false,
            true
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fullscreen_video_play, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        val data = list[position]
        holder.getView<ImageView>(R.id.ivCover)?.load(data.videoVM.coverImgUrl)
        holder.getView<ImageView>(R.id.ivCover)?.visibility = View.VISIBLE
        holder.getView<ImageView>(R.id.ivPlay)?.visibility = View.VISIBLE
        // A recycled holder may still hold views from an earlier bind in this container, so it is
        // emptied before the new tag is set.
        holder.getView<ViewGroup>(R.id.one_video_intelligent_player).removeAllViews()
        holder.getView<ViewGroup>(R.id.one_video_intelligent_player).tag = VideoData(data.videoVM.url, data.videoVM.postID, "feed")
        holder.itemView.setOnClickListener {
            // The listener captures the position at bind time; addAll only appends, so positions
            // bound earlier keep pointing at the same post.
            listPlayHelper.playPosition(position, holder.getView<ViewGroup>(R.id.one_video_intelligent_player), false)
        }
        // Example: with 5 posts, the first bind is position 0, so it plays at once and fills the
        // controller cover with that post; later binds of position 0 do not start playback again.
        if (!init) {
            init = true
            if (position == 0) {
                listPlayHelper.playPosition(0,
                    holder.getView<ViewGroup>(R.id.one_video_intelligent_player), false)
                receiverGroup
                    .getReceiver<TimelineControllerCover>("controller_cover")?.updateUI(data)
            }
        }
    }

    fun addAll(list: List<PostViewModel>) {
        if (DataUtils.isEmpty(list)) {
            return
        }
        val oldSize = this.list.size
        this.list.addAll(list)
        // Example: with 3 posts, adding 2 notifies the range starting at 3 with a count of 2. An
        // empty input returns earlier without any notify.
        notifyItemRangeInserted(oldSize, list.size)
    }
}
