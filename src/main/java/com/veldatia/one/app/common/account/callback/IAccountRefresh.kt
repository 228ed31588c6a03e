/*
 * Callback that AccountManager invokes once its profile request delivers a response.
 */
package com.veldatia.one.app.common.account.callback

interface IAccountRefresh {

    fun refreshFinish()

}
