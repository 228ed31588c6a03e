/*
 * Runs a multi-step onboarding flow for new users. The view model emits LiveData events that the
 * activity turns into fragment switches through UserInitFragmentManager, progress-bar updates,
 * avatar and top-bar visibility, and options-menu changes. In the other direction, the fragment
 * manager reports a finished step number back through a callback, and the activity sends it to the
 * matching view-model "next" method. showGuide is filled by ARouter injection in initData and read
 * in loadData to pick the opening fragment. When report creation succeeds, the activity closes any
 * open MainActivity, logs in, opens a browser page chosen by report type and finishes.
 */
package com.veldatia.one.app.account.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppManager
import com.veldatia.core.util.SensorsApi
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.NewUserInitActivityVM_V785
import com.veldatia.one.app.account.ui.fragment.v785.bean.UserInitFragmentManager
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.home.helper.HomeGuideHelper
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.widgets.NutritionRatioView
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.act_new_user_init_v785.*
import kotlin.jvm.JvmField

/**
 * 新用户进入流程
 *
 * 包含：基本信息 健康目标 定制方案
 *
 */
@Route(path = "/account/new_user_init_v785")
class NewUserInitActivity_V785 : BaseCommonActivity<NewUserInitActivityVM_V785>() {

    // 是否显示引导页
    @JvmField
    @Autowired(name = "show_guide")
    var showGuide: Boolean = false

    // 是否显示菜单
    private var visibilityMenu: Boolean = false

    /**
     * Created in the init block and used for every fragment switch, back press and skip in this
     * activity.
     */
    private var userInitFragmentManager: UserInitFragmentManager

    init {
        // The three lambdas supply the forward animation, the backward animation and the
        // step-completion handler. They read mVm only when invoked, not while the activity is
        // being constructed.
        this.userInitFragmentManager = UserInitFragmentManager(this,
                {
                    mVm.nextAnimation
                },
                {
                    // A backward step turns customNextStepAnimation off before preAnimation is
                    // returned.
                    mVm.customNextStepAnimation = false
                    mVm.preAnimation
                },
                {
                    // 按步骤页面编号进入下一步
                    when (it) {
                        // Only step numbers 3 to 12 do anything here. Any other number, such as 1
                        // or 2, falls to the empty else branch.
                        3 -> {
                            mVm.birthdayNext()
                        }
                        4 -> {
                            mVm.basicInformationFinishFragmentNext()
                        }
                        5 -> {
                            mVm.weightBeforePregnancyNext()
                        }
                        6 -> {
                            mVm.babBirthdayNext()
                        }
                        7 -> {
                            mVm.weightGoalNext()
                        }
                        8 -> {
                            mVm.idealWeightFragmentNext()
                        }
                        9 -> {
                            // Step 9 hides the top bar before moving on. Setting topProcessEvent
                            // to false reaches the observer below, which sets rl_top to GONE.
                            mVm.topProcessEvent.value = false
                            mVm.diseaseConditionFragmentNext()
                        }
                        10 -> {
                            mVm.createReportFragmentNext()
                        }
                        11 -> {
                            mVm.createPlan()
                        }
                        12 -> {
                            // Step 12 does not advance the view model directly. It measures the
                            // avatar and hands its screen Y to the view model.
                            getAvatarY()
                        }
                        else -> {
                        }
                    }

                })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before loadData reads showGuide. Otherwise the route's show_guide extra is
        // ignored and the default false is used.
        ARouter.getInstance().inject(this)
        mVm.init()
        // A null value is skipped by ?.run. True shows the avatar: sex_type "2" picks the female
        // icon and any other value the male icon. False removes the avatar from layout with GONE.
        mVm.avatarEvent.observe(this, Observer {
            it?.run {
                if (it) {
                    if (mVm.getNewUserInitInfo().sex_type == "2") {
                        iv_avatar.setImageResource(R.drawable.icon_av_female)
                    } else {
                        iv_avatar.setImageResource(R.drawable.icon_av_male)
                    }
                    iv_avatar.visibility = View.VISIBLE
                } else {
                    iv_avatar.visibility = View.GONE
                }
            }
        })

        mVm.topProcessEvent.observe(this, Observer {
            it?.run {
                if (it) {
                    rl_top.visibility = View.VISIBLE
                } else {
                    rl_top.visibility = View.GONE
                }
            }
        })

        // Each navigation observer ignores the emitted value. Every emission switches to the named
        // fragment.
        mVm.toDiseaseConditionFragment.observe(this, Observer {
            userInitFragmentManager.toDiseaseConditionFragment()
        })

        mVm.toSpecialStageFragment.observe(this, Observer {
            userInitFragmentManager.toSpecialStageFragment()
        })

        mVm.toWeightBeforePregnancyFragment.observe(this, Observer {
            userInitFragmentManager.toWeightBeforePregnancyFragment()
        })

        mVm.toDueDateFragment.observe(this, Observer {
            userInitFragmentManager.toDueDateFragment()
        })

        mVm.toBabyBirthdayFragment.observe(this, Observer {
            userInitFragmentManager.toBabyBirthdayFragment()
        })

        mVm.toBasicInformationFinishFragment.observe(this, Observer {
            userInitFragmentManager.toBasicInformationFinishFragment()
        })

        mVm.toWeightGoalFragment.observe(this, Observer {
            userInitFragmentManager.toWeightGoalFragment()
        })

        mVm.toBreastfeedingFragment.observe(this, Observer {
            userInitFragmentManager.toBreastfeedingFragment()
        })

        mVm.toIdealWeightFragment.observe(this, Observer {
            userInitFragmentManager.toIdealWeightFragment()
        })

        mVm.toExerciseIntensityFragment.observe(this, Observer {
            userInitFragmentManager.toExerciseIntensityFragment()
        })

        mVm.toCreateReportFragment.observe(this, Observer {
            userInitFragmentManager.toCreateReportFragment()
        })

        // A null value leaves visibilityMenu unchanged but still invalidates the menu.
        // onCreateOptionsMenu is then rebuilt from the stored flag.
        mVm.visibleMenu.observe(this, Observer {
            it?.run {
                visibilityMenu = it
            }
            invalidateOptionsMenu()
        })

        mVm.basicInformationProcess.observe(this, Observer {
            it?.run {
                // Values are percentages of 100, so an emitted 40f fills 40 of 100.
                basic_info_progress.setPercentage(it, 100)
            }
        })

        mVm.basicInformationFinish.observe(this, Observer {
            // Ignores the payload and always fills the bar completely.
            basic_info_progress.setPercentage(100f, 100)
        })

        mVm.healthGoalsProcess.observe(this, Observer {
            it?.run {
                health_goals_progress.setPercentage(it, 100)
            }
        })

        mVm.healthGoalsProcessFinish.observe(this, Observer {
            health_goals_progress.setPercentage(100f, 100)
        })

        mVm.behaviourProcess.observe(this, Observer {
            it?.run {
                behaviour_progress.setPercentage(it, 100)
            }
        })

        // The value is a report type. For example, 2 opens the weight report page; a value outside
        // 0 to 3 still logs in and finishes but opens no page.
        mVm.createReportSuccessEvent.observe(this, Observer {
            it?.run {
                // If the activity is already closing, the event is dropped so login and the
                // browser page are not started from a finishing screen.
                if (isFinishing) {
                    return@Observer
                }

                if (AppManager.getAppManager().isOpenActivity(MainActivity::class.java)) {
                    // Any MainActivity already open is finished before logging in and opening the
                    // report.
                    AppManager.getAppManager().finishActivity(MainActivity::class.java)
                }
                AccountUtils.login(this@NewUserInitActivity_V785)
                when {
                    it == 0 -> BrowserActivity.comeOnBaby(this@NewUserInitActivity_V785, "孕期报告", DietitianUrlUtils.getPregantReportUrl(true, "register"))
                    it == 1 -> BrowserActivity.comeOnBaby(this@NewUserInitActivity_V785, "产后报告", DietitianUrlUtils.getBreastfeedingReportUrl(true, "register"))
                    it == 2 -> BrowserActivity.comeOnBaby(this@NewUserInitActivity_V785, "体重报告", DietitianUrlUtils.getWeightReportUrl(true, "register"))
                    it == 3 -> BrowserActivity.comeOnBaby(this@NewUserInitActivity_V785, "定制方案", DietitianUrlUtils.getPlanUrl(true, "register"))
                }
                finish()
            }
        })

    }

