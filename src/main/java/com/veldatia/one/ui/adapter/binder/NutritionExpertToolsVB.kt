/*
 * Binds a HomeDietitianData card in one of three layouts: a live countdown when code equals
 * CODE_COUNT_DOWN, a name-only card for type "card_1", or name plus doc. The countdown subscribes
 * an observer to the shared BHTimingUtils.liveData ticker for the host lifecycle and redraws the
 * text through setTime until the end passes, then runs callBack. Each observer is kept in the
 * countdown view's keyed tag, so a recycled view drops its old subscription on rebind. Clicks go
 * through a permission check, then a VIP gate, then open fasting home or the item link.
 */
package com.veldatia.one.ui.adapter.binder

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.model.HomeDietitianData
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.router.toFastingHomeActivity
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class NutritionExpertToolsVB(val callBack: () -> Unit) : ItemViewBinder<HomeDietitianData, SimpleRcvViewHolder>() {

    companion object {
        const val CODE_COUNT_DOWN = "count_down"
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_nutrition_expert_tools, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeDietitianData) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val countdownV = holder.getView<TextView>(R.id.countdown_v)
        val docTv = holder.getView<TextView>(R.id.tv_doc)
        val vipIv = holder.getView<ImageView>(R.id.ivVip)

        val show = holder.getView<ImageView>(R.id.iv_health_tools)
        show?.let {
            ImageLoaderProxy.loadRoundedCorners(holder.itemView.context,item.icon, ViewUtils.dip2px(4f),0, it)
        }

        // The plain tag holds the current code, so setTime ignores ticks that reach a view after
        // it was rebound to another item.
        countdownV.tag = item.code
        @Suppress("UNCHECKED_CAST")
        (countdownV.getTag(R.id.countdown_v) as? Observer<Long>)?.let {
            BHTimingUtils.liveData?.removeObserver(it)
        }
        countdownV.setTag(R.id.countdown_v, null)
        if (item.code == CODE_COUNT_DOWN) {
            tvName.visibility = View.GONE
            // In countdown mode name carries the end date; an unparsable or already passed date
            // leaves the text empty with no subscription, and a context that isn't a
            // LifecycleOwner gets no live ticks either.
            val endDate = DateFormatUtils.string2date(item.name)
            countdownV.text = ""
            if (endDate != null && checkDownTime(endDate.time)) {
                val endTime = endDate.time
                if (holder.itemView.context is LifecycleOwner) {
                    val observer = Observer<Long> {
                        // The one-second shift delays completion: for an end of 12:00:00.000, a
                        // tick at 12:00:00.500 gives 500 and keeps waiting, while a tick at
                        // 12:00:01.000 gives 0, removing every observer of that lifecycle owner
                        // and running callBack.
                        val beginTime = System.currentTimeMillis() - 1000
                        if (endTime - beginTime <= 0) {
                            BHTimingUtils.liveData?.removeObservers(holder.itemView.context as LifecycleOwner)
                            callBack.invoke()
                        }
                        BHTimingUtils.nutritionExpertDownTime(beginTime,endTime){
                            setTime(countdownV,it)
                        }
                    }
                    countdownV.setTag(R.id.countdown_v, observer)
                    BHTimingUtils.liveData?.observe(holder.itemView.context as LifecycleOwner, observer)

                }
            }

            countdownV.visibility = View.VISIBLE
            docTv.visibility = View.VISIBLE

            docTv.text = item.doc
        } else {
            // Only "card_1" shows the name alone; any other type shows name as static text in the
            // countdown view plus the doc line.
            if (item.type == "card_1") {
                tvName.visibility = View.VISIBLE
                countdownV.visibility = View.GONE
                docTv.visibility = View.GONE

                tvName.setNoEmptyTextV2(item.name)
            } else {
                countdownV.visibility = View.VISIBLE
                docTv.visibility = View.VISIBLE
                tvName.visibility = View.GONE
                docTv.setNoEmptyTextV2(item.doc)
                countdownV.setNoEmptyTextV2(item.name)
            }
        }
        vipIv.visibility = if (item.check_vip) View.VISIBLE else View.GONE
        // The permission check comes first, then a non-VIP user tapping a VIP card goes to the pay
        // page; countdown cards open fasting home, and other cards open their link only when url
        // is non-null.
        holder.itemView?.setOnAvoidMultipleClickListener {
            if (!clickPermissionValidationV1()){
                return@setOnAvoidMultipleClickListener
            }
            if (item.check_vip && !UserInfoHelper.isVip) {
                SmartAnalysisPayActivity.start(holder.itemView.context, DietitianUrlUtils.getEasyUrl())
            } else {
                if (item.code == CODE_COUNT_DOWN) {
                    toFastingHomeActivity()
                    return@setOnAvoidMultipleClickListener
                }
                val url = item.url
                if (url != null) {
                    BooheeScheme.handleUrl(holder.itemView.context, item.getLink())
                    SensorsApi.app_view_dietitian_card(item.code)
                    if (url.contains("dietitian/travel")){
                        UserRepositoryV2.toDietitianTravel()
                    }
                }

            }
        }
    }


    fun setTime(textview: TextView, time: String) {
        if (textview.tag != CODE_COUNT_DOWN) return
        textview.text = time
    }

    /**
     * Takes the last liveData value as the current time when present, else the system clock: with
     * a current time of 1,000 and an end of 1,500 it returns true, and with an end of 1,000 it
     * returns false.
     */
    private fun checkDownTime(end: Long): Boolean {
        var current = System.currentTimeMillis()
        BHTimingUtils.liveData?.value?.let {
            current = it
        }
        val down = end - current
        Helper.showLog("checkDownTime diffTime $down")
        return down > 0
    }
}
