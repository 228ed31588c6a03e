/*
 * Hosts one camera view shared by three camera fragments (barcode scan, ingredient-list reading
 * and dish calorie recognition) and switches between them from a tab bar. onCreate injects the
 * routed tab index, builds the tabs, wires the bottom buttons and hands the camera to each
 * fragment. After 300 ms the tab layout is asked to scroll to the routed tab. Tab clicks go
 * through switchFragment, which shows one fragment, hides the rest, then calls switchBottom to
 * reshape the bottom bar and send analytics. The bottom buttons forward to whichever photo
 * fragment matches the field position, and VIP status is refreshed on each resume while the user
 * is not VIP.
 */
package com.veldatia.one.app.tools.food.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppBuild
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.net.cache.GetVipRemainDaysCache
import com.veldatia.one.app.account.net.request.GetVipRemainDaysRequest
import com.veldatia.one.app.common.net.RequestManager
import com.veldatia.one.app.common.sensors.SensorsCameraBurden
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio
import com.veldatia.one.app.tools.food.ui.fragment.ScannerFragment
import com.veldatia.one.app.tools.food_camera.ui.fragment.AnalyzeFoodCameraFragment
import com.veldatia.one.app.tools.food_camera.ui.widget.BooheeTabLayoutV3
import com.veldatia.one.app.tools.ingredient_analyze.ui.fragment.IngredientsCameraFragment
import com.veldatia.tools_library.food_photo.entity.TabModelV2
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.one.model.VipStatus
import com.belnofen.common_library.net.IResponseCallback
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_camera_common.*
import java.util.concurrent.TimeUnit

@Route(path = "/food/camera_collection")
class CameraCommonActivity : BaseActivity() {

    private var isVip: Boolean = false
    private var requestManager: RequestManager? = null
    /**
     * Injected by ARouter from the ROUTER_KEY_INDEX extra, then overwritten by switchFragment with
     * the current tab (0 scan, 1 ingredient, 2 dish). Every bottom-button dispatch reads this
     * field.
     */
    @Autowired(name = ROUTER_KEY_INDEX)
    @JvmField
    var position: Int = 0
    /**
     * The tab the screen was opened on. switchBottom compares against it to choose the analytics
     * label, then resets it to -1. For example, opened with 1: the first switch to 1 sends
     * SensorsCameraBurden.sensors(), and any later switch to 1 sends "multiple_entrance".
     */
    private var firstPosition = -1

