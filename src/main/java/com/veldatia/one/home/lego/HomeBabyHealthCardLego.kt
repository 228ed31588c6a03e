/*
 * Shows the baby home card with a fixed title and icon, fetches the baby summary, and on a click
 * opens either an empty-state screen or that baby's growth records. The card is registered on the
 * EventBus from bindEvent until clean, so each BabyInformationChangeEvent fetches the summary
 * again.
 */
package com.veldatia.one.home.lego

import android.view.ViewGroup

import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.BabyHealthRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.event.BabyInformationChangeEvent
import com.veldatia.one.model.home.BabyResult
import com.veldatia.one.model.home.ICardInfo
import com.veldatia.one.router.HomeCardRouter
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.layout_home_card_child.view.*

class HomeBabyHealthCardLego(val parent: ViewGroup,private val card: ICardInfo) : Lego<ICardInfo>(R.layout.layout_home_card_child, parent) {

    // Holds the last summary from getThumbInfo. It stays null until the first fetch succeeds, and
    // a later failed fetch leaves the old value in place.
    private var babyResult: BabyResult ?= null
    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.apply {
            tv_card_name.text = card.title()
            tv_card_action.text = ""
            iv_card_icon.setImageResource(R.drawable.ic_home_baby)
        }

        loadData()

        view!!.setOnClickListener {
            go()
        }
    }

    private fun loadData() {
        // Results arrive on the main thread and are tied to the lifecycle through bindToLifecycle.
        // Errors go to HttpErrorConsumer and leave babyResult unchanged.
        BabyHealthRepository.getThumbInfo().toObservable()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.compose(bindToLifecycle())
                ?.subscribe({
                    babyResult = it
                }, HttpErrorConsumer())
    }

    private fun go() {
        SensorsUtils.viewBaby(context)
        MobclickAgent.onEvent(context, "click_home_baby")
        // If no summary has loaded yet, a click only logs the two analytics events and opens no
        // screen.
        babyResult?.apply {
                // An id of zero or less opens the empty screen. For example, id 0 opens the empty
                // screen, while id 7 opens the growth records for 7.
                if (id <= 0) {
                HomeCardRouter.toBabyEmptyActivity()
            } else {
                HomeCardRouter.toBabyGrowthRecordActivity(id)
            }
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: BabyInformationChangeEvent) {
        loadData()
    }
}
