/*
 * Shows one food's detail screen, opened by route with a food code and a record flag injected into
 * its fields. A detail fragment fills the body, and buttons handle favoriting, correction, weight
 * estimation and adding a diet record. FoodDetailHelper checks and toggles the favorite and
 * reports back through checkFavorite, which redraws the button and stores the state the next click
 * reads. The loaded FoodDetail arrives through setFoodDetail and gates favoriting and sharing, and
 * its name stays in AppConfig until onDestroy.
 */
package com.veldatia.one.food.food_search.activity

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.url.DietitianUrlUtils
import com.veldatia.one.app.tools.dietplan.EstimateFoodActivity
import com.veldatia.one.event.RefreshDietEvent
import com.veldatia.one.food.diet_record.helper.DietRecordSuccessHelper
import com.veldatia.one.food.food_search.helper.FoodDetailHelper
import com.veldatia.one.food.food_search.helper.callback.FoodDetailListener
import com.veldatia.one.ui.BrowserActivity
import com.veldatia.one.ui.fragment.AddDietFragment
import com.veldatia.one.ui.fragment.FoodDetailV2NewFragment
import com.veldatia.one.utils.ShareUtils
import com.belnofen.common_library.model.other.FoodDetail
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_food_detail_v2.*
import kotlin.jvm.JvmField

@Route(path = "/food/food_detail")
class FoodDetailV2Activity : BaseActivity(), FoodDetailListener {

    /**
     * Food code read from the launch intent; passed to the fragment, the helper, the correction
     * page and the add-diet fragment.
     */
    @Autowired(name = "key_food_code")
    @JvmField
    var mFoodCode: String? = null

    /**
     * When true, the add button shows and the fragment gets true for its record flag; false hides
     * the add button.
     */
    @Autowired(name = "key_food_record")
    @JvmField
    var isRecord: Boolean? = false

    /**
     * Favorite state as last reported by the helper; decides whether a click adds or deletes.
     */
    private var isFavorite: Boolean = false

    /**
     * Set in createHelpers; calls through it use safe calls, so they are skipped while it is null.
     */
    private var foodDetailHelper: FoodDetailHelper? = null
    /**
     * Receives the helper's favorite result and updates the icon, text and stored state.
     */
    override fun checkFavorite(isFavorite: Boolean) {
        setFavoriteIcon(isFavorite)
    }

