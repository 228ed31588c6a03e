/*
 * Shows the photo being recognised while a FoodDiscernHelper runs an animation on img_discern.
 * start() puts the DiscernBean into the Intent under "parcelable_key_discern_bean", and initView
 * loads the inherited picUri into img_discern_photo. Both animateStart and animateStop do nothing
 * while mDiscernHelper is null, so initHelper has to run before them.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import android.content.Context
import android.content.Intent
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.camera.BaseDiscernActivity
import com.veldatia.one.app.tools.food_camera.helper.FoodDiscernHelper
import com.veldatia.tools_library.food_photo.entity.DiscernBean
import kotlinx.android.synthetic.main.activity_discern_food.*

class FoodDiscernActivity : BaseDiscernActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_discern_food
    }

    override fun initView() {
        ImageLoaderProxy.load(this, picUri, img_discern_photo)
    }

    override fun initHelper() {
        // Both animation hooks reach the helper only through this field.
        this.mDiscernHelper = FoodDiscernHelper(this)
    }

    override fun initClickEvent() {
        fl_back_top.setOnClickListener { finish() }
    }

    override fun animateStart() {
        mDiscernHelper?.animateStart(img_discern)
    }

    override fun animateStop() {
        mDiscernHelper?.animateStop(img_discern)
    }

    companion object {
        fun start(context: Context, discernBean: DiscernBean) {
            val intent = Intent()
            intent.setClass(context, FoodDiscernActivity::class.java)
            intent.putExtra("parcelable_key_discern_bean", discernBean)
            context.startActivity(intent)
        }
    }
}
