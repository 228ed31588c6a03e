/*
 * Adds no members to IMVPListener; it only gives implementers a separate type.
 */
package com.veldatia.one.app.account.helper.callback

import com.belnofen.common_library.base.helper.IMVPListener

interface IRefund : IMVPListener
