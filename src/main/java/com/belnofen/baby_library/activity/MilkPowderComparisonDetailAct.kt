/*
 * Builds a milk powder comparison screen: one product can be locked into a fixed left column while
 * other products sit in columns to its right, with basic-info and nutrient rows shown in paired
 * left and right lists. initView gives each of six RecyclerViews a MultiTypeAdapter backed by its
 * own Items list. initData subscribes to view-model LiveData events; each handler clears its list,
 * refills it and notifies the adapter, and the basic-info handler also resizes the app bar.
 * Loading runs from onResume and onNewIntent, but only while productVB.isReset is set; a
 * MilkComparCountEvent sets that flag. Scroll listeners mirror scrolling between the lists and
 * scroll views so rows and columns stay aligned.
 */
package com.belnofen.baby_library.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.BabyMilkBaseInfoDetailVB
import com.belnofen.baby_library.adapter.BabyMilkNutrientBaseInfoTitleVB
import com.belnofen.baby_library.adapter.BabyMilkNutrientDetailVB
import com.belnofen.baby_library.adapter.BabyMilkNutrientInfoVB
import com.belnofen.baby_library.adapter.BabyMilkNutrientTitleVB
import com.belnofen.baby_library.adapter.BabyMilkVB
import com.belnofen.baby_library.bean.BasicInfoData
import com.belnofen.baby_library.model.MilkPowderBasicInfoData
import com.belnofen.baby_library.model.MilkPowderBasicTitleData
import com.belnofen.baby_library.model.MilkPowderNutrientDetailData
import com.belnofen.baby_library.model.NutrientNameData
import com.belnofen.baby_library.vm.MilkPowderComparisonDetailVM
import com.belnofen.baby_library.widget.BabyMilkScrollView
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.event.MilkComparCountEvent
import com.belnofen.common_library.utils.ViewUtils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.baby_layout_milk_compar_v1.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MilkPowderComparisonDetailAct : BaseCommonActivity<MilkPowderComparisonDetailVM>() {

    /**
     * Each adapter holds a reference to the Items list beside it, so observers change that list in
     * place and then notify that adapter; the two must stay paired.
     */
    private val nutrientTitleItems = Items()
    private val nutrientTitleAdapter = MultiTypeAdapter(nutrientTitleItems)
    private val nutrientTitleVB = BabyMilkNutrientTitleVB()

    private val nutrientInfoItems = Items()
    private val nutrientInfoAdapter = MultiTypeAdapter(nutrientInfoItems)
    private val nutrientInfoVB = BabyMilkNutrientInfoVB()

    private val nutrientDetailItems = Items()
    private val nutrientDetailAdapter = MultiTypeAdapter(nutrientDetailItems)
    private val nutrientDetailVB = BabyMilkNutrientDetailVB()

    private val basicInfoItems = Items()
    private val basicInfoAdapter = MultiTypeAdapter(basicInfoItems)
    private val basicInfoVB = BabyMilkNutrientBaseInfoTitleVB()

    private val basicDetailItems = Items()
    private val basicDetailAdapter = MultiTypeAdapter(basicDetailItems)
    private val basicDetailVB = BabyMilkBaseInfoDetailVB()

    private val productItems = Items()
    private val productAdapter = MultiTypeAdapter(productItems)
    /**
     * The first callback locks the tapped product through mVm.lock, the second deletes it through
     * mVm.deleteUnlock with this activity. The binder's isReset flag also decides whether the
     * comparison reloads.
     */
    private val productVB = BabyMilkVB({
        mVm.lock(it)

    }, {
        mVm.deleteUnlock(it, this)

    })

    /**
     * Shifts the right-hand content by changing its left margin, 198dp when a product is locked
     * and 86dp when not, so the left column is wider while a product is locked.
     */
    private fun checkLockStatus(lockStatus: Boolean) {
        val mParams = this.scrollView_right_bottom.layoutParams as RelativeLayout.LayoutParams


        if (lockStatus) {
            mParams.leftMargin = ViewUtils.dip2px(198f)
        } else {
            mParams.leftMargin = ViewUtils.dip2px(86f)
        }

        this.scrollView_right_bottom.layoutParams = mParams
    }

    override fun getLayoutRes(): Int {
        return R.layout.baby_layout_milk_compar_v1
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Needed for onEventMainThread to receive MilkComparCountEvent; onDestroy unregisters to
        // balance this call.
        EventBus.getDefault().register(this)
        // A null product hides the lock panel. Otherwise the panel shows the thumbnail, rounded
        // only on its top corners at radius 12, and the product name.
        mVm.leftProductEvent.observe(this, Observer {
            if (null == it) {
                this.layout_lock.visibility = View.GONE
            } else {
                this.layout_lock.visibility = View.VISIBLE
                this.img_product.loadRoundedCorners(it.thumb_image_url, placeholder = R.drawable.img_store_placeholder, topLeftRadius = 12, topRightRadius = 12, bottomLeftRadius = 0, bottomRightRadius = 0)
                this.tv_product_name.setNoEmptyTextV2(it.name)
            }
        })

        // A null list leaves the product row empty, because the list is cleared before the null
        // check.
        mVm.rightProductListEvent.observe(this, Observer { t ->
            productItems.clear()
            t?.also { productItems.addAll(it) }
            productAdapter.notifyDataSetChanged()
        })

        mVm.leftBasicInfoEvent.observe(this, Observer { t ->
            basicInfoItems.clear()
            t?.apply {
                basicInfoItems.addAll(this)
                //高度+=45.dip2px() * size +主标题高度56+副标题高度28 +说明25
                val appbarParams = app_bar_layout.layoutParams
                // With 3 rows the app bar becomes 135 + 56 + 28 + 25 = 244dp. When t is null the
                // old heights stay and only the cleared list is shown.
                appbarParams.height = ViewUtils.dip2px(this.size * 45f) + ViewUtils.dip2px(56f) + ViewUtils.dip2px(28f) + ViewUtils.dip2px(25f)
                app_bar_layout.layoutParams = appbarParams
                val llBasicParams = ll_basic_info.layoutParams
                // This leaves out the 28dp subtitle, so 3 rows give 135 + 56 + 25 = 216dp.
                llBasicParams.height = ViewUtils.dip2px(this.size * 45f) + ViewUtils.dip2px(56f) + ViewUtils.dip2px(25f)
                ll_basic_info.layoutParams = llBasicParams
            }
            basicInfoAdapter.notifyDataSetChanged()
        })

        mVm.rightBasicInfoEvent.observe(this, Observer { t ->
            basicDetailItems.clear()
            t?.also { basicDetailItems.addAll(it) }
            basicDetailAdapter.notifyDataSetChanged()
        })


        mVm.leftNutrientTitleEvent.observe(this, Observer {
            // A null or empty title hides the header instead of showing blank text.
            if (!TextUtils.isEmpty(it)) {
                this.tv_nutrient_title.visibility = View.VISIBLE
                this.tv_nutrient_title.setNoEmptyTextV2(it)
            } else {
                this.tv_nutrient_title.visibility = View.GONE
            }
        })
        mVm.rightNutrientTitleEvent.observe(this, Observer { t ->
            nutrientTitleItems.clear()
            t?.also { nutrientTitleItems.addAll(it) }
            nutrientTitleAdapter.notifyDataSetChanged()
        })
        mVm.leftNutrientDetailEvent.observe(this, Observer { t ->
            nutrientInfoItems.clear()
            t?.also { nutrientInfoItems.addAll(it) }
            nutrientInfoAdapter.notifyDataSetChanged()
        })
        mVm.rightNutrientDetailEvent.observe(this, Observer { t ->
            nutrientDetailItems.clear()
            t?.also { nutrientDetailItems.addAll(it) }
            nutrientDetailAdapter.notifyDataSetChanged()
        })

        // A null lock status is ignored, so the current margin stays.
        mVm.lockStatusEvent.observe(this, Observer { it?.let { it1 -> checkLockStatus(it1) } })
        // Any emission closes the loading indicator, whatever its value.
        mVm.loadFinishEvent.observe(this, Observer {
            this.dismissLoading()
        })
    }

    /**
     * Left empty because loading goes through loadMilkPowderComparison from onResume and
     * onNewIntent.
     */
    override fun loadData() {
    }

    override fun providerVM(): Class<MilkPowderComparisonDetailVM> {
        return MilkPowderComparisonDetailVM::class.java
    }

    override fun initView() {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        // Nested scrolling is turned off for every list, so they do not take part in nested
        // scrolling with parents such as the app bar. Their alignment comes from the listeners in
        // setOnScrollLowSdk.
        this.rv_nutrient_title?.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this@MilkPowderComparisonDetailAct, RecyclerView.HORIZONTAL, false)
            this.adapter = nutrientTitleAdapter
        }
        // A MultiTypeAdapter can bind only the item classes registered on it, so each list's data
        // type has to match the class registered here.
        nutrientTitleAdapter.register(String::class.java, nutrientTitleVB)

        this.rv_nutrient_info?.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this@MilkPowderComparisonDetailAct, RecyclerView.VERTICAL, false)
            this.adapter = nutrientInfoAdapter
        }
        nutrientInfoAdapter.register(NutrientNameData::class.java, nutrientInfoVB)

        this.rv_nutrient_detail?.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this@MilkPowderComparisonDetailAct, RecyclerView.VERTICAL, false)
            this.adapter = nutrientDetailAdapter
        }
        nutrientDetailAdapter.register(MilkPowderNutrientDetailData::class.java, nutrientDetailVB)

        this.rv_basic_info?.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this@MilkPowderComparisonDetailAct, RecyclerView.VERTICAL, false)
            this.adapter = basicInfoAdapter
        }
        basicInfoAdapter.register(MilkPowderBasicTitleData::class.java, basicInfoVB)

        this.rv_basic_info_detail?.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this@MilkPowderComparisonDetailAct, RecyclerView.VERTICAL, false)
            this.adapter = basicDetailAdapter
        }
        basicDetailAdapter.register(MilkPowderBasicInfoData::class.java, basicDetailVB)

        this.rv_product?.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(this@MilkPowderComparisonDetailAct, RecyclerView.HORIZONTAL, false)
            this.adapter = productAdapter
        }
        productAdapter.register(BasicInfoData::class.java, productVB)

        // Both actions go through the click helper that guards against repeated taps. tv_lock
        // unlocks the current product and iv_delete removes it.
        this.tv_lock.setOnAvoidMultipleClickListener {
            mVm.unLock()
        }

        this.iv_delete.setOnAvoidMultipleClickListener {
            mVm.deleteLock(this)
        }
        setOnScrollLowSdk()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching an activity that has been destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread by greenrobot EventBus naming convention. It only marks the data as
     * stale, and the reload happens at the next onResume or onNewIntent.
     */
    fun onEventMainThread(event: MilkComparCountEvent) {
        productVB.isReset = true
    }



    override fun onResume() {
        super.onResume()
        // Called on every resume, but it reloads only when the flag is set, so returning to the
        // screen does not refetch unless a comparison count event arrived.
        loadMilkPowderComparison()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadMilkPowderComparison()
    }

    private fun loadMilkPowderComparison(){
        // The flag is cleared before loading, so later resumes skip loading until another event
        // sets it.
        if (productVB.isReset) {
            productVB.isReset = false
            mVm.loadData(this)
        }
    }

    private fun setOnScrollLowSdk() {
        this.rv_nutrient_info.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Forwarding happens only while this list is being scrolled. The partner's
                // scrollBy does not change the partner's own state from idle, so its listener
                // ignores the mirrored move and does not send it back in an endless loop.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    this@MilkPowderComparisonDetailAct.rv_nutrient_detail.scrollBy(dx, dy)
                }
            }
        })

        this.rv_nutrient_detail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    this@MilkPowderComparisonDetailAct.rv_nutrient_info.scrollBy(dx, dy)
                }
            }
        })

        // The right-bottom view drives the title, basic-info and product views, which all follow
        // the same offset.
        this.scrollView_right_bottom.setOnScrollListener(object : BabyMilkScrollView.OnScrollListener {
            override fun onScroll(scorllX: Int, scrollY: Int, oldX: Int, oldY: Int) {

                this@MilkPowderComparisonDetailAct.sv_nutrient_title.scrollTo(scorllX, scrollY)
                this@MilkPowderComparisonDetailAct.scrollView_basic_info.scrollTo(scorllX, scrollY)
                this@MilkPowderComparisonDetailAct.scrollView_product.scrollTo(scorllX, scrollY)

            }
        })
        // A move on the title is copied to the right-bottom view, whose listener then moves the
        // basic-info and product views as well.
        this.sv_nutrient_title.setOnScrollListener(object : BabyMilkScrollView.OnScrollListener {
            override fun onScroll(scorllX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                this@MilkPowderComparisonDetailAct.scrollView_right_bottom.scrollTo(scorllX, scrollY)
            }
        })
        // The basic-info and product views drive only the title; the title's listener passes the
        // offset on to the right-bottom view, which sets the remaining views to the same position.
        this.scrollView_basic_info.setOnScrollListener(object : BabyMilkScrollView.OnScrollListener {
            override fun onScroll(scorllX: Int, scrollY: Int, oldX: Int, oldY: Int) {

                this@MilkPowderComparisonDetailAct.sv_nutrient_title.scrollTo(scorllX, scrollY)

            }
        })
        this.scrollView_product.setOnScrollListener(object : BabyMilkScrollView.OnScrollListener {
            override fun onScroll(scorllX: Int, scrollY: Int, oldX: Int, oldY: Int) {

                this@MilkPowderComparisonDetailAct.sv_nutrient_title.scrollTo(scorllX, scrollY)

            }
        })
    }


    /**
     * Any touch with two or more pointers is consumed without reaching child views, which blocks
     * pinch and multi-finger gestures on the comparison table.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount >= 2) {
            return true
        }
        return super.dispatchTouchEvent(event)
    }

}
