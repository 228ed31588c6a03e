/*
 * Fetches the health-manager card list from HealthyRepository and publishes it through a one-shot
 * live event, and sends a card list back to the server, running a caller callback when the server
 * confirms it. Both calls run in coroutineSupport and show a loading indicator for the whole
 * request. They toast the server message on a non-null unsuccessful response and pass any
 * exception to handleError.
 */
package com.veldatia.one.app.home.ui.viewmodel

import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.home.HealthModel
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch
import java.util.HashMap

class HealthManagerVM : BHVM() {
    val cards = SingleLiveEvent<List<HealthModel>>()

    fun loadData() {
        coroutineSupport.launch {
            try {
                showLoading()
                val response = HealthyRepository.healthManageCards()
                // A null response fails this check, so it ends below without a toast; only a
                // non-null failed response shows its message.
                if (response?.isSuccessful() == false) {
                    BHToastUtil.show(response.message())
                }
                // Only a successful response carries usable data
                val items = response?.takeIf { it.isSuccessful() }?.data ?: return@launch
                // An empty list leaves cards untouched, so observers get no event rather than an
                // empty list.
                if (ListUtil.isEmpty(items)) return@launch

                cards.value = items
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            } finally {
                dismissLoading()
            }
        }
    }

    fun updateCards(mutableList: MutableList<HealthModel>, block: () -> Unit) {
        val body = HashMap<String, Any>()
        // The whole card list is sent under the single key "codes".
        body["codes"] = mutableList
        coroutineSupport.launch {
            try {
                showLoading()
                val requestBody = body.toRequestBody()
                val response = HealthyRepository.updateHealthManageCards(requestBody)
                if (response?.isSuccessful() == false) {
                    BHToastUtil.show(response.message())
                }
                val result = response?.takeIf { it.isSuccessful() } ?: return@launch
                // block runs only when the response is successful and its status flag is true;
                // otherwise the caller hears nothing back.
                if (result.status) {
                    block()
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            } finally {
                dismissLoading()
            }
        }
    }

}
