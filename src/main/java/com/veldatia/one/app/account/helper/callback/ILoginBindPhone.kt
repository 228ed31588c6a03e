/*
 * Extends IMVPListener with callbacks for a bind result, a chosen area code city and opening the
 * bind phone screen.
 */
package com.veldatia.one.app.account.helper.callback

import com.veldatia.one.model.city.CityBean
import com.belnofen.common_library.base.helper.IMVPListener
import org.json.JSONObject

interface ILoginBindPhone : IMVPListener {

    fun bindSuccess(`object`: JSONObject?)

    fun areaCode(city: CityBean)

    fun toBindPhoneActivity()
}
