/*
 * Shows four of my food counts and links to their lists. createHelper builds MyFoodActivityHelper
 * and keeps it. onCreate gives the helper one listener per count, and each listener writes only
 * its own text view. onResume asks for all four counts, so the results come back through those
 * listeners.
 */
package com.veldatia.one.app.account.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.bean.MyFoodActivityHelper
import com.veldatia.one.app.common.request.callback.IGetCustomCookCountListener
import com.veldatia.one.app.common.request.callback.IGetCustomFoodCountListener
import com.veldatia.one.app.common.request.callback.IGetFavoriteFoodCountListener
import com.veldatia.one.app.common.request.callback.IGetUploadFoodCountListener
import com.belnofen.common_library.router.tools.ingredients.toIngredientsUploadHistoryActivity
import kotlinx.android.synthetic.main.act_my_food_count.*

/**
 * 我的食物: how many foods I uploaded, defined, collected and cooked; the counts are read again
 * each time the page shows.
 */
@Route(path = "/account/my_food")
class MyFoodCountCountActivity : BaseActivity() {

    // Null until createHelper runs. Both ?.run blocks are skipped while it is null.
    private var helper: MyFoodActivityHelper? = null

    override fun createHelper(): LifecycleObserver {
        // The same helper is returned as the lifecycle observer and kept for the calls below.
        return MyFoodActivityHelper(this).also { helper = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_food_count)
        title = "我的食物"
        helper?.run {
            // Each listener is handed the activity's lifecycle together with its callback.
            setIGetUploadFoodCountListener(lifecycle, object : IGetUploadFoodCountListener {
                override fun uploadFoodCount(count: Int) {
                    tv_upload_count.text = count.toString()
                }
            })
            setIGetCustomFoodCountListener(lifecycle, object : IGetCustomFoodCountListener {
                override fun customFoodCount(count: Int) {
                    tv_custom_food_count.text = count.toString()
                }
            })
            setIGetFavoriteFoodCountListener(lifecycle, object : IGetFavoriteFoodCountListener {
                override fun favoriteFoodCount(count: Int) {
                    tv_collect_count.text = count.toString()
                }
            })
            setIGetCustomCookCountListener(lifecycle, object : IGetCustomCookCountListener {
                override fun customCookCount(count: Int) {
                    tv_custom_cook_count.text = count.toString()
                }
            })
        }
        ll_upload.setOnClickListener { toIngredientsUploadHistoryActivity() }
        // Opens CollectionActivity. Removals made there show in the collected count when this page
        // resumes.
        ll_collect.setOnClickListener { startActivity(Intent(this, CollectionActivity::class.java)) }
        ll_custom_cook.setOnClickListener {
            // The diet module's list of my own dishes.
            startActivity(Intent().setClassName(this,
                    "com.veldatia.one.app.tools.dietsport.ui.activity.CustomCookListActivity"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the counts are read again after returning from any list opened
        // here.
        helper?.run {
            getUploadFoodCount()
            getCustomFoodCount()
            getFoodFavoriteCount()
            getCustomCookCount()
        }
    }
}
