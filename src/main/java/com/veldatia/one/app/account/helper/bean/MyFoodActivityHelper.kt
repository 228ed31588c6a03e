/*
 * Holds four food counts (uploaded, custom, favorite, kitchen custom) for an activity, fetching
 * each through its own request helper and forwarding the result to a registered listener. Each
 * setIGet...Listener call creates the request helper bound to mActivity, stores the caller's
 * listener and registers the helper as an observer on the given Lifecycle. The matching
 * get...Count method must run after that setup; before it, the helper field is null and the call
 * does nothing. When a result arrives, the count field is updated before the listener is told, so
 * the getters return the latest fetched value.
 */
package com.veldatia.one.app.account.helper.bean

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import com.veldatia.one.app.common.request.CustomCookCountHelper
import com.veldatia.one.app.common.request.CustomFoodCountHelper
import com.veldatia.one.app.common.request.FavoriteFoodCountHelper
import com.veldatia.one.app.common.request.UploadFoodCountHelper
import com.veldatia.one.app.common.request.callback.IGetCustomCookCountListener
import com.veldatia.one.app.common.request.callback.IGetCustomFoodCountListener
import com.veldatia.one.app.common.request.callback.IGetFavoriteFoodCountListener
import com.veldatia.one.app.common.request.callback.IGetUploadFoodCountListener
import com.belnofen.common_library.base.helper.BaseHelper

class MyFoodActivityHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * Caller listeners: null until their setter runs and again after onDestroy, so results
     * arriving then are cached but not forwarded.
     */
    private var mIGetUploadFoodCountListener: IGetUploadFoodCountListener? = null
    private var mIGetCustomFoodCountListener: IGetCustomFoodCountListener? = null
    private var mIGetFavoriteFoodCountListener: IGetFavoriteFoodCountListener? = null
    private var mIGetCustomCookCountListener: IGetCustomCookCountListener? = null
    /**
     * Request helpers, created only by the setIGet...Listener methods; while null, the matching
     * get...Count call is skipped by the safe call.
     */
    private var mUploadFoodCountHelper: UploadFoodCountHelper? = null
    private var mCustomFoodCountHelper: CustomFoodCountHelper? = null
    private var mFavoriteFoodCountHelper: FavoriteFoodCountHelper? = null
    private var mCustomCookCountHelper: CustomCookCountHelper? = null
    /**
     * Each count starts at 0 and changes only when a fetch result arrives or its setter is called.
     */
    private var uploadCount: Int = 0//上传的菜品数量
    private var customCount: Int = 0//自定义食物数量
    private var collectCount: Int = 0  //收藏的食物数量
    private var cookCount: Int = 0//厨房自定义食物数量

    fun getUploadCount(): Int {
        return uploadCount
    }

    /**
     * Overwrites the cached value without notifying any listener.
     */
    fun setUploadCount(uploadCount: Int) {
        this.uploadCount = uploadCount
    }

    fun getCustomCount(): Int {
        return customCount
    }

    fun setCustomCount(customCount: Int) {
        this.customCount = customCount
    }

    fun getCollectCount(): Int {
        return collectCount
    }

    fun setCollectCount(collectCount: Int) {
        this.collectCount = collectCount
    }

    fun getCookCount(): Int {
        return cookCount
    }

    fun setCookCount(cookCount: Int) {
        this.cookCount = cookCount
    }

    /**
     * Only the listeners are cleared; the request helpers stay in place, so a late result still
     * updates the cached count.
     */
    override fun onDestroy() {
        super.onDestroy()
        mIGetUploadFoodCountListener = null
        mIGetCustomFoodCountListener = null
        mIGetFavoriteFoodCountListener = null
        mIGetCustomCookCountListener = null
    }

    fun setIGetUploadFoodCountListener(lifecycle: Lifecycle,
                                       listener: IGetUploadFoodCountListener) {
        // Each call builds a new helper and replaces the field, so later fetches go through the
        // newest one.
        mUploadFoodCountHelper = UploadFoodCountHelper(mActivity)
        mIGetUploadFoodCountListener = listener
        // The field was just assigned, so this block always runs; the helper is added as a
        // lifecycle observer.
        mUploadFoodCountHelper?.let { lifecycle.addObserver(it) }
    }

    fun setIGetCustomFoodCountListener(lifecycle: Lifecycle,
                                       listener: IGetCustomFoodCountListener) {
        mCustomFoodCountHelper = CustomFoodCountHelper(mActivity)
        mIGetCustomFoodCountListener = listener
        mCustomFoodCountHelper?.let { lifecycle.addObserver(it) }
    }

    fun setIGetFavoriteFoodCountListener(lifecycle: Lifecycle,
                                         listener: IGetFavoriteFoodCountListener) {
        mFavoriteFoodCountHelper = FavoriteFoodCountHelper(mActivity)
        mIGetFavoriteFoodCountListener = listener
        mFavoriteFoodCountHelper?.let { lifecycle.addObserver(it) }
    }

    fun setIGetCustomCookCountListener(lifecycle: Lifecycle,
                                       listener: IGetCustomCookCountListener) {
        mCustomCookCountHelper = CustomCookCountHelper(mActivity)
        mIGetCustomCookCountListener = listener
        mCustomCookCountHelper?.let { lifecycle.addObserver(it) }
    }

    /**
     * Wraps the caller's listener so the count is cached before being forwarded; with no helper
     * set up, nothing happens.
     */
    fun getFoodFavoriteCount() {
        mFavoriteFoodCountHelper?.getFoodFavoriteCount(object : IGetFavoriteFoodCountListener {
            override fun favoriteFoodCount(count: Int) {
                // Stored first so getCollectCount already returns the new value when the listener
                // runs.
                collectCount = count
                mIGetFavoriteFoodCountListener?.favoriteFoodCount(collectCount)
            }
        })
    }

    fun getCustomFoodCount() {
        mCustomFoodCountHelper?.getCustomFoodCount(object : IGetCustomFoodCountListener {
            override fun customFoodCount(count: Int) {
                customCount = count
                mIGetCustomFoodCountListener?.customFoodCount(customCount)
            }
        })
    }

    fun getUploadFoodCount() {
        mUploadFoodCountHelper?.getUploadFoodCount(object : IGetUploadFoodCountListener {
            override fun uploadFoodCount(count: Int) {
                uploadCount = count
                mIGetUploadFoodCountListener?.uploadFoodCount(uploadCount)
            }
        })
    }

    fun getCustomCookCount() {
        mCustomCookCountHelper?.getCustomCookCount(object : IGetCustomCookCountListener {
            override fun customCookCount(count: Int) {
                cookCount = count
                // Passes the raw count, which equals the just-stored cookCount.
                mIGetCustomCookCountListener?.customCookCount(count)
            }
        })
    }
}
