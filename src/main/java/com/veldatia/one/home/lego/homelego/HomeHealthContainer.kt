/*
 * A vertical card on the home screen that hosts one HealthRecordFragment in R.id.container and
 * shows habit check-in progress on the tv_heath_record text, which opens the health-habit screen
 * when tapped. Only the (Fragment, Context) constructor calls init, which registers with EventBus,
 * inflates the layout, adds the fragment and starts loading progress. The other constructors only
 * compute heights. A HealthHabitRecordChangeEvent reloads the progress text. The owner must call
 * onDestroy to unregister.
 */
package com.veldatia.one.home.lego.homelego

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.event.RefreshHomeVPHeight
import com.veldatia.one.app.account.ui.fragment.HealthRecordFragment
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.model.other.HabitsProgressResponse
import com.belnofen.common_library.widgets.ViewPagerFixed
import de.greenrobot.event.EventBus

class HomeHealthContainer : LinearLayout {

    constructor(context: Context) : super(context) {
        orientation = LinearLayout.VERTICAL
        // Example: with an item height of 120px and 50dp at 3x density (150px), mNormalHeight is
        // 120 * 3 + 150 = 510px.
        mViewMoreHeight = dp2px(50f)
        mNormalHeight = (context.resources.getDimensionPixelSize(R.dimen.home_health_item_height) * 3
                + mViewMoreHeight)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        orientation = LinearLayout.VERTICAL
        mViewMoreHeight = dp2px(50f)
        mNormalHeight = (context.resources.getDimensionPixelSize(R.dimen.home_health_item_height) * 3
                + mViewMoreHeight)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context,
            attributeSet, defStyleAttr) {
        orientation = LinearLayout.VERTICAL
        mViewMoreHeight = dp2px(50f)
        mNormalHeight = (context.resources.getDimensionPixelSize(R.dimen.home_health_item_height) * 3
                + mViewMoreHeight)
    }

    /**
     * The only constructor that keeps the fragment and calls init, so views built by the other
     * three stay empty and never receive events.
     */
    constructor(fragment: Fragment, context: Context) : super(context) {
        orientation = LinearLayout.VERTICAL
        mViewMoreHeight = dp2px(50f)
        mNormalHeight = (context.resources.getDimensionPixelSize(R.dimen.home_health_item_height) * 3
                + mViewMoreHeight)
        this.fragment = fragment
        init()
    }

    private val mFragmentList = mutableListOf<Fragment>()

    private val mTitleList = arrayOf("健康记录")

    //记录每个item的高度
    private var mPreViewHeight = 0
    private var mCurrentViewHeight = 0
    private var mNextViewHeight = 0
    private var mCardHeight = 0

    /**
     * Property initializers run before each constructor body, so this 0 is always overwritten by
     * the constructor.
     */
    private var mViewMoreHeight = 0

    private var mNormalHeight = 0

    private var fragment: Fragment? = null

    fun init() {
        // init should run once per instance: a second call registers again and adds another
        // HealthRecordFragment to the list and container.
        EventBus.getDefault()
                .register(this)
        LayoutInflater.from(context)
                .inflate(R.layout.layout_home_health_container, this)
        findViewById<TextView>(R.id.tv_heath_record)
                ?.apply {
                    // The permission check comes first. Analytics is logged with source "homepage"
                    // and navigation happens only when it passes.
                    setOnAvoidMultipleClickListener {
                        if (clickPermissionValidationV1()) {
                            SensorsUtils.viewHealthHabits(this@HomeHealthContainer.context, "homepage")
                            HealthHabitToolsRouter.toHealthHabitActivity(this@HomeHealthContainer.context)
                        }
                    }
                }
        initFragmentList()
        setHabitProgress()
    }

    private fun initFragmentList() {
        mFragmentList.add(HealthRecordFragment())
        // Assumes the view's context is a FragmentActivity. Any other context throws a
        // ClassCastException here. commitAllowingStateLoss lets the add go through even after the
        // activity has saved its state.
        val fragmentTransaction = (context as FragmentActivity)
                .supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container, mFragmentList[0])
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun initViewPager(mViewpager: ViewPagerFixed) {
    }

    private fun updateVPHeight(height: Int) {
    }

    private fun recordItemHeight(position: Int?) {
        // Position 0 gives previous = current = card height and next = normal height. Position 1
        // gives previous = card height and current = next = normal height. Null or any other
        // position leaves all three unchanged.
        when (position) {
            0 -> {
                mCurrentViewHeight = mCardHeight
                mPreViewHeight = mCurrentViewHeight
                mNextViewHeight = mNormalHeight
            }
            1 -> {
                mPreViewHeight = mCardHeight
                mCurrentViewHeight = mNormalHeight
                mNextViewHeight = mCurrentViewHeight
            }
        }

    }

    /**
     * 健康打卡广播
     */
    fun onEventMainThread(event: HealthHabitRecordChangeEvent) {
        // Re-queries the repository so the check-in count reflects the new record.
        setHabitProgress()
    }

    fun onEventMainThread(event: RefreshHomeVPHeight?) {
    }

    /**
     * Without this call EventBus keeps a reference to this view after its screen is gone.
     */
    fun onDestroy() {
        EventBus.getDefault()
                .unregister(this)
    }

    /**
     * 获取健康记录
     */
    @SuppressLint("CheckResult")
    private fun setHabitProgress() {
        // If getHabitsProgress returns null nothing is subscribed and the text stays as it is. The
        // returned subscription is discarded, which the CheckResult suppression covers.
        RecordRepository.getHabitsProgress()
                ?.subscribe(
                        {
                            setHabitProgress(it)
                        },
                        object :
                                HttpErrorConsumer() {}
                )
    }

    @SuppressLint("SetTextI18n")
    fun setHabitProgress(progress: HabitsProgressResponse?) {
        // Null or unsuccessful responses leave the current text. Example: completed_count 2 and
        // total_count 5 give "打卡 2/5".
        if (progress != null && progress.success) {
            findViewById<TextView>(R.id.tv_heath_record)?.text = "打卡 ${progress.completed_count}/${progress.total_count}"
        }
    }

    fun refreshWeightCard() {
        // The list is empty unless init ran, so this is a no-op for views built without a
        // fragment.
        if (mFragmentList.size > 0) {
            val healthRecordFragment = mFragmentList[0]
            if (healthRecordFragment is HealthRecordFragment) {
                healthRecordFragment.refreshWeightCard()
            }
        }
    }
}
