/*
 * Host callbacks for CommonShareHelper_V2: closing the screen and supplying the share tag.
 */
package com.veldatia.one.app.common.share

import com.belnofen.common_library.base.helper.IMVPListener

interface ICommonShareListener : IMVPListener {
    fun finishActivity()
    fun providerShareTag(): String?
}
