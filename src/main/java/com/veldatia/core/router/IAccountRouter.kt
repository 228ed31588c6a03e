/*
 * Account component's service contract, which opens the logout page with a params string.
 */
package com.veldatia.core.router

import android.content.Context

interface IAccountRouter : IRouterProvider {

    fun toLogoutActivity(context: Context, params: String)
}
