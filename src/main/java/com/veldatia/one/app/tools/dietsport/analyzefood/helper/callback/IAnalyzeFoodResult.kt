package com.veldatia.one.app.tools.dietsport.analyzefood.helper.callback

import com.veldatia.one.ui.helper.IMVPListener

interface IAnalyzeFoodResult : IMVPListener {

    fun finishActivity()
}
