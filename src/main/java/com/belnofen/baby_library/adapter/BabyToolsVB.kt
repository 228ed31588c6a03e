/*
 * Binds a baby tool tile that shows its name, icon and an optional badge, and turns a tap on the
 * tile into a SchemeEvent posted on the default EventBus. The baby passed to setBaby is read only
 * when a tile is tapped. It supplies the id and month for the vaccine and feed record schemes
 * without needing the rows to be bound again.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.model.SchemeEvent
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.other.BabyItemInformation
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

/**
 *desc   : 工具
 */
class BabyToolsVB : ItemViewBinder<BabyItemInformation.BabyTools, SimpleRcvViewHolder>() {
    /**
     * 当前baby 数据 这里未做数据更新时实时通知处理 确保 不是异步数据加载问题即可
     */
    private var baby: BabyItemInformation? = null
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_baby_tools, parent, false)
        return SimpleRcvViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BabyItemInformation.BabyTools) {
        val textView = holder.getView<TextView>(R.id.tv_baby_tools)
        textView.text = item.name
        holder.getView<ImageView>(R.id.ic_baby_tools)?.load(item?.img)
        val badgeButton = holder.getView<SuperButton>(R.id.sbt_badge)
        // The badge is shown only when mark is non-empty, so a null or empty mark hides it.
        badgeButton?.visibility = if (TextUtils.isEmpty(item.mark).not()) View.VISIBLE else View.GONE
        badgeButton?.text = item.mark
        holder.itemView?.setOnAvoidMultipleClickListener {
            // Each matched code returns early, so the generic post at the end fires only for codes
            // not listed here.
            when (item.code) {
                "vaccine" -> {
                    // Vaccine and feed record ignore item.url and build the target from the
                    // current baby, with an empty title.
                    EventBus.getDefault().post(SchemeEvent(holder.itemView.context, "", "boohee://baby_vaccine/${baby?.id}"))
                    return@setOnAvoidMultipleClickListener
                }
                "feed_record" -> {
                    EventBus.getDefault().post(SchemeEvent(holder.itemView.context, "", "boohee://baby_feed_list/${baby?.id}/${baby?.month}"))
                    return@setOnAvoidMultipleClickListener
                }
                "food_plan" -> {
                    // A non-empty tip blocks navigation: the tip is shown as a toast and no event
                    // is posted.
                    if (TextUtils.isEmpty(item.tip).not()) {
                        BHToastUtil.show(item.tip)
                        return@setOnAvoidMultipleClickListener
                    }
                    EventBus.getDefault().post(SchemeEvent(holder.itemView.context, item.name, item.url))
                    return@setOnAvoidMultipleClickListener
                }
            }
            // Fallback for any other code: posts item.url with an empty title, whereas food_plan
            // passes item.name as the title.
            EventBus.getDefault().post(SchemeEvent(holder.itemView.context, "", item.url))
        }
    }

    fun setBaby(babyItemInformation: BabyItemInformation?) {
        baby = babyItemInformation
    }
}
