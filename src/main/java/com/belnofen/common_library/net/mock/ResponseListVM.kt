/*
 * Passes method lookups straight through to NetworkDataManager.getUrl.
 */
package com.belnofen.common_library.net.mock

import com.belnofen.common_library.jetpack.viewmodel.BHVM

class ResponseListVM : BHVM() {

    fun getUrl(method: String): List<String> {
        return NetworkDataManager.getUrl(method)
    }
}
