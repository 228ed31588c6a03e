/*
 * Shows the photo at picUri on an ingredient recognition screen and hands the scan animation to an
 * IngredientsDiscernHelper, filling in the hooks of BaseDiscernActivity. Both animation hooks do
 * nothing until initHelper has set mDiscernHelper, because they use safe calls.
 */
package com.veldatia.one.app.tools.dietsport.ingredient

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.one.app.tools.food_camera.entity.DiscernBean
import com.veldatia.one.app.tools.dietsport.camera.BaseDiscernActivity
import com.veldatia.one.app.tools.dietsport.ingredient.helper.IngredientsDiscernHelper
import com.veldatia.one.app.tools.dietsport.ingredient.scanview.ScanRotateView

class IngredientsDiscernActivity : BaseDiscernActivity() {
    companion object {
        /**
         * Starts this screen with the bean as an extra under a fixed key; the code that reads the
         * bean must use the same key string.
         */
        fun start(context: Context, discernBean: DiscernBean) {
            val intent = Intent()
            intent.setClass(context, IngredientsDiscernActivity::class.java)
            intent.putExtra("parcelable_key_discern_bean", discernBean)
            context.startActivity(intent)
        }
    }

    override fun animateStart() {
        // The ScanRotateView is looked up again on every call rather than kept in a field.
        mDiscernHelper?.animateStart(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    override fun animateStop() {
        mDiscernHelper?.animateStop(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_discern
    }

    override fun initView() {
        ImageLoaderProxy.load(this, picUri, findViewById<ImageView>(R.id.img_discern_photo))
    }

    override fun initClickEvent() {
        // Back only finishes the activity and sets no result.
        findViewById<FrameLayout>(R.id.fl_back_top).setOnClickListener {
            finish()          }
    }

    override fun initHelper() {
        mDiscernHelper = IngredientsDiscernHelper(this)
    }
}
