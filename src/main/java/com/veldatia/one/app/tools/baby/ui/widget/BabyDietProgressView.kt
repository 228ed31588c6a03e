/*
 * Shows three baby diet analysis pages in a swipeable pager whose height changes with the page on
 * screen. Each constructor inflates the layout, puts the record-type, nutrition and calories
 * fragments into the pager, restores the last page the user saw, and adds listeners that animate
 * the height, report page changes and save the new index. recordItemHeight fills the three height
 * fields that onPageScrolled blends between, and updateVPHeight applies the result. After
 * setBabyDietRecordDataHelper supplies the baby and date, refresh loads the analysis and hands
 * each part to its fragment.
 */
package com.veldatia.one.app.tools.baby.ui.widget

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.support.v4.view.ViewPager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.BabyDietRecordDataHelper
import com.veldatia.one.app.tools.baby.ui.fragment.BabyCaloriesFragment
import com.veldatia.one.app.tools.baby.ui.fragment.BabyNutritionFragment
import com.veldatia.one.app.tools.baby.ui.fragment.BabyRecordTypeFragment
import com.veldatia.one.app.tools.baby.ui.widget.callback.IBabyCardListener
import com.veldatia.one.widgets.ShopVPIndicator
import com.belnofen.common_library.adapter.ArrayPagerAdapter
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.widgets.ViewPagerFixed
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.baby_diet_record_process.view.*

class BabyDietProgressView : FrameLayout {

    // Set through setBabyDietRecordDataHelper. While it is null, page changes are not reported.
    private var listener: IBabyCardListener? = null
    private var mAdapter: ArrayPagerAdapter? = null
    // The order here is the page order: index 0 is record type, 1 is nutrition and 2 is calories.
    // The height table in recordItemHeight and the saved index both rely on this order.
    private val mFragments = arrayListOf<Fragment>()
    // Heights in pixels of the page before, the current page and the page after. These defaults
    // match page 0.
    private var mPreViewHeight = 203f.dp2px()
    private var mCurrentViewHeight = 188f.dp2px()
    private var mNextViewHeight = 170f.dp2px()

    private var babyRecordTypeFragment: BabyRecordTypeFragment = BabyRecordTypeFragment()
    private var babyNutritionFragment: BabyNutritionFragment = BabyNutritionFragment()
    private var babyCaloriesFragment: BabyCaloriesFragment = BabyCaloriesFragment()

