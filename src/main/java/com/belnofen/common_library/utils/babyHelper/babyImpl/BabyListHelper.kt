/*
 * Fetches the baby list over the network and caches it in list, which is shared by every caller.
 * The CoroutineSupport is created on the first fetch and reused afterwards. The listener is only
 * called once a response is handled; if an exception is thrown, it is passed to handleError and
 * the listener is not called.
 */
package com.belnofen.common_library.utils.babyHelper.babyImpl

import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.net.repository.RecordRepository

import kotlinx.coroutines.launch

object BabyListHelper {

    private var coroutineSupport: CoroutineSupport? = null
    /**
     * Replaced, not merged, on each successful load. It becomes null if the response has no
     * results.
     */
    var list: MutableList<BabyListResp.ResultBean>? = null
    var isBabyListLoadSuccess: Boolean = false

    @JvmStatic
    @get:JvmStatic
    val babyListData: MutableList<BabyListResp.ResultBean>?
        get() {
            return list
        }

    /**
     * 加载宝宝信息
     */

    fun getBabyList(listener: IBabyListListener?) {
        if (coroutineSupport == null) {
            coroutineSupport = CoroutineSupport()
        }
        coroutineSupport?.launch {
            try {
                val result = RecordRepository.getBabyList()
                // An unsuccessful response shows its message as a toast. A null result gives null
                // data with no toast.
                val data = if (result?.isSuccessful() == true) result else {
                    result?.let { BHToastUtil.show(it.message()) }
                    null
                }

                data?.let {
                    // toMutableList builds a new list, so earlier references keep the old
                    // contents.
                    list = it.results?.toMutableList()
                }

                // Set only after a successful response. On failure the listener gets the previous
                // list.
                isBabyListLoadSuccess = data != null

                listener?.getBabyListSuccess(list)

            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun getBabyList(isLoadNet: Boolean, listener: IBabyListListener) {
        if (isLoadNet) {
            getBabyList(listener)
        } else {
            listener.getBabyListSuccess(list)
        }
    }

    fun clearLocalBabyList() {
        // Empties the cached list in place, which also affects anyone holding the same list from
        // babyListData.
        list?.clear()
        isBabyListLoadSuccess = false
    }
}
