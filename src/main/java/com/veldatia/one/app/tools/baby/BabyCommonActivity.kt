/*
 * Hosts one baby tool page chosen by the routed type. It injects the routed baby id and type, sets
 * the title and theme color, builds the matching fragment and puts it in the container. The
 * vaccine page is shown only after calendar permission succeeds, and every other type is shown at
 * once.
 */
package com.veldatia.one.app.tools.baby

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.app.BaseFragment
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.ui.base.PermissionActivity
import com.veldatia.one.utils.permission.PermissionManager

@Route(path = "/app/baby/baby_common")
class BabyCommonActivity : PermissionActivity() {

    /**
     * Filled by ARouter inject in onCreate and null until then.
     */
    @Autowired(name = BABY_ID)
    @JvmField
    var babyId: String? = null

    @Autowired(name = BABY_ACTIVITY_TYPE)
    @JvmField
    var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baby_common)
        // Must run before the type switch below, or type and babyId would still be null and every
        // launch would take the default branch.
        ARouter.getInstance().inject(this)

        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor(1f))

        var fragment: BaseFragment? = null
        when (type) {
            "baby_food" -> {
                title = "宝宝辅食"
                // A missing id becomes 0, and a present id string is parsed with toInt.
                fragment = BabyFoodFragment.newInstance(babyId?.toInt() ?: 0)
            }
            "baby_curve" -> {
                title = "生长曲线"
                fragment = BabyGrowthCurveFragmentV2.newInstance(babyId?.toInt() ?: 0)
            }
            "baby_vaccine" -> {
                title = "宝宝疫苗"
                fragment = BabyVaccineFragment.newInstance(babyId?.toInt() ?: 0)
            }
            else -> {
                // Any unknown or missing type falls back to the growth curve page.
                title = "生长曲线"
                fragment = BabyGrowthCurveFragmentV2.newInstance(babyId?.toInt() ?: 0)
            }
        }
        fragment?.let {
            if (type == "baby_vaccine") {
                // The vaccine page needs calendar access before it is shown
                calendarPermission(object : PermissionManager.PermissionListener {
                    override fun requestSuccess() {
                        initFragment(it)
                    }

                    // On refusal no fragment is added, so the screen keeps an empty container and
                    // shows a toast.
                    override fun requestFailed() {
                        BHToastUtil.show("获取日历权限失败，请退出重试")
                    }
                })
            } else {
                initFragment(it)
            }
        }
    }

    private fun initFragment(fragment: BaseFragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // A fragment that is already added is only shown. Otherwise replace removes whatever sits
        // in the container and tags the new fragment with its hash code.
        if (fragment.isAdded) {
            fragmentTransaction.show(fragment)
        } else {
            fragmentTransaction.replace(com.belnofen.baby_library.R.id.fl_container, fragment, fragment.hashCode().toString())
        }
        // Allowing state loss lets the permission callback commit even after state was saved,
        // though such a commit may not be restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    companion object {

        const val BABY_ID = "baby_id"
        const val BABY_ACTIVITY_TYPE = "baby_activity_type"
    }
}