    // A fresh helper until setBabyDietRecordDataHelper replaces it, so refresh should be called
    // after that setter.
    private var dataHelper = BabyDietRecordDataHelper()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.baby_diet_record_process, this)
        mFragments.clear()
        mFragments.add(babyRecordTypeFragment)
        mFragments.add(babyNutritionFragment)
        mFragments.add(babyCaloriesFragment)
        // The view must be built with an AppCompatActivity context, because any other context
        // makes this cast throw. refresh casts the same way.
        mAdapter = ArrayPagerAdapter((getContext() as AppCompatActivity).supportFragmentManager, mFragments, null)
        view_pager.adapter = mAdapter
        view_pager.addOnPageChangeListener(ShopVPIndicator(
                getContext(), 3, indicator, R.color.common_color_8CD7D1, R.color.common_color_DFE0E5
        ))
        // With three pages, a limit of 3 keeps every fragment attached, so refresh can push data
        // into pages that are not on screen.
        view_pager.offscreenPageLimit = 3
        // The saved page is restored before the height listener below is added, so restoring it
        // does not call changeCard or save the index again. The indicator was added above, so it
        // still sees the change.
        view_pager.currentItem = UserRepository.getBabyDietRecordIndex()
        recordItemHeight(view_pager?.currentItem)
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the left of the two pages on screen, so a value below currentItem
                // means swiping back. Example on page 1 (188, 170, 203 dp): swiping forward at
                // offset 0.5 gives 170*0.5 + 203*0.5 = 186.5 dp. Swiping back at offset 0.5 gives
                // 188*0.5 + 170*0.5 = 179 dp. The fields hold pixels, so the real numbers are
                // these values scaled by density.
                val currentHeight = if (position < view_pager.currentItem)
                    (mPreViewHeight * (1 - positionOffset) + mCurrentViewHeight * positionOffset).toInt()
                else (mCurrentViewHeight * (1 - positionOffset) + mNextViewHeight * positionOffset).toInt()
                updateVPHeight(currentHeight)
            }

            override fun onPageSelected(position: Int) {
                listener?.changeCard(position)
                // Reloads the before, current and after heights around the new page, so the next
                // swipe starts from the right values.
                recordItemHeight(position)
                UserRepository.setBabyDietRecordIndex(position)
            }
        })
        // Sets the starting height for the restored page, since no scroll event has fired yet.
        updateVPHeight(mCurrentViewHeight)
    }

    // Same setup as the one-argument constructor. This one runs when the view is inflated from
    // XML.
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.baby_diet_record_process, this)
        mFragments.clear()
        mFragments.add(babyRecordTypeFragment)
        mFragments.add(babyNutritionFragment)
        mFragments.add(babyCaloriesFragment)
        mAdapter = ArrayPagerAdapter((getContext() as AppCompatActivity).supportFragmentManager, mFragments, null)
        view_pager.adapter = mAdapter
        view_pager.addOnPageChangeListener(ShopVPIndicator(
                getContext(), 3, indicator, R.color.common_color_8CD7D1, R.color.common_color_DFE0E5
        ))
        view_pager.offscreenPageLimit = 3
        view_pager.currentItem = UserRepository.getBabyDietRecordIndex()
        recordItemHeight(view_pager?.currentItem)
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val currentHeight = if (position < view_pager.currentItem)
                    (mPreViewHeight * (1 - positionOffset) + mCurrentViewHeight * positionOffset).toInt()
                else (mCurrentViewHeight * (1 - positionOffset) + mNextViewHeight * positionOffset).toInt()
                updateVPHeight(currentHeight)
            }

            override fun onPageSelected(position: Int) {
                listener?.changeCard(position)
                recordItemHeight(position)
                UserRepository.setBabyDietRecordIndex(position)
            }
        })
        updateVPHeight(mCurrentViewHeight)
    }

    // Same setup again, for callers that pass a default style attribute.
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.baby_diet_record_process, this)
        mFragments.clear()
        mFragments.add(babyRecordTypeFragment)
        mFragments.add(babyNutritionFragment)
        mFragments.add(babyCaloriesFragment)
        mAdapter = ArrayPagerAdapter((getContext() as AppCompatActivity).supportFragmentManager, mFragments, null)
        view_pager.adapter = mAdapter
        view_pager.addOnPageChangeListener(ShopVPIndicator(
                getContext(), 3, indicator, R.color.common_color_8CD7D1, R.color.common_color_DFE0E5
        ))
        view_pager.offscreenPageLimit = 3
        view_pager.currentItem = UserRepository.getBabyDietRecordIndex()
        recordItemHeight(view_pager?.currentItem)
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val currentHeight = if (position < view_pager.currentItem)
                    (mPreViewHeight * (1 - positionOffset) + mCurrentViewHeight * positionOffset).toInt()
                else (mCurrentViewHeight * (1 - positionOffset) + mNextViewHeight * positionOffset).toInt()
                updateVPHeight(currentHeight)
            }

            override fun onPageSelected(position: Int) {
                listener?.changeCard(position)
                recordItemHeight(position)
                UserRepository.setBabyDietRecordIndex(position)
            }
        })
        updateVPHeight(mCurrentViewHeight)
    }

    // Both values are only stored, and nothing reloads until refresh is called.
    fun setBabyDietRecordDataHelper(dataHelper: BabyDietRecordDataHelper, listener: IBabyCardListener?) {
        this.dataHelper = dataHelper
        this.listener = listener
    }

    fun refresh() {
        // Uses the stored token with the helper's baby id and record date. The subscription is
        // registered with the hosting activity through addToOwner, and failures go to
        // HttpErrorConsumer without the success block running.
        HealthyRepository.getBabyAnalysis(UserRepository.getToken(), dataHelper.babyId, dataHelper.recordOn)
                .subscribe(Consumer {
                    // Each fragment gets only its own part of the response: classification,
                    // microelement or nutrient.
                    babyRecordTypeFragment.setClassificationData(it.data.classification)
                    babyNutritionFragment.setMicroelement(it.data.microelement)
                    babyCaloriesFragment.setNutrientData(it.data.nutrient)
                }, HttpErrorConsumer()).addToOwner(context as AppCompatActivity)
    }

    private fun updateVPHeight(height: Int) {
        // The cast assumes the pager's parent in the layout is a LinearLayout, otherwise it
        // throws.
        val layoutParams = view_pager.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = height
        // Assigning layoutParams back requests a new layout, so the height change shows.
        view_pager.layoutParams = layoutParams
    }

    // Pager heights used while swiping away from the page at the given position
    private fun recordItemHeight(position: Int?) {
        // Page heights are 188, 170 and 203 dp for pages 0, 1 and 2. The before and after fields
        // take the neighbours' heights, and at either end the missing neighbour is filled with 203
        // dp. A null or any other position leaves all three fields unchanged.
        when (position) {
            0 -> {
                mPreViewHeight = 203f.dp2px()
                mCurrentViewHeight = 188f.dp2px()
                mNextViewHeight = 170f.dp2px()
            }
            1 -> {
                mPreViewHeight = 188f.dp2px()
                mCurrentViewHeight = 170f.dp2px()
                mNextViewHeight = 203f.dp2px()
            }
            2 -> {
                mPreViewHeight = 170f.dp2px()
                mCurrentViewHeight = 203f.dp2px()
                mNextViewHeight = 203f.dp2px()
            }
        }
    }
}
