/*
 * A screen that shows either a welcome panel or the postpartum home, chosen from the
 * "key_resource" extra. initData reads the extras, registers with EventBus and wires LiveData
 * observers that fill the home's card views. onResume asks the view model for fresh data each time
 * the screen is shown. Finishing the end evaluation, delivered as an EventBus event, switches a
 * visible welcome panel over to the home.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PostpartumVm
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.PregnantListCardView
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view.KegelCardView
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view.PostpartumOverView
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view.PostpartumPeriodView
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view.WeightCardView
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.PostnatalEndEvaluationFinishEvent
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.McSummaryBean
import com.belnofen.common_library.model.pregnancy.PostpartumHomeRsp
import com.belnofen.common_library.model.pregnancy.PregnantListProgressRsp
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import de.greenrobot.event.EventBus

/**
 * 产后主页
 */
@Route(path = "/common/postpartum")
class PostpartumActivity : BaseCommonActivity<PostpartumVm>() {
    /**
     * Only "pregnancy_welcome_value" selects the welcome panel. Any other value shows the home,
     * and the event handler later overwrites this with "home".
     */
    var resource: String = ""
    /**
     * Forwarded unchanged as the pageFrom query parameter of the evaluation URL.
     */
    var pageFrom: String = ""

    override fun providerVM(): Class<PostpartumVm> {
        return PostpartumVm::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_post_partum
    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // A missing extra becomes "", which leads to the home panel.
        resource = intent?.getStringExtra("key_resource") ?: ""
        pageFrom = intent?.getStringExtra("page_from_key") ?: ""

        initObserver()
    }

    override fun initView() {
        setNavigatorColor(R.color.color_FF8E77)
        setWelcomePage()

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the evaluation browser refreshes the cards
        // without extra wiring.
        mVm.getData()
    }

    private fun setWelcomePage() {
        // The constant sits on the left of the comparison, and any other value, including the
        // empty default, goes to showHome.
        if ("pregnancy_welcome_value" == resource) {
            showGuide()
        } else {
            showHome()
        }
    }

    private fun showGuide() {
        findViewById<LinearLayout>(R.id.ll_postpartum_home).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_welcome).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_pregnancy_user_name).text = UserRepository.getUser().user_name
        // The safe call skips the listener if the layout has no btn_go. The button opens the
        // evaluation page with pageFrom and isActive=true appended to its URL.
        findViewById<TextView>(R.id.btn_go)?.setOnAvoidMultipleClickListener {
            toCommonBrowserActivity(
                    "",
                    UrlParamsUtils.urlAppendParam(
                            PregnancyUrlUtils.PregnancyEndEvaluationUrl,
                            "pageFrom" to pageFrom,
                            "isActive" to true.toString()
                    ),
                    Color.parseColor("#FF8E77")
            )
        }
    }

    private fun showHome() {
        findViewById<LinearLayout>(R.id.ll_postpartum_home).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_welcome).visibility = View.GONE
    }

    private fun initObserver() {
        // Only the home data is null-checked here. The other observers pass their value straight
        // to their card views.
        mVm.mHomeData.observe(this, Observer<PostpartumHomeRsp> {
            if (it != null) {
                findViewById<PostpartumOverView>(R.id.postpartum_over_view).setData(it.brief)
                setTip(it.tip)

            }
        })
        mVm.mCheckListData.observe(this, Observer<PregnantListProgressRsp> {
            findViewById<PregnantListCardView>(R.id.check_list_view).setData(it, "产后恢复计划")
        })
        mVm.mKegelData.observe(this, Observer<ToolsBean> {
            findViewById<KegelCardView>(R.id.kegel_view).setData(it, "产后主页")
        })
        mVm.mWeightData.observe(this, Observer<ToolsBean> {
            findViewById<WeightCardView>(R.id.weight_view).setData(it)
        })
        // Two view-model streams feed the same period view through different setters, setData2 for
        // the summary and setData for the tool entry.
        mVm.mPostpartumPeriodData.observe(this, Observer<McSummaryBean> {
            findViewById<PostpartumPeriodView>(R.id.postpartum_period_view).setData2(it)
        })
        mVm.mPeriodData.observe(this, Observer<ToolsBean> {
            findViewById<PostpartumPeriodView>(R.id.postpartum_period_view).setData(it)
        })
        // Bus values go to the view model, which posts them and reloads; nothing is redrawn here.
        LiveDataBus.get().with("key_is_track", String::class.java).observe(this, Observer<String> {
            mVm.setMcStatus(it)
        })
        LiveDataBus.get().with("key_close_h5_tip", Boolean::class.java).observe(this, Observer<Boolean> {
            mVm.setBriefStatus(it)
        })
    }

    /**
     * A null or empty tip hides the TextView instead of showing blank space.
     */
    private fun setTip(tip: String?) {
        if (TextUtils.isEmpty(tip)) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip).text = tip
        }
    }


    /**
     * Nothing is loaded here, because fetching happens in onResume.
     */
    override fun loadData() {
    }

    /**
     * EventBus calls this method on the main thread. It acts only while the welcome panel is
     * visible, so repeated events after the switch to "home" do nothing.
     */
    fun onEventMainThread(event: PostnatalEndEvaluationFinishEvent?) {
        val isWelcomePage = findViewById<ConstraintLayout>(R.id.cl_welcome).visibility == View.VISIBLE
        if (isWelcomePage) {
            resource = "home"
            setWelcomePage()
        }
    }


    /**
     * This unregister balances the register in initData so the bus stops delivering to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
