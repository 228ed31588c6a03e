/*
 * Renders the home weight-progress card with a daily check-in card embedded as a child view. The
 * initial data is a newly built User, which renderView skips whenever its user_name is empty. Real
 * data enters when any of three EventBus events reloads the user from UserRepository and feeds it
 * in. renderView picks a moulding or a weight-loss layout, and both store the user so that a unit
 * change can redraw without reloading.
 */
package com.veldatia.one.home.lego

import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.weight.WeightRecordActivity
import com.veldatia.one.app.tools.weight.utils.HomeWeightViewManager
import com.veldatia.one.app.tools.weight.utils.WeightUnitChangeEvent
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshWeightEvent
import com.belnofen.account_library.event.UserIntEvent
import com.veldatia.one.model.User
import com.belnofen.common_library.utils.NumberUtils
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import kotlinx.android.synthetic.main.layout_home_weight_progress_v2.view.*

class HomeWeightProgressV2Lego(parent: ViewGroup, fm: FragmentManager) :
        Lego<User>(R.layout.layout_home_weight_progress_v2, parent) {

    // Built lazily from this card's root view and the fragment manager. The init block below reads
    // it, so it is created during construction anyway.
    private val checkInLego by lazy {
        HomeDailyCheckLego(view as ViewGroup, fm)
    }

    init {
        (view as ViewGroup).addView(checkInLego.view)
    }

    override fun provideSourceData(): Observable<User> {
        return Observable.just(User())
    }

    // A null user or one with an empty user_name returns before any view is touched, so the card
    // keeps whatever it showed before.
    override fun renderView(user: User?) {
        user ?: return
        if (TextUtils.isEmpty(user.user_name)) {
            return
        }
        // a target weight of -1 means the user has no weight-loss target (body moulding mode)
        if (user.target_weight == -1F) {
            renderViewByMoulding(user)
        } else {
            renderViewByLoseWeight(user)
        }
    }

    // Hides the target and percentage views and shows the change from the begin weight to the
    // latest weight. For example, begin 60 and latest 58.5 gives 1.5, while latest 61 gives -1.5.
    // The title gets the signed value, but the number shows 1.5 through Math.abs. The ring is
    // reset to 0.
    private fun renderViewByMoulding(user: User) {
        this@HomeWeightProgressV2Lego.user = user
        view?.apply {
            tvTargetWeightTop.visibility = View.GONE
            tvTargetWeight.visibility = View.GONE
            tvProgressPercentTop.visibility = View.GONE
            tvProgressPercent.visibility = View.GONE
            val loseWeight = user.beginWeight - user.latestWeight
            HomeWeightViewManager.setMouldingWeightTitle(
                    context,
                    tvProgressTop,
                    loseWeight
            )
            tvProgressWeight?.run {
                this.setFloatFormat()
                this.setDuration(800)
                this.withNumber(NumberUtils.safeParseFloatWithOneDot(Math.abs(loseWeight))).start()
            }
            circleProgressView?.apply {
                this.progress = 0f
                this.setHasDg(false)
                this.start()
            }
        }
    }

    // Both render paths set this before drawing, and the unit-change handler redraws from it.
    private var user: User? = null

    private fun renderViewByLoseWeight(user: User?) {
        if (user != null) {
            this@HomeWeightProgressV2Lego.user = user
            view?.apply {
                tvTargetWeightTop.visibility = View.VISIBLE
                tvTargetWeight.visibility = View.VISIBLE
                tvProgressPercentTop.visibility = View.VISIBLE
                tvProgressPercent.visibility = View.VISIBLE

                // The sign of target minus begin picks the direction. With begin 70, target 60 and
                // latest 65, the difference is -10, so the amount covered is 70 − 65 = 5. With
                // begin 50, target 55 and latest 52, the difference is 5, so the amount is 52 − 50
                // = 2. Moving away from the target gives a negative amount, clamped to 0 below.
                val loseWeightDoubleValue = user.targetWeight - user.beginWeight
                var loseWeight = if (loseWeightDoubleValue < 0) {
                    user.beginWeight - user.latestWeight
                } else {
                    user.latestWeight - user.beginWeight
                }
                if (loseWeight < 0) {
                    loseWeight = 0F
                }
                // This is the fraction of the begin-to-target distance covered, for example 5 / 10
                // = 0.5 when begin_weight and target_weight are 10 apart. The divisor is floored
                // at 0.1 so equal weights cannot divide by zero.
                val progress = loseWeight.coerceAtLeast(0f) / Math.abs(user.begin_weight - user.target_weight).coerceAtLeast(0.1f)
                circleProgressView?.apply {
                    this.setHasDg(false)
                    // Clamping caps an overshoot, such as 12 covered against a distance of 10
                    // (1.2), at a full ring of 1.
                    this.progress = progress.coerceIn(0f..1f)
                    this.start()
                }

                // The title gets the signed target-minus-begin difference, not the clamped amount.
                HomeWeightViewManager.setLoseWeightTitle(
                        context,
                        tvProgressTop,
                        loseWeightDoubleValue
                )
                HomeWeightViewManager.setTargetWeight(
                        context,
                        tvTargetWeight,
                        user.targetWeight
                )
                HomeWeightViewManager.setInitialWeight(
                        context,
                        tvProgressPercent,
                        user.beginWeight
                )
                HomeWeightViewManager.setTargetWeightTitle(
                        context,
                        tvTargetWeightTop
                )
                HomeWeightViewManager.setLoseWeight(
                        context,
                        tvProgressWeight,
                        loseWeight
                )
                HomeWeightViewManager.setInitialWeightTitle(
                        context,
                        tvProgressPercentTop
                )
            }
        }
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.setOnAvoidMultipleClickListener {
            SensorsUtils.viewWeightProgress(it.context)
            WeightRecordActivity.start(it.context, 0)
        }

    }

    // Each of these three handlers reloads the stored user and passes it to feed. They are the
    // only places where real user data enters this card.
    fun onEventMainThread(mUserIntEvent: UserIntEvent) {
        feed(UserRepository.getUser())
    }

    fun onEventMainThread(event: RefreshWeightEvent) {
        feed(UserRepository.getUser())
    }

    fun onEventMainThread(event: LatestWeightEvent) {
        feed(UserRepository.getUser())
    }

    fun onEventMainThread(event: WeightUnitChangeEvent) {
        // This redraws from the cached user. Nothing happens if no render has run yet.
        renderView(user)
    }

    // This pairs with the registration in bindEvent. Without it the bus would keep delivering
    // events to a discarded card.
    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

}
