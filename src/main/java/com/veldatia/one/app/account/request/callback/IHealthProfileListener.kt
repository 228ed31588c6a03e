/*
 * Callback that receives a loaded HealthProfile, which may be null.
 */
package com.veldatia.one.app.account.request.callback

import com.belnofen.common_library.model.account.HealthProfile

interface IHealthProfileListener {

    fun getHealthProfile(data: HealthProfile?)
}
