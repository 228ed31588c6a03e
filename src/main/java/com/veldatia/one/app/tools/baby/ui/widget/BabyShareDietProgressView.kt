/*
 * Shows a swipeable set of three diet-analysis cards for a baby, with a dot indicator and a pager
 * height that changes smoothly between cards. Each constructor inflates the layout, wires the
 * three fragments into the pager, reopens the card last chosen in UserRepository, and adds a
 * listener. The listener blends the pager height while swiping and saves the selected index.
 * refresh() loads the analysis for the helper's baby and date and passes each part to its card, so
 * the helper must be set before refresh() is called.
 */
package com.veldatia.one.app.tools.baby.ui.widget

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.BabyDietRecordDataHelper
import com.veldatia.one.app.tools.baby.ui.fragment.BabyCaloriesFragment
import com.veldatia.one.app.tools.baby.ui.fragment.BabyNutritionFragment
import com.veldatia.one.app.tools.baby.ui.fragment.BabyRecordTypeFragment
import com.veldatia.one.widgets.ShopVPIndicator
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.repository.HealthyRepository

import kotlinx.android.synthetic.main.baby_share_diet_process.view.*

import java.util.ArrayList

class BabyShareDietProgressView : FrameLayout {

    /**
     * List order fixes the page index: 0 is record type, 1 is nutrition and 2 is calories.
     * recordItemHeight and the saved index both depend on this order.
     */
    private val mFragments = ArrayList<Fragment>()
    private var mAdapter: ArrayPagerAdapter? = null
    /**
     * These starting values match case 0 of recordItemHeight and are replaced once it runs. All
     * three heights are in pixels converted from dp.
     */
    internal var mPreViewHeight = dp2px(203f)
    internal var mCurrentViewHeight = dp2px(188f)
    internal var mNextViewHeight = dp2px(170f)
    /**
     * The same instances serve as pager pages and as targets of refresh(), so loaded data reaches
     * the fragments the pager holds.
     */
    private var babyRecordTypeFragment = BabyRecordTypeFragment()
    private var babyNutritionFragment = BabyNutritionFragment()
    private var babyCaloriesFragment = BabyCaloriesFragment()
    /**
     * This default stays in place until setBabyDietRecordDataHelper replaces it; refresh() reads
     * babyId and recordOn from whichever helper is current.
     */
    private var dataHelper = BabyDietRecordDataHelper()

