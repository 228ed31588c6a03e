/*
 * Loads the giveaway list for a price from OneRepository into a single-shot live value, then lets
 * a caller pick one benefit by position. Picking posts a SelectGiftEvent on the event bus and also
 * publishes the chosen id through selectEvent. checkPosition reads the most recently loaded list,
 * so it does nothing until getMerchandiseGiveawayData has stored a value.
 */
package com.veldatia.one.app.shop.helper

import com.veldatia.one.app.shop.entity.SelectGiftEvent
import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.shop.MerchandiseGiveawayList
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class MerchandiseGiveawayVM : BHVM() {
    var merchandiseGiveawayVM =
        SingleLiveEvent<MerchandiseGiveawayList>()
    var selectEvent = SingleLiveEvent<String>()
    fun getMerchandiseGiveawayData(price: Double) {
        coroutineSupport.launch {
            try {
                val merchandiseGiveawayList =
                    OneRepository.getMerchandiseGiveawayList(
                        price
                    )
                merchandiseGiveawayVM.value = merchandiseGiveawayList
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun checkPosition(position: Int) {
        // With no loaded list or null benefits, no event is posted and selectEvent is left
        // unchanged.
        merchandiseGiveawayVM.value?.benefits?.let { benefits ->
            val selectGiftEvent = SelectGiftEvent()
            selectGiftEvent.id = benefits.get(position).id
            EventBus.getDefault().post(selectGiftEvent)
            selectEvent.value = benefits.get(position).id
        }
    }
}
