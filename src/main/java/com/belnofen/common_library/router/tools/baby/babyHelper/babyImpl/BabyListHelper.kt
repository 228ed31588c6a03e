/*
 * Fetches the baby list from RecordRepository on a lazily created CoroutineSupport and caches it
 * in list. isBabyListLoadSuccess records whether a successful response has ever arrived. Callers
 * get the result through IBabyListListener, and the two-argument overload either fetches again or
 * hands back the cached list at once. clearLocalBabyList empties the cache and resets the flag, so
 * a caller that chooses by that flag will fetch again.
 */
package com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl

import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.coroutine.IBHResponse
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.net.repository.RecordRepository
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object BabyListHelper {

    /**
     * Created on the first getBabyList call and reused for every later launch.
     */
    private var coroutineSupport: CoroutineSupport? = null
    /**
     * Null until the first successful response, then replaced by a new mutable copy of the results
     * on each later success.
     */
    var list: MutableList<BabyListResp.ResultBean>? = null

    /**
     * Exposed to Java as a static getter that returns the cached list object itself.
     */
    val babyListData: List<BabyListResp.ResultBean>? @JvmStatic get() = list

    var isBabyListLoadSuccess = false

    /**
     * 预先拉取 宝贝列表
     */
    fun getBabyList(listener: IBabyListListener?) {
        if (coroutineSupport == null) {
            coroutineSupport = CoroutineSupport()
        }
        coroutineSupport?.launch {
            try {
                // A failed response shows its message as a toast and becomes null, so the cached
                // list below is left as it was.
                val babyListResp: IBHResponse? = (RecordRepository.getBabyList() as IBHResponse?)?.let {
                    if (it.isSuccessful()) {
                        it
                    } else {
                        BHToastUtil.show(it.message())
                        null
                    }
                }
                (babyListResp as BabyListResp?)?.let {
                    // If results is null, the cache itself becomes null.
                    list = it.results?.toMutableList()
                }
                // This flag is set only when the response was successful; otherwise only a toast
                // was shown and the listener then gets the previously cached list.
                if (babyListResp != null) {
                    isBabyListLoadSuccess = true
                }
                if (listener != null) {
                    listener.getBabyListSuccess(list)
                }
            } catch (e: Exception) {
                // Any exception, including a failed cast, ends here, and the listener is not
                // called.
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun getBabyList(isLoadNet: Boolean, listener: IBabyListListener) {
        if (isLoadNet) {
            getBabyList(listener)
        } else {
            // Answers synchronously with whatever is cached, which is null if no load has ever
            // succeeded.
            listener.getBabyListSuccess(list)
        }
    }

    fun clearLocalBabyList() {
        // Clears the list in place, so anyone holding the babyListData reference also sees it
        // empty.
        list?.clear()
        isBabyListLoadSuccess = false
    }
}