    /**
     * The three constructors run identical setup, so a change to one must be repeated in the other
     * two.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.baby_share_diet_process, this)
        mFragments.clear()
        mFragments.add(babyRecordTypeFragment)
        mFragments.add(babyNutritionFragment)
        mFragments.add(babyCaloriesFragment)
        // The cast requires the view's context to be an AppCompatActivity; any other context
        // throws ClassCastException during construction.
        mAdapter = ArrayPagerAdapter((getContext() as AppCompatActivity).supportFragmentManager, mFragments, null)
        view_share_pager.adapter = mAdapter
        view_share_pager.addOnPageChangeListener(ShopVPIndicator(getContext(), 3, indicator,
                R.color.common_color_8CD7D1, R.color.common_color_DFE0E5))
        // With three pages, a limit of 3 keeps every page fragment in place instead of destroying
        // pages off screen.
        view_share_pager.offscreenPageLimit = 3
        // Reopens the last selected card. It is set before the height listener is added, so that
        // listener never sees this jump.
        view_share_pager.currentItem = UserRepository.getBabyDietRecordIndex()
        // Loads the three heights for the restored card before any scroll interpolates with them.
        recordItemHeight(view_share_pager?.currentItem)
        view_share_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val viewHeight: Int
                // ViewPager reports the left page, so a drag back gives position one below
                // currentItem, with the offset falling from 1 to 0. The height then moves from
                // current to previous. Otherwise the offset rises from 0 to 1 and the height moves
                // from current to next. For example, on card 1 halfway forward (in dp): 170*0.5 +
                // 203*0.5 = 186.5, truncated by toInt.
                viewHeight = if (position < view_share_pager.getCurrentItem()) {
                    (mPreViewHeight * (1 - positionOffset) + mCurrentViewHeight * positionOffset).toInt()
                } else {
                    (mCurrentViewHeight * (1 - positionOffset) + mNextViewHeight * positionOffset).toInt()
                }

                updateVPHeight(viewHeight)
            }

            // Rebases the three heights on the new card and saves the index, so the next
            // construction reopens on it.
            override fun onPageSelected(position: Int) {
                recordItemHeight(position)
                UserRepository.setBabyDietRecordIndex(position)
            }
        })
        // This starts from the restored card's current height. No scroll callback fires until the user
        // swipes, because the listener is added after currentItem is set.
        updateVPHeight(mCurrentViewHeight)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.baby_share_diet_process, this)
        mFragments.clear()
        mFragments.add(babyRecordTypeFragment)
        mFragments.add(babyNutritionFragment)
        mFragments.add(babyCaloriesFragment)
        mAdapter = ArrayPagerAdapter((getContext() as AppCompatActivity).supportFragmentManager, mFragments, null)
        view_share_pager.adapter = mAdapter
        view_share_pager.addOnPageChangeListener(ShopVPIndicator(getContext(), 3, indicator,
                R.color.common_color_8CD7D1, R.color.common_color_DFE0E5))
        view_share_pager.offscreenPageLimit = 3
        view_share_pager.currentItem = UserRepository.getBabyDietRecordIndex()
        recordItemHeight(view_share_pager?.currentItem)
        view_share_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val viewHeight: Int
                viewHeight = if (position < view_share_pager.getCurrentItem()) {
                    (mPreViewHeight * (1 - positionOffset) + mCurrentViewHeight * positionOffset).toInt()
                } else {
                    (mCurrentViewHeight * (1 - positionOffset) + mNextViewHeight * positionOffset).toInt()
                }

                updateVPHeight(viewHeight)
            }

            override fun onPageSelected(position: Int) {
                recordItemHeight(position)
                UserRepository.setBabyDietRecordIndex(position)
            }
        })
        updateVPHeight(mCurrentViewHeight)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.baby_share_diet_process, this)
        mFragments.clear()
        mFragments.add(babyRecordTypeFragment)
        mFragments.add(babyNutritionFragment)
        mFragments.add(babyCaloriesFragment)
        mAdapter = ArrayPagerAdapter((getContext() as AppCompatActivity).supportFragmentManager, mFragments, null)
        view_share_pager.adapter = mAdapter
        view_share_pager.addOnPageChangeListener(ShopVPIndicator(getContext(), 3, indicator,
                R.color.common_color_8CD7D1, R.color.common_color_DFE0E5))
        view_share_pager.offscreenPageLimit = 3
        view_share_pager.currentItem = UserRepository.getBabyDietRecordIndex()
        recordItemHeight(view_share_pager?.currentItem)
        view_share_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val viewHeight: Int
                viewHeight = if (position < view_share_pager.getCurrentItem()) {
                    (mPreViewHeight * (1 - positionOffset) + mCurrentViewHeight * positionOffset).toInt()
                } else {
                    (mCurrentViewHeight * (1 - positionOffset) + mNextViewHeight * positionOffset).toInt()
                }

                updateVPHeight(viewHeight)
            }

            override fun onPageSelected(position: Int) {
                recordItemHeight(position)
                UserRepository.setBabyDietRecordIndex(position)
            }
        })
        updateVPHeight(mCurrentViewHeight)
    }

    /**
     * Call this before refresh(); otherwise the request uses the default helper's values.
     */
    fun setBabyDietRecordDataHelper(dataHelper: BabyDietRecordDataHelper) {
        this.dataHelper = dataHelper
    }

    fun refresh() {
        // On success, the response's classification, microelement and nutrient parts go to cards
        // 0, 1 and 2. Errors go to HttpErrorConsumer, and the subscription is tied to the
        // activity, which again requires an AppCompatActivity context.
        HealthyRepository.getBabyAnalysis(UserRepository.getToken(), dataHelper.babyId, dataHelper.recordOn)
                .subscribe({
                    babyRecordTypeFragment.setClassificationData(it.data.classification)
                    babyNutritionFragment.setMicroelement(it.data.microelement)
                    babyCaloriesFragment.setNutrientData(it.data.nutrient)
                }, HttpErrorConsumer()).addToOwner(context as AppCompatActivity)
    }

    fun changeCard(index: Int) {
        // Setting currentItem also triggers onPageSelected, so heights and the saved index follow
        // programmatic changes as well as swipes.
        view_share_pager?.currentItem = index
    }

    // Pager heights used while scrolling towards the previous or next card
    internal fun recordItemHeight(position: Int?) {
        // Card heights are 188, 170 and 203 dp for indices 0, 1 and 2. Each card's previous and
        // next values equal its neighbour's current value, so a finished swipe lands on exactly
        // the height the new card starts from. Any other value, including null, leaves all three
        // fields unchanged.
        when (position) {
            0 -> {
                mPreViewHeight = dp2px(203f)
                mCurrentViewHeight = dp2px(188f)
                mNextViewHeight = dp2px(170f)
            }
            1 -> {
                mPreViewHeight = dp2px(188f)
                mCurrentViewHeight = dp2px(170f)
                mNextViewHeight = dp2px(203f)
            }
            2 -> {
                mPreViewHeight = dp2px(170f)
                mCurrentViewHeight = dp2px(203f)
                mNextViewHeight = dp2px(203f)
            }
        }
    }

    internal fun updateVPHeight(height: Int) {
        // The cast requires the pager's parent in the layout to be a LinearLayout. Setting
        // layoutParams again is what makes the new height take effect.
        val params = view_share_pager.layoutParams as LinearLayout.LayoutParams
        params.height = height
        view_share_pager.layoutParams = params
    }
}
