package com.veldatia.one.app.account.order.helper.callback

import com.veldatia.one.ui.helper.IMVPListener

/**
 * Marker interface that adds no members beyond IMVPListener.
 */
interface IRefund : IMVPListener
