/*
 * A single-method callback interface through which implementers handle the request to close the
 * tips view.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget.callback

interface ILightFastTipsViewListemer {

    // 关闭轻断食提示界面
    fun closeFastTipsView()

}
