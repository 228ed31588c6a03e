/*
 * Hosts one of three baby-tool fragments in a single container. It picks the fragment from the
 * type string that ARouter injects and passes it the parsed baby id. onCreate builds the fragment,
 * reuses one already in the container, and adds or shows it. For the vaccine type it also asks for
 * calendar permission, and onResume shows the fragment again once that permission is held.
 */
package com.veldatia.one.app.tools.baby.ui.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.ui.fragment.BabyFoodFragment
import com.veldatia.one.app.tools.baby.ui.fragment.BabyGrowthCurveFragmentV2
import com.veldatia.one.app.tools.baby.ui.fragment.BabyVaccineFragment
import com.veldatia.one.ui.base.PermissionActivity
import com.veldatia.core.app.BaseFragment

@Route(path = "/app/baby/baby_common")
class BabyCommonActivity : PermissionActivity() {
    @Autowired(name = BABY_ACTIVITY_TYPE)
    @JvmField
    var type: String? = null

    /**
     * Missing id becomes 0 when the fragment is built; a non-numeric one makes toInt throw
     * NumberFormatException.
     */
    @Autowired(name = BABY_ID)
    @JvmField
    var babyId: String? = null
    private var fragment: BaseFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baby_common)
        // Must run before the when below reads type and babyId, or both stay null and the
        // growth-curve branch with id 0 is taken.
        ARouter.getInstance().inject(this)
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor(1f))
        fragment = when (type) {
            "baby_food" -> {
                title = "宝宝辅食"
                BabyFoodFragment.newInstance(babyId?.toInt() ?: 0)
            }
            "baby_vaccine" -> {
                title = "宝宝疫苗"
                BabyVaccineFragment.newInstance(babyId?.toInt() ?: 0)
            }
            else -> {
                title = "生长曲线"
                BabyGrowthCurveFragmentV2.newInstance(babyId?.toInt() ?: 0)
            }
        }
        (supportFragmentManager.findFragmentById(com.belnofen.baby_library.R.id.fl_container) as? BaseFragment)?.let { fragment = it }
        if (fragment != null) {
            if (type == "baby_vaccine") {
                initFragment(fragment)
                PermissionUtils.requestCalendarPermission(this)
            } else {
                initFragment(fragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (type == "baby_vaccine" && PermissionUtils.checkCalendarPermission()) {
            initFragment(fragment)
        }
    }

    /**
     * Adds under a hash-code tag the first time and only shows afterwards, so repeated calls from
     * onResume add nothing more.
     */
    private fun initFragment(fragment: BaseFragment?) {
        fragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            if (it.isAdded) {
                transaction.show(it)
            } else {
                transaction.add(com.belnofen.baby_library.R.id.fl_container, it, it.hashCode().toString())
            }
            transaction.commitAllowingStateLoss()
        }
    }

    companion object {
        const val BABY_ID = "baby_id"
        const val BABY_ACTIVITY_TYPE = "baby_activity_type"
    }
}
