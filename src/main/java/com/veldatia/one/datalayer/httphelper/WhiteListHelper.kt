/*
 * Caches the allowed-host list in memory and delivers it through ResponseData, calling
 * PassportRepository only while the cache is empty.
 */
package com.veldatia.one.datalayer.httphelper

import android.annotation.SuppressLint
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.PassportRepository
import com.belnofen.common_library.utils.ListUtil
import io.reactivex.functions.Consumer

object WhiteListHelper {

    var whiteList: MutableList<String> = mutableListOf()

    /**
     * 获取白名单
     */
    @SuppressLint("CheckResult")
    fun getHostList(response: ResponseData<List<String>>) {
        // A non-empty cache is returned with no request; two calls made while it is empty each
        // start a fetch.
        if (ListUtil.isEmpty(whiteList)) {
            PassportRepository.getAllowSite().subscribe(Consumer { result ->
                if (result.success && !ListUtil.isEmpty(result.data)) {
                    whiteList.clear()
                    whiteList.addAll(result.data)
                }
                response.onResponse(whiteList)
            }, HttpErrorConsumer { response.onResponse(whiteList) })
        } else {
            response.onResponse(whiteList)
        }
    }
}