    /**
     * Order matches the tab indices. switchFragment walks this list to hide every fragment except
     * the chosen one.
     */
    private val mFragments = ArrayList<BaseFragment>()
    private var scannerFragment: ScannerFragment = ScannerFragment()
    private var ingredientsCameraFragment: IngredientsCameraFragment = IngredientsCameraFragment()
    private var analyzeFoodCameraFragment: AnalyzeFoodCameraFragment = AnalyzeFoodCameraFragment()
    /**
     * The tab currently shown. It is -1 until the first switch, so the first click on any tab
     * always passes the guards in the click listener.
     */
    private var index: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_common)
        isVip = UserInfoHelper.isVip
        // Must run before firstPosition is copied, or firstPosition would capture the default 0
        // instead of the routed index.
        ARouter.getInstance().inject(this)
        firstPosition = position
        initTabLayout()
        hideAppBar()
        initView()
        initEvent()
        initFragment()
    }


    private fun initView() {
        // Binds the camera to this activity's lifecycle with audio disabled.
        camera?.setLifecycleOwner(this)
        camera?.setAudio(Audio.OFF)
    }


    private fun initTabLayout() {
        tab_layout.setUnselectColor(Color.parseColor("#A8ACBC"))
        // 设置选中颜色
        tab_layout.setSelectColor(Color.parseColor("#373D52"))
        // 设置字体大小
        tab_layout.setTextSize(13)


        tab_layout.setSelectTextSize(15)
        val tabs = ArrayList<TabModelV2>()
        tabs.add(TabModelV2("食品条形码扫描", "食品条形码扫描", false))
        tabs.add(TabModelV2("配料表解读", "配料表解读", true))
        tabs.add(TabModelV2("餐前拍一拍", "餐前拍一拍", true))

        tab_layout.setupChild(tabs)

        // Delays 300 ms and delivers on the UI thread. The subscription is registered with the
        // activity through addTo.
        val timer = Observable.timer(300, TimeUnit.MILLISECONDS)
            .compose(IOtoUITransformer<Long>())
            .subscribe(Consumer {
                // Refers to the activity field, read when the timer fires rather than when it was
                // scheduled.
                tab_layout.scrollToTab(position)
            })

        timer.addTo(this)

        tab_layout?.setOnTabClickListener(object : BooheeTabLayoutV3.OnTabClickListener {
            // This parameter shadows the field. switchFragment copies it into the field.
            override fun onTabClicked(position: Int) {
                when (position) {
                    SCAN -> {
                        // Skips the switch when the clicked tab is already shown, so the fragment
                        // is not re-shown and the analytics are not re-sent.
                        if (index != SCAN) {
                            switchFragment(scannerFragment, position)
                        }
                    }
                    INGREDIENT -> {
                        if (index != INGREDIENT) {
                            switchFragment(ingredientsCameraFragment, position)
                        }
                    }
                    ANALYZE_FOOD -> {
                        if (index != ANALYZE_FOOD) {
                            switchFragment(analyzeFoodCameraFragment, position)
                        }
                    }
                    else -> {

                    }
                }
            }
        })

    }

    private fun initFragment() {
        mFragments.clear()
        mFragments.add(scannerFragment)
        mFragments.add(ingredientsCameraFragment)
        mFragments.add(analyzeFoodCameraFragment)

        // All three fragments receive the same camera instance, so only the tab switch decides
        // which one drives it.
        scannerFragment.setCameraView(camera)
        ingredientsCameraFragment.cameraView = camera
        analyzeFoodCameraFragment.setCameraView(camera)

    }

    private fun initEvent() {
        iv_photo.setOnAvoidMultipleClickListener {
            clickPhoto()
        }

        iv_camera.setOnAvoidMultipleClickListener {
            clickCamera()
        }

        iv_history.setOnAvoidMultipleClickListener {
            toUploadFoodHistoryActivity()
        }

        rl_open_vip_tip.setOnAvoidMultipleClickListener {
            clickBottomVip()
        }

        fl_back_top.setOnAvoidMultipleClickListener {
            finish()
        }
    }

    private fun hasVip(isVip: Boolean) {
        // The VIP tip appears only for non-VIP users on the ingredient or dish tabs. The parameter
        // shadows the field.
        if (!isVip && !(position == SCAN)) {
            rl_open_vip_tip.visibility = View.VISIBLE
        } else {
            rl_open_vip_tip.visibility = View.GONE
        }
    }

    private fun clickPhoto() {
        // No branch for SCAN. switchBottom hides the photo, camera and history buttons on that
        // tab.
        when (position) {
            INGREDIENT -> {
                ingredientsCameraFragment.toClickPhoto()
            }
            ANALYZE_FOOD -> {
                analyzeFoodCameraFragment.toClickPhoto()
            }
        }
    }

    private fun clickCamera() {
        when (position) {
            INGREDIENT -> {
                ingredientsCameraFragment.toClickCamera()
            }
            ANALYZE_FOOD -> {
                analyzeFoodCameraFragment.toClickCamera()
            }
        }
    }

    private fun toUploadFoodHistoryActivity() {
        when (position) {
            INGREDIENT -> {
                ingredientsCameraFragment.toUploadFoodHistoryActivity()
            }
            ANALYZE_FOOD -> {
                analyzeFoodCameraFragment.toUploadFoodHistoryActivity()
            }
        }
    }

    private fun clickBottomVip() {
        when (position) {
            INGREDIENT -> {
                ingredientsCameraFragment.toClickBottomVip()
            }
            ANALYZE_FOOD -> {
                analyzeFoodCameraFragment.toClickBottomVip()
            }
        }

    }

    private fun switchFragment(fragment: BaseFragment, position: Int) {
        this.position = position
        index = position

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        for (oldf in mFragments) {

            if (oldf === fragment) {
                // A fragment is added lazily on its first selection, with the tag "TAG" plus its
                // index (for example "TAG2"), and loadFirst runs only then. The tag lookup
                // prevents a second copy when the manager already holds one.
                if (!fragment.isAdded && fm.findFragmentByTag("TAG$position") == null) {
                    transaction.add(R.id.frame_content, fragment, "TAG$position")
                    fragment.loadFirst()
                }
                transaction.show(fragment)
            } else {
                // Other fragments are hidden, not removed, so they keep their state between
                // switches.
                if (oldf.isAdded) {
                    transaction.hide(oldf)
                }
            }
        }
        // The commit is skipped while finishing. executePendingTransactions applies the show and
        // hide at once, before switchBottom runs. switchBottom still runs either way.
        if (!isFinishing) {
            transaction.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
        switchBottom()
    }

    private fun switchBottom() {
        // 切换条形码边高度
        layout_bottom?.let {
            // Assumes layout_bottom sits in a RelativeLayout. The scan tab gets a fixed 116 dp
            // height, and other tabs wrap their content.
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            if (this.position == SCAN) {
                layoutParams.height = 116f.dp2px()
            } else {
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            }
            it.requestLayout()
        }
        // Every fragment is told the current tab, not just the visible one.
        ingredientsCameraFragment.selectIndex(position)
        analyzeFoodCameraFragment.selectIndex(position)
        scannerFragment.selectIndex(position)


        when (position) {
            SCAN -> {
                // Switches the shared camera into code-scanning mode and hides all the photo
                // controls and the VIP tip.
                camera?.isScanCode = true
                rl_open_vip_tip.visibility = View.GONE
                iv_history.visibility = View.GONE
                iv_photo.visibility = View.GONE
                iv_camera.visibility = View.GONE
                tv_content.visibility = View.GONE

                // Only the first arrival on the routed tab counts as the original entrance. Any
                // other arrival is reported as "multiple_entrance".
                if (firstPosition == position) {
                    firstPosition = -1
                } else {
                    SensorsUtils.app_scan_food_code("multiple_entrance")
                }
            }

            INGREDIENT -> {

                if (firstPosition == position) {
                    firstPosition = -1

                    SensorsCameraBurden.sensors()
                } else {
                    SensorsUtils.clickIngredientsAnalyze("multiple_entrance")
                }

                visibleView()
                tv_content.text = "拍照解读配料表"

            }

            ANALYZE_FOOD -> {

                if (firstPosition == position) {
                    // The entrance label is the value AppConfig holds under the
                    // app_click_food_recognize string, cast to String.
                    SensorsUtils.clickFoodAnalyze(
                        AppConfig.getInstance().getNoDelete(
                            AppBuild.getApplication().getString(R.string.app_click_food_recognize)
                        ) as String
                    )
                    firstPosition = -1
                } else {
                    SensorsUtils.clickFoodAnalyze("multiple_entrance")
                }
                visibleView()
                tv_content.text = "拍照识别菜肴热量"
            }
        }

    }

    /**
     * Shared by the two photo tabs. It clears scan mode, removes the finder view, shows the
     * controls, then re-evaluates the VIP tip.
     */
    private fun visibleView() {
        camera?.isScanCode = false
        camera?.removeFinderView()
        fl_camera.visibility = View.VISIBLE
        iv_history.visibility = View.VISIBLE
        iv_photo.visibility = View.VISIBLE
        iv_camera.visibility = View.VISIBLE
        tv_content.visibility = View.VISIBLE
        hasVip(isVip)
    }

    override fun onResume() {
        super.onResume()
        // Requests only while not VIP. Once a response reports VIP, later resumes skip the
        // request.
        if (!isVip) {
            getVipRemainDays()
        }
    }

    private fun getVipRemainDays() {
        checkRequestManager()
        requestManager?.request(activity, GetVipRemainDaysRequest(),
            GetVipRemainDaysCache(), object : IResponseCallback<VipStatus> {
                override fun response(response: VipStatus?) {
                    // A null response leaves the VIP state and the tip unchanged. Otherwise the
                    // new status reaches the tip and both photo fragments.
                    response?.let { vipInfo ->
                        isVip = vipInfo.vip_member
                        hasVip(isVip)
                        ingredientsCameraFragment.setVip(isVip)
                        analyzeFoodCameraFragment.setVip(isVip)
                    }
                }
            }, true)
    }

    private fun checkRequestManager() {
        // Creates the manager once, on the first VIP request, and reuses it afterward.
        if (requestManager == null) {
            requestManager = RequestManager(activity)
        }
    }

    companion object {
        /**
         * Tab indices match the order of the tabs added in initTabLayout, and the router extra
         * uses the same values.
         */
        const val ROUTER_KEY_INDEX = "router_key_index"
        const val SCAN = 0
        const val INGREDIENT = 1
        const val ANALYZE_FOOD = 2
    }
}
