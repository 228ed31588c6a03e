/*
 * Shows a food's detail screen, opened through the "/food/food_detail" route. onCreate injects the
 * route extras, inflates the layout and registers with EventBus. initView then sets the bottom
 * button handlers, adds FoodDetailV2NewFragment into fl_content and asks FoodDetailHelper for the
 * favorite state, which comes back through checkFavorite. setFoodDetail stores the loaded
 * FoodDetail that the favorite toggle and sharing need, and writes the food name to AppConfig.
 * onDestroy removes that name.
 */
package com.veldatia.one.app.tools.food.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.tools.dietsport.helper.DietRecordSuccessHelper
import com.veldatia.one.app.tools.food.helper.FoodDetailHelper
import com.veldatia.one.app.tools.food.helper.callback.FoodDetailListener
import com.veldatia.one.event.RefreshDietEvent
import com.veldatia.one.ui.fragment.AddDietFragment as AddDietFoodDetailFragment
import com.veldatia.one.ui.fragment.FoodDetailV2NewFragment
import com.veldatia.one.utils.ShareUtils
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.account.app_view_evaluate_page
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.other.FoodDetail
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_food_detail_v2.*

import kotlin.jvm.JvmField

@Route(path = "/food/food_detail")
class FoodDetailV2Activity : BaseActivity(), FoodDetailListener {
    /**
     * This is the food id used for the fragment, the favorite calls and the correction and
     * appraisal pages.
     */
    @Autowired(name = "key_food_code")
    @JvmField
    var mFoodCode: String? = null

    /**
     * This flag decides whether the add button shows, and it is passed to the fragment.
     */
    @Autowired(name = "key_food_record")
    @JvmField
    var isRecord: Boolean? = false

    @Autowired(name = "key_have_added")
    @JvmField
    var haveAdded: Boolean = false
    /**
     * onBackPressed lets this fragment handle the back press first.
     */
    private var mNewFragment: FoodDetailV2NewFragment? = null
    /**
     * Only setFoodDetail sets this, so until it runs, favorite taps and sharing do nothing.
     */
    private var fd: FoodDetail? = null
    private var foodDetailHelper: FoodDetailHelper? = null
    /**
     * This holds the last state given to setFavoriteIcon, and clickFavorite reads it to choose
     * between delete and add.
     */
    private var isFavorite: Boolean = false
    /**
     * hideBottomMenuAndTopMenu clears this, and onCreateOptionsMenu reads it to decide whether to
     * add the share item.
     */
    var showMenu = true

