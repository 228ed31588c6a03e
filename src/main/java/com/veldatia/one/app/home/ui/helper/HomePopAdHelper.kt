package com.veldatia.one.app.home.ui.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.widgets.ObservableScrollView
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.account.HomeFloatAd
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import io.reactivex.functions.Consumer

/**
 * description：主页广告浮窗帮助类
 */
class HomePopAdHelper(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val mAdIv: ImageView?,
    private val popLayout: LinearLayout,
    private val closePopIv: ImageView?
) : ObservableScrollView.ScrollStateChanged {

    /**
     * Holds the value last passed to getPopAdData; getShowState shows the pop to a user-role
     * account only when it is 0, and it stays -1 until the first call.
     */
    private var maskState = -1
    /**
     * Set only by the two animation end listeners, so it reflects the last finished animation; a
     * touch scroll starts the hide animation only while it is true.
     */
    private var isShowPop = true
    /**
     * Horizontal offset in pixels shared by both animations: the show animation starts this far
     * out and the hide animation ends here. For example, at density 2 it is 110 + 30 = 140 px.
     */
    private val popLayoutWidth =
        ViewUtils.dip2px(context, 55f) + ViewUtils.dip2px(context, 15f).toFloat()
    private var showAnim: AnimatorSet? = null
    private var hideAnim: AnimatorSet? = null

    /**
     * Marks the pop as hidden once the hide animation finishes.
     */
    private var outAnimationListener: AnimatorListenerAdapter? = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            isShowPop = false
        }
    }
    /**
     * Marks the pop as shown once the show animation finishes.
     */
    private var inAnimationListener: AnimatorListenerAdapter? = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            isShowPop = true
        }
    }

    /**
     * Cleared only by the close button; once false, every later scroll event and data call forces
     * the layout to GONE.
     */
    private var showHomePop = true

    private var mHandler: Handler? = null

    /**
     * Handler() binds to the Looper of the constructing thread, so the delayed show runs on that
     * same thread.
     */
    init {
        if (mHandler == null) {
            mHandler = Handler()
        }
    }

    /**
     * On idle it posts a show after 500 ms; on a touch scroll it cancels that pending show and
     * hides. A drag that starts within 500 ms of stopping therefore keeps the pop hidden.
     */
    override fun onScrollStateChanged(
        view: NestedScrollView?,
        scrollState: Int
    ) {
        if (mAdIv == null || mHandler == null) return
        if (popLayout.visibility == View.GONE) {
            return
        }
        if (showHomePop) {
            if (scrollState == ObservableScrollView.SCROLL_STATE_IDLE) {
                mHandler?.postDelayed(object : Runnable {
                    override fun run() {
                        // The first idle only builds the show animation through
                        // translationAlphaView. Later idles restart the stored set only if it is
                        // not running and the pop is not already fully opaque.
                        if (showAnim != null) {
                            if (showAnim?.isRunning == false && popLayout.alpha != 1F) {
                                showAnim?.start()
                            }
                        } else {
                            showAnim = BHAnimationUtils.translationAlphaView(
                                popLayout, popLayoutWidth,
                                0f, 0F, 1f, 300, inAnimationListener
                            )
                        }
                    }
                }, 500)
            } else if (scrollState == ObservableScrollView.SCROLL_STATE_TOUCH_SCROLL) {
                // Clears every pending callback, including a show runnable that has not yet run.
                mHandler?.removeCallbacksAndMessages(null)
                if (!isShowPop) return
                // The first hide only builds the hide animation, which moves from 0 to
                // popLayoutWidth and fades alpha from 1 to 0; later hides restart the same set.
                if (hideAnim != null) {
                    if (hideAnim?.isRunning == false) {
                        hideAnim?.start()
                    }
                } else {
                    hideAnim = BHAnimationUtils.translationAlphaView(
                        popLayout, 0F, popLayoutWidth, 1f, 0f,
                        300, outAnimationListener
                    )
                }
            }
        } else {
            popLayout.visibility = View.GONE
        }
    }

    /**
     * Stores maskState before getShowState reads it. The request is disposed with lifecycleOwner;
     * a null result or an error both reach initPopAdData as a failure.
     */
    fun getPopAdData(maskState: Int) {
        this.maskState = maskState
        if (getShowState()) {
            val disposable = CourseRepository.getHomeFloatAd()
                .subscribe(Consumer { data ->
                    initPopAdData((data != null), data)
                }, HttpErrorConsumer {
                    initPopAdData(false, null)
                })
            disposable.addToOwner(lifecycleOwner)
        }
    }

    /**
     * Visitors and uninitialised users get false without any change to the layout. Otherwise the
     * pop is allowed when the current role is not a user or maskState is 0, and the layout is
     * hidden when it is not allowed or was closed.
     */
    private fun getShowState(): Boolean {
        var showPop = !checkVisitor() && checkUserInit()
        if (showPop) {
            showPop = (!FacadeHomeCurrentRoleHelper.checkRoleIsUser()) || maskState == 0
            if (!showPop || !showHomePop) {
                popLayout.visibility = View.GONE
            }
        }
        return showPop
    }

    /**
     * Checks run in order: closed, not allowed, failed, missing ad. A failure hides the layout,
     * but a null ad or null data returns without touching visibility again.
     */
    fun initPopAdData(
        isSuccess: Boolean,
        homeFloatAd: HomeFloatAd?
    ) {
        if (!showHomePop) {
            popLayout.visibility = View.GONE
            return
        }
        if (!getShowState()) {
            return
        }
        if (!isSuccess) {
            popLayout.visibility = View.GONE
        }

        if (homeFloatAd == null) {
            return
        }
        val data = homeFloatAd.data ?: return
        if (TextUtils.isEmpty(data.pic_url)) {
            popLayout.visibility = View.GONE
        } else {
            popLayout.visibility = View.VISIBLE
            ImageLoaderProxy.load(data.pic_url, mAdIv)
            // Closing hides the layout and clears showHomePop, which turns off the scroll
            // animations from then on.
            closePopIv?.setOnAvoidMultipleClickListener {
                popLayout.visibility = View.GONE
                showHomePop = false
            }
            mAdIv?.setOnAvoidMultipleClickListener {
                // The source flag or click event is recorded before handleUrl opens the link.
                data.url?.let {
                    if (it.contains("easy/introduce")) {
                        SensorsUtils.appClickButton3("homepage_floatAD")
                    } else if (it.contains("boohee://goods/")) {
                        AppConfig.getInstance().put("goods_detail_source", "app_homepage_float")
                    }
                }
                BooheeScheme.handleUrl(context, data.url)
                if (!TextUtils.isEmpty(data.title)) {
                    SensorsUtils.appHomepageFloatADClick(data.title)
                }
            }
        }
    }

    /**
     * Cancels a pending delayed show. Setting mHandler to null makes every later
     * onScrollStateChanged call return at its first check.
     */
    fun onDestroy() {
        mHandler?.removeCallbacksAndMessages(null)
        inAnimationListener = null
        outAnimationListener = null
        mHandler = null
    }
}
