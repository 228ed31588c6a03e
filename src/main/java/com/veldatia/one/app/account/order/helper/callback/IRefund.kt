/*
 * Marker interface that adds no members beyond those inherited from IMVPListener.
 */
package com.veldatia.one.app.account.order.helper.callback

import com.belnofen.common_library.base.helper.IMVPListener

interface IRefund : IMVPListener
