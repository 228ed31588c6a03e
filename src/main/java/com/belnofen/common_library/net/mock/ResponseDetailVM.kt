/*
 * Forwards detail-screen actions to NetworkDataManager for one method and URL.
 */
package com.belnofen.common_library.net.mock

import com.belnofen.common_library.jetpack.viewmodel.BHVM

class ResponseDetailVM : BHVM() {


    fun getResponse(method: String, url: String): String? {
        return NetworkDataManager.getResponse(method, url)
    }

    fun saveResponse(method: String, url: String, response: String?) {
        // Saving always switches replay on, so edited text takes effect on the next matching
        // request.
        NetworkDataManager.resetResponse(method, url, true)
        NetworkDataManager.saveResponseToMemory(method, url, response)
    }

    fun resetResponse(method: String, url: String) {
        NetworkDataManager.resetResponse(method, url, false)
    }
}
