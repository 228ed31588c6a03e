/*
 * Shows a horizontal row of equal-width, rounded-corner ad images, one per CommunityAds item, and
 * opens the ad's jump URL when its image is tapped. setData rebuilds the row from scratch on every
 * call and hides the view for a null or empty list. onClick reads the URL back from the tapped
 * view's tag.
 */
package com.veldatia.one.app.discover.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.model.community.CommunityAds
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class NewResourcesLayoutView : LinearLayout, View.OnClickListener {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = HORIZONTAL
    }

    fun setData(data: List<CommunityAds>?) {
        removeAllViews()
        if (data.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        data.forEachIndexed { index, communityAds ->
            val imageView = ImageView(context)
            val layoutParams = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1.0f
            // Only the last image of a multi-image row gets a 10dp left gap. With three ads, index
            // 2 gets the margin and indexes 0 and 1 get none, and a single ad gets none.
            if (data.size > 1 && index == data.size - 1) {
                layoutParams.setMargins(ViewUtils.dip2px(10f), 0, 0, 0)
            }
            imageView.layoutParams = layoutParams
            ImageLoaderProxy.loadRoundedCorners(context, communityAds.big_img_url, 12, 0, imageView)
            // The jump URL is kept on the view tag so that the one shared onClick can find it for
            // whichever image was tapped.
            imageView.tag = communityAds.jump_url
            addView(imageView)
            imageView.setOnClickListener(this)
        }
        visibility = if (data.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val url = v?.tag as? String

        if (url != null) {
            BooheeScheme.recommendHandleUrl(context, url)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
