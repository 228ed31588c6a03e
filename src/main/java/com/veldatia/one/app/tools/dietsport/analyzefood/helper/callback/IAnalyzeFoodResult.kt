/*
 * Lets a helper ask its hosting screen to close itself.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.helper.callback

import com.belnofen.common_library.base.helper.IMVPListener

interface IAnalyzeFoodResult : IMVPListener {

    fun finishActivity()
}
