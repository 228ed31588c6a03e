/*
 * Floating view that inflates its layout binding into itself and registers itself as its own
 * FloatViewListener. Removing it hides it, and clicking it opens the live player screen; touch
 * events are ignored.
 */
package com.veldatia.one.app.shop.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.veldatia.core.router.liveRouter
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setGone
import com.veldatia.one.databinding.ViewGoodsDetailLiveBinding
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.floatview.FloatView
import com.belnofen.common_library.widgets.floatview.FloatViewListener

class ShopGoodsDetailLiveView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FloatView(context, attrs, defStyleAttr), FloatViewListener {

    /**
     * Property initializers and init blocks run in declaration order, so the binding's root is
     * attached before initView sets the listener and margin.
     */
    private val binding = ViewGoodsDetailLiveBinding.inflate(LayoutInflater.from(context)).also {
        addView(it.root)
    }

    init {
        initView()
    }

    private fun initView() {
        setFloatViewListener(this)
        // The 16dp edge margin is converted to pixels for the current screen density.
        setMarginEdge(ViewUtils.dip2px(16f))
    }

    override fun onRemove(magnetView: FloatView?) {
        setGone()
    }

    override fun onClick(magnetView: FloatView?) {
        // Clicks are dropped unless isValid() accepts the view passed in.
        if (magnetView.isValid().not()) {
            return
        }
        liveRouter().toLivePlayerActivity()
    }

    override fun onTouch(event: MotionEvent?) {
    }
}