    override fun providerVM(): Class<NewUserInitActivityVM_V785> {
        return NewUserInitActivityVM_V785::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_new_user_init_v785
    }

    override fun initView() {
        setTitle("")
        // All three progress bars get the same pair of color resources.
        basic_info_progress.setColor(R.color.common_color_EFEFEF, R.color.common_color_00C4B3)
        health_goals_progress.setColor(R.color.common_color_EFEFEF, R.color.common_color_00C4B3)
        behaviour_progress.setColor(R.color.common_color_EFEFEF, R.color.common_color_00C4B3)
    }

    override fun loadData() {
        // showGuide decides whether the flow starts with the guide fragment. It is false unless
        // the show_guide extra was set.
        userInitFragmentManager.toGuideFragment(showGuide)
    }

    /**
     * Shows rl_top first so it is laid out before the next draw. The listener removes itself so
     * the avatar's screen Y is read once into mVm.setAvatarLocation; returning true lets that frame
     * draw.
     */
    private fun getAvatarY() {
        rl_top.visibility = View.VISIBLE
        rl_top.viewTreeObserver
                .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        rl_top.viewTreeObserver.removeOnPreDrawListener(this)
                        val location = IntArray(2)
                        iv_avatar.getLocationOnScreen(location)
                        mVm.setAvatarLocation(location[1].toFloat())
                        return true
                    }
                })
    }


    override fun onBackPressed() {
        // The fragment manager decides whether the back press leaves the flow, using
        // mVm.hasBackPressed. On true, HomeGuideHelper.flag is cleared and the activity finishes.
        // On false, the activity stays open, and super.onBackPressed is never called.
        if (userInitFragmentManager.onBackPressed(mVm.hasBackPressed)) {
            HomeGuideHelper.flag = false
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (visibilityMenu) {
            // The skip item, with id 1, is added only while visibilityMenu is true. Returning true
            // still shows the menu when it has no items.
            menu.add(0, 1, 1, "跳过测评").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            // The current page is stored as skipPage and reported before jumping straight to the
            // create-plan fragment, bypassing the remaining steps.
            mVm.skipPage = mVm.page
            SensorsApi.app_press_skip_button(mVm.skipPage)
            userInitFragmentManager.toCreatePlanFragment()
            // Menu tracking runs on both paths and always before returning.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        // Items other than id 1 fall through to the default handling, and its result is returned
        // unchanged.
        val selected = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return selected
    }

}
