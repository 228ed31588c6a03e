/*
 * Holds the eating and fasting reminder switches. getData loads them from the repository, and
 * setData writes them back. The screen reads and edits mEating and mFasting between those two
 * calls.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.vm

import com.veldatia.core.http.handleError
import com.veldatia.one.datalayer.SeafarerRepository
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import kotlinx.coroutines.launch

class FastingSetVm : BHVM() {

    var isGetData = SingleLiveEvent<Boolean>()

    /**
     * Both flags start false and stay false until a non-null detail response arrives. setData
     * sends whatever they hold when it is called.
     */
    var mEating = false
    var mFasting = false


    fun getData() {
        coroutineSupport.launch {
            try {
                val rsp = SeafarerRepository.getCrd168Detail()
                rsp?.let {
                    mEating = it.need_notify_eating
                    mFasting = it.need_notify_fasting
                    // This fires only after both flags are assigned. A null response leaves the
                    // flags and this event untouched.
                    isGetData.value = true
                }
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }

    }

    fun setData() {
        coroutineSupport.launch {
            try {
                val params = HashMap<String, Any>()
                params["need_notify_eating"] = mEating
                params["need_notify_fasting"] = mFasting
                val rsp = SeafarerRepository.updateCrd168Notice(params.toRequestBody())
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }


}