    override fun checkFavorite(favorite: Boolean) {
        setFavoriteIcon(favorite)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before initView, which reads isRecord, haveAdded and mFoodCode.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_food_detail_v2)
        // This registration is undone in onDestroy, and onEventMainThread receives
        // RefreshDietEvent while it is active.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun createHelpers(): Array<LifecycleObserver>? {
        // The helper gets this activity both as host and as FoodDetailListener, so its results
        // return through checkFavorite.
        foodDetailHelper = FoodDetailHelper(this, this)
        return arrayOf<LifecycleObserver>(foodDetailHelper!!)
    }

    private fun initEvent() {
        view_favorite.setOnAvoidMultipleClickListener {
            if (clickPermissionValidation()) {
                clickFavorite()
            }
        }
        view_bug.setOnAvoidMultipleClickListener {
            if (clickPermissionValidation()) {
                // mFoodCode is formatted into the correction URL template.
                BrowserActivity.comeOnBaby(activity, "食物纠错", String.format(DietitianUrlUtils.FOOD_CORRECTION, mFoodCode))
            }
        }
        view_weight.setOnAvoidMultipleClickListener {
            if (clickPermissionValidation()) {
                SensorsUtils.toEstimateFood(ctx, fd)
                BrowserActivity.comeOnBaby(this@FoodDetailV2Activity, "", DietitianUrlUtils.getFoodAppraisal(mFoodCode))
            }
        }
        view_add.setOnAvoidMultipleClickListener {
            // A tap is ignored while the activity is finishing, so no fragment is added to a
            // closing screen.
            if (isFinishing) return@setOnAvoidMultipleClickListener
            // The add button uses the V1 permission check, unlike the other buttons. The source
            // string passed here is the same literal that onEventMainThread matches.
            if (clickPermissionValidationV1()) {
                supportFragmentManager
                        .beginTransaction()
                        .add(AddDietFoodDetailFragment.newInstance("食物详情", mFoodCode), "searchAddDietFragment")
                        .commitAllowingStateLoss()
            }
            // Both statistics calls run on every tap, even when the permission check fails.
            statisticsRegistrationPage("food_detail_record")
            app_view_evaluate_page("food_detail_record")
        }
    }


    private fun initFoodDetailFragment() {
        // The fragment is created only when isRecord is non-null.
        isRecord?.also {
            mNewFragment = FoodDetailV2NewFragment.newInstance(mFoodCode, it, haveAdded)
        }
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_content, mNewFragment)
            commitAllowingStateLoss()
        }
    }

    private fun initView() {
        isRecord?.also {
            // For example, isRecord = true shows the add button, and false hides it.
            view_add.visibility = if (it) View.VISIBLE else View.GONE
        }
        initEvent()
        initFoodDetailFragment()
        // This starts the favorite lookup, and the result arrives through checkFavorite.
        foodDetailHelper?.checkFavorite(mFoodCode)
    }

    private fun clickFavorite() {
        // Without a loaded FoodDetail, nothing happens, and no analytics event is sent either.
        fd?.also {
            // A tap toggles the stored state: for example, when isFavorite is true, the favorite
            // is deleted.
            if (isFavorite) {
                SensorsUtils.toDeleteFavoriteFood(ctx, it)
                foodDetailHelper?.deleteFavorite(mFoodCode)
            } else {
                SensorsUtils.toFavoriteFood(ctx, it)
                foodDetailHelper?.addFavorite(mFoodCode)
            }
        }
    }

    override fun onBackPressed() {
        mNewFragment?.let {
            // If the fragment is attached and its goBack returns true, the back press is consumed
            // and the activity stays open.
            if (it.isAdded && it.goBack()) {
                return
            }
        }
        super.onBackPressed()
    }

    private fun setFavoriteIcon(isFavorite: Boolean) {
        // The flag is updated together with the icon, label and color, so clickFavorite acts on
        // what the user sees.
        this.isFavorite = isFavorite
        val imageId = if (isFavorite)
            R.drawable.app_ic_partner_like
        else
            R.drawable.ic_food_detail_favorite_normal
        // Only the top drawable slot is set, so the icon sits above the label.
        view_favorite.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0)
        view_favorite.text = if (isFavorite) "已收藏" else "收藏"
        view_favorite.setTextColor(
                if (isFavorite)
                    resources.getColor(R.color.common_color_00C4B3)
                else
                    resources.getColor(R.color.common_color_373D52)
        )
    }

    fun setFoodDetail(foodDetail: FoodDetail?) {
        foodDetail?.also {
            fd = it
            fd?.also {
                // The name stays under FOOD_NAME for the life of the activity.
                AppConfig.getInstance().put(FOOD_NAME, it.name)
                // The analytics call runs only when "check_food_detail" holds a non-empty stored
                // value, which is passed as the source.
                if (!TextUtils.isEmpty(AppConfig.getInstance().getNoDelete("check_food_detail") as String?)) {
                    SensorsUtils.toCheckFoodDetail(ctx, AppConfig.getInstance().getNoDelete("check_food_detail") as String?, it.code, it.name)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (showMenu) {
            menu.add(Menu.NONE, 1, Menu.NONE, "分享")
                .setIcon(R.drawable.ic_nav_share_white)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        // This returns true in every case, so the menu is shown even when it has no items.
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A fast second tap is consumed by returning true, and nothing is shared.
        if (ViewUtils.isFastDoubleClick()) return true
        // Only item 1, the share item added in onCreateOptionsMenu, is handled here. If the
        // permission check fails, the call falls through to super.
        return if (item.itemId == 1 && clickPermissionValidation()) {
            fd?.also {
                // The page URL, mini program path and titles are built from the food's code and
                // name, along with its thumbnail and large image URLs.
                ShareUtils.shareMiniProgram(this, String.format("http://m.foodapp.example/foods/%1\$s", it.code)
                        , "MINI_PROGRAM_ID_PLACEHOLDER",
                        String.format("pages/food?foods_id=%1\$s&title=%2\$s", it.code, it.name)
                        , String.format("%1\$s的热量和营养素", it.name),
                        String.format("#FoodApp食物库# %1\$s的热量和营养素", it.name), it.thumb_image_url, it.large_image_url)
            }
            // This returns true even when fd is null and nothing is shared.
            true

        } else {
            super.onOptionsItemSelected(item)
        }

    }

    override fun onDestroy() {
        // Removes the name written by setFoodDetail.
        AppConfig.getInstance().delete(FOOD_NAME)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(refreshDietEvent: RefreshDietEvent) {
        // Only events whose record_from matches the source passed to the add fragment show the
        // toast and set the challenge flag.
        if ("食物详情" == refreshDietEvent.record_from) {
            BHToastUtil.show("记录成功")
            DietRecordSuccessHelper.CHECK_CHALLENGE_STATUS = true
        }
    }

    fun hideBottomTar() {
        view_bar.visibility = View.GONE
    }

    fun hideBottomMenuAndTopMenu() {
        showMenu = false
        view_bar.visibility = View.GONE
        // This makes onCreateOptionsMenu run again, and with showMenu false it adds no share item.
        invalidateOptionsMenu()
    }


    companion object {
        const val FOOD_NAME = "food_name"
    }
}
