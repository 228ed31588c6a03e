/*
 * Shows the user's weight progress on the home screen and nests a HomeDailyCheckLego card inside
 * its own view. renderView takes the user from UserRepository and picks a layout by target_weight.
 * A value of -1 hides the target and percentage views and shows only the change from the starting
 * weight, and any other value shows the target, the change and a progress ring. bindEvent
 * registers three EventBus handlers that each call load(), and clean unregisters them.
 */
package com.veldatia.one.home.lego

import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshWeightEvent
import com.belnofen.account_library.event.UserIntEvent
import com.veldatia.one.model.User
import com.veldatia.one.app.tools.weight.WeightRecordActivity
import com.belnofen.common_library.utils.NumberUtils
import com.veldatia.one.widgets.CircleProgressView
import com.veldatia.one.widgets.risenumber.RiseNumberTextView
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import kotlin.math.abs
import kotlin.math.max

class HomeWeightProgressLego(
    parent: ViewGroup,
    fm: FragmentManager
) : Lego<User>(R.layout.layout_home_weight_progress, parent) {

    /**
     * This is built with this card's view as parent and the given FragmentManager. The init block
     * reads it, so it is created during construction rather than on first use.
     */
    private val checkInLego by lazy {
        HomeDailyCheckLego(view as ViewGroup, fm)
    }

    init {
        (view as ViewGroup).addView(checkInLego.view)
    }

    /**
     * Observable.just runs UserRepository.getUser() when this method is called, not when the
     * stream is subscribed.
     */
    override fun provideSourceData(): Observable<User> {
        return Observable.just(UserRepository.getUser())
    }

    override fun renderView(user: User?) {
        user ?: return
        when (user.target_weight) {
            -1f -> {
                renderViewByMoulding(user)
            }
            else -> {
                renderViewByLoseWeight(user)
            }
        }
    }

    private fun renderViewByMoulding(user: User) {
        view?.let {
            it.findViewById<TextView>(R.id.tvTargetWeightTop).visibility = View.GONE
            it.findViewById<RiseNumberTextView>(R.id.tvTargetWeight).visibility = View.GONE
            it.findViewById<TextView>(R.id.tvProgressPercentTop).visibility = View.GONE
            it.findViewById<RiseNumberTextView>(R.id.tvProgressPercent).visibility = View.GONE
            // A positive diff means the latest weight is below the starting weight. The label says
            // lighter or heavier, and the number shows the absolute value, so a 2 kg gain shows 2
            // under 比原来重.
            val diffValue = user.getBeginWeight() - user.getLatestWeight()
            it.findViewById<TextView>(R.id.tvProgressTop)?.let { v ->
                v.text = if (diffValue >= 0) "比原来轻(公斤)" else "比原来重(公斤)"
            }
            it.findViewById<RiseNumberTextView>(R.id.tvProgressWeight)?.let { v ->
                v.setFloatFormat()
                v.setDuration(800)
                v.withNumber(
                    NumberUtils.safeParseFloatWithOneDot(
                        abs(diffValue)
                    )
                ).start()
            }
            it.findViewById<CircleProgressView>(R.id.circleProgressView)?.let { v ->
                v.setProgress(0f)
                v.hasDg = false
                v.start()
            }
        }
    }

    private fun renderViewByLoseWeight(user: User) {
        view?.let {
            it.findViewById<TextView>(R.id.tvTargetWeightTop).visibility = View.VISIBLE
            it.findViewById<RiseNumberTextView>(R.id.tvTargetWeight).visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.tvProgressPercentTop).visibility = View.VISIBLE
            it.findViewById<RiseNumberTextView>(R.id.tvProgressPercent).visibility = View.VISIBLE

            it.findViewById<RiseNumberTextView>(R.id.tvTargetWeight).withNumber(
                max(
                    0f,
                    NumberUtils.safeParseFloatWithOneDot(user.getTargetWeight())
                )
            )
                .start()
            // A target below the starting weight counts kilograms lost (begin − latest), and any
            // other target counts kilograms gained (latest − begin). Movement the wrong way gives
            // a negative change, which is shown as 0.
            val diffValue = user.getTargetWeight() - user.getBeginWeight()
            val changeWeight: Float =
                if (diffValue < 0) user.getBeginWeight() - user.getLatestWeight() else user.getLatestWeight() - user.getBeginWeight()
            val safeChangeWeight = if (changeWeight >= 0) changeWeight else 0f
            it.findViewById<TextView>(R.id.tvProgressTop).text =
                if (diffValue < 0) "已减去(公斤)" else "已增加(公斤)"
            it.findViewById<RiseNumberTextView>(R.id.tvProgressWeight)
                .withNumber(
                    max(
                        0f,
                        NumberUtils.safeParseFloatWithOneDot(safeChangeWeight)
                    )
                )
                .start()
            // This is the share of the distance to the target already covered, clamped to 0..1.
            // The 0.1 floor keeps the division finite when begin and target are equal. For begin
            // 70, target 60 and latest 65, the change is 5 and the distance 10, giving 0.5.
            val progress = (max(0f, changeWeight) /
                    max(0.1f, abs(user.begin_weight - user.target_weight)))
                .coerceIn(0f, 1f)
            it.findViewById<CircleProgressView>(R.id.circleProgressView)?.let { v ->
                v.hasDg = false
                v.setProgress(progress)
                v.start()
            }
            it.findViewById<RiseNumberTextView>(R.id.tvProgressPercent).let { v ->
                v.setText(NumberUtils.formatFloatWithOneDot(user.beginWeight))
            }
        }
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.setOnClickListener { WeightRecordActivity.start(it.context, 0) }
    }

    /**
     * All three handlers ignore the event's contents and just call load() again, and EventBus
     * delivers them on the main thread by their onEventMainThread name.
     */
    fun onEventMainThread(mUserIntEvent: UserIntEvent) {
        load()
    }

    fun onEventMainThread(event: RefreshWeightEvent) {
        load()
    }

    fun onEventMainThread(event: LatestWeightEvent) {
        load()
    }

    /**
     * This matches the register call in bindEvent, so the three handlers stop firing once the card
     * is discarded.
     */
    override fun clean() {
        EventBus.getDefault().unregister(this)
    }
}
