/*
 * Shows a dismissible banner for one baby. setBaby loads the "baby_homepage" resource from
 * RecordRepository, and setContent decides visibility and binds the actions. Tapping the banner
 * posts a SchemeEvent carrying the resource value. The close icon hides the banner and reports the
 * close for the same baby id. Loading happens only inside a BaseActivity's coroutineSupport, so in
 * any other context the view keeps its inflated default state.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.handleError
import com.veldatia.core.model.SchemeEvent
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.baby.BabyResources
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.net.repository.RecordRepository
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class HomeBabyConfigurationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Inflates into this frame, so the later findViewById calls resolve the layout's children.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_home_baby_configuration, this)
    }

    /**
     * Does nothing if the context is not a BaseActivity or its coroutineSupport is null. A null
     * item or null id is sent as baby id 0.
     */
    fun setBaby(babyItemInformation: BabyItemInformation?) {
        context?.let {
            if (it is BaseActivity) {
                it.coroutineSupport?.launch {
                    try {
                        val response = RecordRepository.getBabyResources(
                            "baby_homepage",
                            babyItemInformation?.id ?: 0
                        )
                        // The same id, or 0, is passed on so the close request targets the record
                        // that was loaded.
                        setContent((response.data), babyItemInformation?.id ?: 0)
                    } catch (e: Exception) {
                        // On failure the view's visibility is left unchanged.
                        handleError(e)
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * A null resource or is_close hides the view. Otherwise the view shows the title and binds
     * both click actions, replacing those from any earlier call.
     */
    internal fun setContent(babyResources: BabyResources?, babyId: Int) {
        if (babyResources == null) {
            visibility = View.GONE
            return
        }
        if (babyResources.is_close) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_msg)?.text = babyResources.title
            setOnAvoidMultipleClickListener {
                // The click covers the whole view. The second argument is always empty, and the
                // resource value drives the event.
                EventBus.getDefault().post(SchemeEvent(context, "", babyResources.value))
            }
            findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
                // Hides at once, before the request, so a failed close request does not bring the
                // banner back.
                visibility = View.GONE
                context?.let {
                    if (it is BaseActivity) {
                        it.coroutineSupport?.launch {
                            try {
                                RecordRepository.closeBabyResources("baby_homepage", babyId)
                            } catch (e: Exception) {
                                handleError(e)
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }

        }


    }


}
