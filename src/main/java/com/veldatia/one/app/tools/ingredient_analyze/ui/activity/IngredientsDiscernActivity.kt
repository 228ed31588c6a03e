/*
 * Ingredient-list recognition screen built on `BaseDiscernActivity`, which drives these overrides.
 * It supplies the layout, creates an `IngredientsDiscernHelper`, loads the captured photo and
 * wires the back button. The scan animation start and stop are delegated to the helper on the
 * `ScanRotateView`.
 */
package com.veldatia.one.app.tools.ingredient_analyze.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.camera.BaseDiscernActivity
import com.veldatia.one.app.tools.dietsport.ingredient.helper.IngredientsDiscernHelper
import com.veldatia.one.app.tools.dietsport.ingredient.scanview.ScanRotateView
import com.veldatia.tools_library.food_photo.entity.DiscernBean

/****
 * 配料表识别
 */
class IngredientsDiscernActivity : BaseDiscernActivity() {

    companion object {
        fun start(context: Context, discernBean: DiscernBean) {
            // The `DiscernBean` is passed as a parcelable extra under this exact key, so any
            // reader must use the same string.
            val toIngredientsDiscern = Intent().apply {
                setClass(context, IngredientsDiscernActivity::class.java)
                putExtra("parcelable_key_discern_bean", discernBean)
            }
            context.startActivity(toIngredientsDiscern)
        }
    }

    override fun animateStart() {
        // `mDiscernHelper` stays null until `initHelper` runs, so the safe call makes this a no-op
        // before then.
        mDiscernHelper?.animateStart(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    override fun animateStop() {
        mDiscernHelper?.animateStop(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    override fun initView() {
        // `picUri` is inherited from the base activity and shown in the photo view.
        ImageLoaderProxy.load(this, picUri, findViewById<ImageView>(R.id.img_discern_photo))
    }

    override fun initClickEvent() {
        findViewById<FrameLayout>(R.id.fl_back_top).setOnClickListener {
            finish()
        }
    }

    override fun initHelper() {
        mDiscernHelper = IngredientsDiscernHelper(this)
    }

    override fun getLayoutId() = R.layout.activity_discern
}