    private var mNewFragment: FoodDetailV2NewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before initView, which reads mFoodCode and isRecord.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_food_detail_v2)
        // Balanced by unregister in onDestroy; refresh events arrive in onEventMainThread.
        EventBus.getDefault().register(this)
        initView()
    }

    /**
     * Builds the helper with this activity as both context and listener, and returns it as the
     * only lifecycle observer.
     */
    override fun createHelpers(): Array<LifecycleObserver>? {
        this.foodDetailHelper = FoodDetailHelper(this, this)
        return arrayOf<LifecycleObserver>(foodDetailHelper!!)
    }

    private fun initEvent() {
        view_favorite.setOnAvoidMultipleClickListener {
            clickFavorite()
        }
        view_bug.setOnAvoidMultipleClickListener {
            // Opens the correction page with the food code filled into the URL template.
            BrowserActivity.comeOnBaby(activity, "食物纠错", String.format(DietitianUrlUtils.FOOD_CORRECTION, mFoodCode))
        }
        view_weight.setOnAvoidMultipleClickListener {
            SensorsUtils.toEstimateFood(ctx, fd)
            EstimateFoodActivity.comeOnBaby(activity)
        }
        view_add.setOnAvoidMultipleClickListener {
            // The "食物详情" source tag is what onEventMainThread later matches to know a record came
            // from this screen.
            supportFragmentManager.beginTransaction().add(AddDietFragment.newInstance("食物详情", mFoodCode), "searchAddDietFragment").commitAllowingStateLoss()
        }
    }

    /**
     * The fragment receives the food code and record flag and is placed into fl_fragment.
     */
    private fun initFoodDetailFragment() {
        if (isRecord != null) {
            mNewFragment = FoodDetailV2NewFragment.newInstance(mFoodCode, isRecord!!)
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_fragment, mNewFragment!!)
                .commitAllowingStateLoss()
    }

    private fun initView() {
        if (isRecord != null) {
            view_add.visibility = if (isRecord!!) View.VISIBLE else View.GONE
        }
        initEvent()
        initFoodDetailFragment()
        // Asks the helper for the initial favorite state; the answer arrives through
        // checkFavorite.
        foodDetailHelper?.checkFavorite(mFoodCode)
    }

    private fun clickFavorite() {
        // Clicks do nothing until setFoodDetail has stored a detail, which the tracking calls
        // need.
        if (fd != null) {
            // Example: if the last reported state is true, the click tracks a delete and asks the
            // helper to delete; the icon changes only once the helper reports back.
            if (isFavorite) {
                SensorsUtils.toDeleteFavoriteFood(ctx, fd!!)
                foodDetailHelper?.deleteFavorite(mFoodCode)
            } else {
                SensorsUtils.toFavoriteFood(ctx, fd!!)
                foodDetailHelper?.addFavorite(mFoodCode)
            }
        }
    }

    override fun onBackPressed() {
        // If the fragment's goBack returns true, it handled the back press and the activity stays
        // open.
        if (mNewFragment != null && mNewFragment!!.isAdded) {
            if (mNewFragment!!.goBack())
                return
        }
        super.onBackPressed()
    }

    /**
     * 收藏
     * @param isFavorite 收藏状态
     */
    private fun setFavoriteIcon(isFavorite: Boolean) {
        this.isFavorite = isFavorite
        val drawable = if (isFavorite) {
            R.drawable.app_ic_partner_like
        } else {
            R.drawable.ic_food_detail_favorite_normal
        }
        view_favorite.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0)
        view_favorite.text = if (isFavorite) "已收藏" else "收藏"
        view_favorite.setTextColor(
                if (isFavorite) resources.getColor(R.color.common_color_00C4B3) else resources.getColor(R.color.common_color_373D52)
        )
    }

    private var fd: FoodDetail? = null
    fun setFoodDetail(foodDetail: FoodDetail?) {
        // A null detail is ignored, keeping any earlier one.
        if (foodDetail != null) {
            fd = foodDetail
            fd?.let {
                // The stored name is removed again in onDestroy.
                AppConfig.getInstance().put(FOOD_NAME, fd!!.name)
                // The view is tracked only when a non-empty "check_food_detail" value is stored,
                // sent with the food's code and name.
                if (!TextUtils.isEmpty(AppConfig.getInstance().getNoDelete("check_food_detail"))) {
                    SensorsUtils.toCheckFoodDetail(ctx, AppConfig.getInstance().getNoDelete("check_food_detail"), it.code, it.name)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        //添加菜单项
        menu.add(0, 1, 0, "分享").setIcon(R.drawable.ic_nav_share_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // A fast repeated tap is consumed with true and does nothing.
            ViewUtils.isFastDoubleClick() -> {
                return@onOptionsItemSelected true
            }
            item.itemId == 1 -> {//分享
                // Shares a mini program card built from the food's code, name and images; with no
                // detail loaded nothing is shared, but the tap is still consumed.
                fd?.let {
                    ShareUtils.shareMiniProgram(
                            this,
                            String.format("http://m.foodapp.example/foods/%1\$s", it.code),
                            "YOUR_MINI_PROGRAM_ID",
                            String.format("pages/food?foods_id=%1\$s&title=%2\$s", it.code, it.name),
                            String.format("%1\$s的热量和营养素", it.name),
                            String.format("#示例食物库# %1\$s的热量和营养素", it.name),
                            it.thumb_image_url,
                            it.large_image_url
                    )
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        AppConfig.getInstance().delete(FOOD_NAME)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(refreshDietEvent: RefreshDietEvent) {
        // Only records whose source tag matches the one given to AddDietFragment show the toast
        // and set the challenge check flag.
        if ("食物详情" == refreshDietEvent.record_from) {
            BHToastUtil.show("记录成功")
            DietRecordSuccessHelper.CHECK_CHALLENGE_STATUS = true
        }
    }

    companion object {
        const val FOOD_NAME = "food_name"
    }
}
