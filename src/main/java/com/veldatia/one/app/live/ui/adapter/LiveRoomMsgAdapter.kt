/*
 * Binds live-room chat entries into one text view, and opens MsgInformDialog with the entry's
 * content_log_id on a long press. bindData gives the binding this binder and the entry, and
 * onLongClick later reads that entry back from the pressed view's tag.
 */
package com.veldatia.one.app.live.ui.adapter

import android.graphics.Color
import android.view.View
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveRoomMsgEntity
import com.veldatia.one.app.live.ui.dialog.MsgInformDialog
import com.veldatia.one.databinding.ItemLiveRoomMsgBinding
import com.belnofen.common_library.base.BaseItemViewBinder

class LiveRoomMsgAdapter @JvmOverloads constructor(val listener: ((Int) -> Unit)? = null) : BaseItemViewBinder<ItemLiveRoomMsgBinding, LiveRoomMsgEntity>(), View.OnLongClickListener {
   /**
    * Accent colour shared by system message text and the sender name prefix.
    */
   private val colorOne:Int = Color.parseColor("#6AEEE2")

   override fun getLayoutId(): Int {
       return R.layout.item_live_room_msg
   }


   override fun bindData(binding: ItemLiveRoomMsgBinding, data: LiveRoomMsgEntity, pos: Int) {
       // Gives the layout's bindings this binder as the long-click handler and the entry as the
       // tag.
       binding.click = this
       binding.tag = data
       // System messages show only their content, in the accent colour. Every other type shows
       // "name:" in the accent colour, followed by the content in white.
       if (data.type == "system_message") {
           binding.tvMsg.text = data.content.toString()
           binding.tvMsg.setTextColor(colorOne)
       } else {
           // The colour is reset to white on this branch because a recycled row may still carry
           // the accent colour from a system message.
           binding.tvMsg.setTextColor(getColor(R.color.common_white))
           SpanUtils.with(binding.tvMsg).append(data.user_name + ":")
               .setForegroundColor(colorOne)
               .append(data.content.toString())
               .create()
       }
   }

   override fun onLongClick(v: View?): Boolean {
       // A tag that is not a LiveRoomMsgEntity, or a null view, skips the dialog and goes straight
       // to returning false.
       val data = v?.tag as? LiveRoomMsgEntity
       if (data != null) {
           when {
               // Only the container of a non-system message opens the dialog.
               v?.id == R.id.layout_container && data.type != "system_message" -> MsgInformDialog.newInstance(data.content_log_id).show(mContext)
               else -> {

               }
           }
       }
       // Returning false leaves the long press unconsumed.
       return false
   }
}
