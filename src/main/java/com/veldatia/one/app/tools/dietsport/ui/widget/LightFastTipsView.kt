/*
 * Shows a closable tip for fasting days. When the close icon is tapped, it stores false in
 * GuidePreference under a key made of a fixed prefix plus the helper's record_on, hides itself and
 * tells the listener. Because the date is part of the key, closing the tip affects only that
 * record date. The view never reads this flag itself, so whether it appears is decided elsewhere.
 * setDietSportDataHelper should be called before the user can close the tip; until then the key is
 * built from the default helper created at construction.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.ui.widget.callback.ILightFastTipsViewListemer
import com.belnofen.common_library.utils.GuidePreference

class LightFastTipsView : FrameLayout {

    /**
     * Default instance until the owner passes in the shared helper; the close handlers read
     * whichever helper is current when tapped.
     */
    private var dietSportDataHelper = DietSportDataHelper()
    private var listener: ILightFastTipsViewListemer? = null

    /**
     * All three constructors inflate the same layout into this view and attach the same close
     * handler, so a change to the close behaviour has to be made in each one.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_light_fast_tips, this)
        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            // Reads record_on at tap time, so the flag is stored for the date being shown then,
            // not for the date at construction.
            GuidePreference.setValue("is_show_fasting_day_top_tip" + dietSportDataHelper.record_on, false)
            visibility = View.GONE
            listener?.closeFastTipsView()
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_light_fast_tips, this)
        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            GuidePreference.setValue("is_show_fasting_day_top_tip" + dietSportDataHelper.record_on, false)
            visibility = View.GONE
            listener?.closeFastTipsView()
        }
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_light_fast_tips, this)
        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            GuidePreference.setValue("is_show_fasting_day_top_tip" + dietSportDataHelper.record_on, false)
            visibility = View.GONE
            listener?.closeFastTipsView()
        }
    }

    fun setDietSportDataHelper(dataHelper: DietSportDataHelper) {
        dietSportDataHelper = dataHelper
    }

    fun setLightFastTipsViewListener(listener: ILightFastTipsViewListemer?) {
        this.listener = listener
    }
}
