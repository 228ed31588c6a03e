/*
 * Shows the pregnancy-preparation screen, which has two modes chosen by the "page_from_key" extra:
 * a welcome layout or the main content. initData reads the extra, picks the mode with
 * setWelcomePage, then connects four LiveData streams from PreparePregnancyVm to their child
 * views. onResume asks the view model for data only outside welcome mode. The showMenu flag
 * follows the mode and decides whether the report menu item is visible. The activity registers
 * with the default EventBus in onCreate and unregisters in onDestroy; an evaluation-complete event
 * switches welcome to main content, and an end-evaluation event closes the screen.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PreparePregnancyVm
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.model.pregnancy.PregnancyEvaluationCompleteEvent
import com.belnofen.common_library.net.SensorsApi
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.DietitianUrlUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_prepare_pregnancy.*

@Route(path = "/common/prepare_pregnancy")
class PreparePregnancyActivity : BaseCommonActivity<PreparePregnancyVm>() {
    // Read only in onPrepareOptionsMenu; the event handler calls invalidateOptionsMenu after
    // changing it so the menu is rebuilt with the new visibility.
    private var showMenu = false
    // Empty when the intent or extra is missing, which selects the main content; only
    // "pregnancy_welcome_value" selects welcome mode.
    var pageFrom = ""


    override fun providerVM(): Class<PreparePregnancyVm> {
        return PreparePregnancyVm::class.java
    }


    override fun getLayoutRes(): Int = R.layout.activity_prepare_pregnancy

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {

        setNavigatorColor(R.color.color_FF7D79)

        // Must run before setWelcomePage, which branches on this value.
        pageFrom = intent?.getStringExtra("page_from_key") ?: ""

        setWelcomePage()
        initObserver()
    }

    private fun setWelcomePage() {
        // In welcome mode the report item stays hidden and the button opens the evaluation page in
        // the browser activity with a fixed toolbar color.
        if ("pregnancy_welcome_value" == pageFrom) {
            showMenu = false
            cl_welcome.visibility = View.VISIBLE
            nsv_pregnancy_home.visibility = View.GONE

            tv_pregnancy_user_name.text = UserRepository.getUser().user_name
            btn_go?.setOnAvoidMultipleClickListener {
                toCommonBrowserActivity("", DietitianUrlUtils.getPregnancyEvaluationUrl, Color.parseColor("#FF6C65"))
            }
        } else {
            cl_welcome.visibility = View.GONE
            nsv_pregnancy_home.visibility = View.VISIBLE
            showMenu = true

        }
    }


    override fun loadData() {
    }


    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, so the main content is re-requested each
        // time, while welcome mode never requests it.
        if ("pregnancy_welcome_value" != pageFrom) {
            mVm.getData()
        }
    }

    private fun initObserver() {
        mVm.mCurrentPosition.observe(this, Observer {
            // Null positions are ignored; PregnancyAnswerView reacts only to 0 and 1.
            it?.let {
                pregnancy_answer_view.chooseFragment(it)
            }
        })
        mVm.mPregnancyData.observe(this, Observer {
            pregnancy_over_view.setData(it)
        })
        mVm.mPregnancyLogData.observe(this, Observer {
            pregnancy_record_view.setData(it)
        })
        mVm.mPrepareListData.observe(this, Observer {
            pregnancy_list_view.setData(it)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_prepare_pregnancy_report, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // A missing item is skipped, so the menu still prepares without the report entry.
        menu?.findItem(R.id.item_prepare_pregnancy_report)?.let {
            it.isVisible = showMenu
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        return when (item?.itemId) {
            R.id.item_prepare_pregnancy_report -> {

                toCommonBrowserActivity("", DietitianUrlUtils.getBreedReportUrl, Color.parseColor("#FF6C65"))

                // Returning true marks the click as handled; other items go to the superclass.
                true
            }
            else -> {

                super.onOptionsItemSelected(item)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so events stop reaching this instance once it is
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // EventBus delivers onEventMainThread handlers on the main thread, so views can be changed
    // here. It only acts while the welcome layout is visible, so a repeated event changes nothing;
    // setting pageFrom to "home" makes the next onResume fetch data.
    fun onEventMainThread(event: PregnancyEvaluationCompleteEvent?) {
        if (cl_welcome.visibility == View.VISIBLE) {
            pageFrom = "home"
            SensorsApi.app_view_health_card_homepage(
                "pregnant_guide",
                "备孕"
            )
            showMenu = true
            invalidateOptionsMenu()
            cl_welcome.visibility = View.GONE
            nsv_pregnancy_home.visibility = View.VISIBLE
        }
    }

    // Closes the screen whatever mode it is in.
    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        finish()
    }

}
