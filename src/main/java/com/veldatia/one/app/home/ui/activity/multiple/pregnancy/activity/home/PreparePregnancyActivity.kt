/*
 * Shows either a pre-pregnancy welcome guide or its home screen, chosen by whether the
 * "page_from_key" extra equals "pregnancy_welcome_value". initData reads that extra and attaches
 * observers to five LiveData streams. initView then shows the guide or the home layout. While the
 * guide is shown, onResume skips fetching and showMenu keeps the report menu item hidden. A
 * PregnancyEvaluationCompleteEvent swaps the guide for home, and a
 * PregnancyEndEvaluationFinishEvent closes the screen.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PreparePregnancyVm
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.model.pregnancy.PregnancyEvaluationCompleteEvent
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.DietitianUrlUtils

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_prepare_pregnancy.*

@Route(path = "/common/prepare_pregnancy")
class PreparePregnancyActivity : BaseCommonActivity<PreparePregnancyVm>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_prepare_pregnancy
    }

    override fun providerVM(): Class<PreparePregnancyVm> {
        return PreparePregnancyVm::class.java
    }


    override fun loadData() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        pageFrom = intent?.getStringExtra("page_from_key").orEmpty()
        initObserver()
    }

    override fun initView() {
        setNavigatorColor(R.color.color_FF6C65)
        setWelcomePage()
    }

    // Only onPrepareOptionsMenu reads this flag, so a change made after the menu is built needs
    // invalidateOptionsMenu to take effect.
    private var showMenu = false
    var pageFrom: String = ""

    override fun onResume() {
        super.onResume()
        // Nothing is fetched while in guide mode. Once the completion event sets pageFrom to
        // "home", the next onResume loads the data.
        if ("pregnancy_welcome_value" != pageFrom) {
            mVm.getData()
        }
    }

    private fun setWelcomePage() {
        if ("pregnancy_welcome_value" == pageFrom) {
            showMenu = false
            cl_welcome.visibility = View.VISIBLE
            nsv_pregnancy_home.visibility = View.GONE
            tv_pregnancy_user_name.text = UserRepository.getUser().user_name
            btn_go?.let {
                it.setOnAvoidMultipleClickListener {
                    // The guide button opens the evaluation page with the same colour as the
                    // navigator, #FF6C65.
                    toCommonBrowserActivity("", DietitianUrlUtils.getPregnancyEvaluationUrl,
                            Color.parseColor("#FF6C65"))
                }
            }
        } else {
            cl_welcome.visibility = View.GONE
            nsv_pregnancy_home.visibility = View.VISIBLE
            showMenu = true
        }
    }


    private fun initObserver() {
        mVm.mPregnancyData.observe(this, Observer {
            pregnancy_over_view.setData(it)
        })
        mVm.mPregnancyLogData.observe(this, Observer {
            pregnancy_log_view.setData(it)
        })
        mVm.mPrepareListData.observe(this, Observer {
            pregnancy_list_view.setData(it, "我的备孕清单")
        })
        mVm.mPeriodData.observe(this, Observer {
            period_view.setData(it, "备孕主页")
        })
        mVm.mKegelData.observe(this, Observer {
            kegel_view.setData(it, "备孕主页")
        })


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_prepare_pregnancy_report, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Hides the report item whenever showMenu is false, which is the case while the guide is
        // visible.
        menu?.findItem(R.id.item_prepare_pregnancy_report)?.isVisible = showMenu
        return super.onPrepareOptionsMenu(menu)
    }


    // When the report item is chosen, true marks the click as handled. Any other item, or a null
    // item, goes to the superclass.
    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        R.id.item_prepare_pregnancy_report -> {

            toCommonBrowserActivity("", DietitianUrlUtils.getBreedReportUrl,
                    Color.parseColor("#FF6C65"))
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }


    fun onEventMainThread(event: PregnancyEvaluationCompleteEvent?) {
        // Acts only if the guide is still visible, so a repeated event or one that arrives on the
        // home layout changes nothing.
        if (cl_welcome.visibility == View.VISIBLE) {
            // Leaving guide mode lets onResume fetch data. This handler does not fetch data
            // itself.
            pageFrom = "home"
            SensorsApi.app_view_health_card_homepage("pregnant_guide", "备孕")
            showMenu = true
            // Makes the system call onPrepareOptionsMenu again so the report item appears now that
            // showMenu is true.
            invalidateOptionsMenu()
            cl_welcome.visibility = View.GONE
            nsv_pregnancy_home.visibility = View.VISIBLE
        }

    }

    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        // Closes this screen on any such event, whichever layout is showing.
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

}
