/*
 * Shows one configurable baby resource entry as a rounded card: setContent fills the title, hides
 * the view for a null or closed resource, and wires two actions. Tapping the card posts a
 * SchemeEvent carrying the resource value on the default EventBus; tapping the close icon hides
 * the card at once and broadcasts a close event for other listeners.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.model.SchemeEvent
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyResourcesCloseEvent
import com.belnofen.common_library.model.baby.BabyResources

import de.greenrobot.event.EventBus

/**
 * @description  宝宝配置项目
 */
class BabyConfigurationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_baby_configuration, this@BabyConfigurationView)
        setBackgroundResource(R.drawable.shape_rect_f5f6fa_corner_12)
    }

    fun setContent(babyResources: BabyResources?) {
        if (babyResources == null) {
            visibility = View.GONE
            return
        }
        if (babyResources.is_close) {//关闭
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_msg)?.text = babyResources.title
        // Listeners are reattached on every setContent call, so the latest resource's value is the
        // one posted.
        this@BabyConfigurationView.setOnAvoidMultipleClickListener {
            EventBus.getDefault().post(SchemeEvent(context, "", babyResources.value))
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            // The view hides itself before the event is sent, so the card disappears whether or
            // not anything handles the event.
            visibility = View.GONE
            EventBusManager.sendEvent(context, "baby_resources_close_event", BabyResourcesCloseEvent(true))
        }
    }
}
