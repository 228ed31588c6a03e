/*
 * Shows either a pregnancy welcome guide or the pregnancy home screen, chosen by whether the
 * launching intent's "key_resource" extra equals "pregnancy_welcome_value". initData reads the
 * intent extras and attaches observers to the view model's LiveData. initView reads the chosen
 * mode, so it needs initData to have run first. Each onResume calls mVm.getData, and the observers
 * then fill the brief, tip, kegel and weight views. The guide's button opens an evaluation page,
 * and a later PregnancyEndEvaluationFinishEvent switches a visible guide to the home layout.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnancyIngVm
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_pregnancy_ing.*

@Route(path = "/common/pregnancy_ing")
class PregnancyIngActivity : BaseCommonActivity<PregnancyIngVm>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_pregnancy_ing
    }

    override fun providerVM(): Class<PregnancyIngVm> {
        return PregnancyIngVm::class.java
    }

    // Selects guide or home in setWelcomePage; an empty value, as when the extra is missing, shows
    // home.
    var resource: String = ""
    var pageFrom = ""

    override fun loadData() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // orEmpty turns a missing intent or extra into "", so the later string comparisons never
        // see null.
        resource = intent?.getStringExtra("key_resource").orEmpty()
        pageFrom = intent?.getStringExtra("page_from_key").orEmpty()
        initObserver()
    }

    override fun initView() {
        setNavigatorColor(R.color.color_FFAA95)
        setWelcomePage()
    }

    private fun initObserver() {
        // A null emission passes a null brief and a null tip, and the null tip hides the tip text.
        mVm.mHomeData.observe(this, Observer {
            pregnancy_ing_over_view.setData(it?.brief)
            setTip(it?.tip)
        })
        mVm.mKegelData.observe(this, Observer {
            kegel_view.setData(it, "孕期主页")
        })
        mVm.mWeightData.observe(this, Observer {
            weight_view.setData(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Data is fetched again on every return to the foreground, for example after the
        // evaluation page closes, even while the guide is showing.
        mVm.getData()
    }


    private fun setTip(tip: String?) {
        // Both null and "" count as no tip and collapse the view with GONE.
        if (tip.isNullOrEmpty()) {
            tv_tip.visibility = View.GONE
        } else {
            tv_tip.visibility = View.VISIBLE
            tv_tip.text = tip
        }
    }

    private fun setWelcomePage() {
        if ("pregnancy_welcome_value" == resource) {
            showGuide()
        } else {
            showHome()
        }
    }


    private fun showGuide() {
        cl_welcome.visibility = View.VISIBLE
        ll_pregnancy_ing_home.visibility = View.GONE
        tv_pregnancy_user_name.text = com.belnofen.common_library.common.UserRepository.getUser().user_name
        btn_go?.let {
            it.setOnAvoidMultipleClickListener {
                // The evaluation URL gets pageFrom and isActive="true" appended, and the page is
                // tinted with the same colour as the navigator.
                toCommonBrowserActivity("", UrlParamsUtils.urlAppendParam(PregnancyUrlUtils.PregnancyIngEvaluationUrl,
                        "pageFrom" to pageFrom, "isActive" to true.toString()),
                        ContextCompat.getColor(this, R.color.color_FFAA95))
            }
        }
    }

    private fun showHome() {
        ll_pregnancy_ing_home.visibility = View.VISIBLE
        cl_welcome.visibility = View.GONE
    }

    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        // A welcome guide that is still visible is the only case where this event does anything.
        // Setting resource to "home" makes setWelcomePage take the showHome branch.
        if (cl_welcome.visibility == View.VISIBLE) {
            resource = "home"
            setWelcomePage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
