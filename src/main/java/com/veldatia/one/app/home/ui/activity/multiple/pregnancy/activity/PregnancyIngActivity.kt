/*
 * Shows the in-pregnancy screen and, when it is launched with the welcome resource value, reveals
 * a welcome panel that greets the user by name and has a button opening the in-pregnancy
 * evaluation web page. initData reads the two intent extras and then calls setWelcomePage, which
 * uses both. EventBus registration lasts from onCreate to onDestroy, so a
 * PregnancyEndEvaluationFinishEvent closes the screen.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnancyIngVm
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import de.greenrobot.event.EventBus

@Route(path = "/common/pregnancy_ing")
class PregnancyIngActivity : BaseCommonActivity<PregnancyIngVm>() {

    /**
     * Filled from the "key_resource" extra. An empty value means no welcome panel.
     */
    var resource = ""

    /**
     * Forwarded as the pageFrom URL parameter. It is empty when the extra is missing.
     */
    var pageFrom = ""

    override fun providerVM(): Class<PregnancyIngVm> {
        return PregnancyIngVm::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onEventMainThread below to receive the finish event. It is balanced by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorColor(R.color.color_FFAA95)
        // The "" fallback makes a missing extra fall through the welcome check rather than be
        // null.
        resource = intent?.getStringExtra("key_resource") ?: ""
        pageFrom = intent?.getStringExtra("page_from_key") ?: ""
        // This must follow both reads, since the welcome check and the URL depend on them.
        setWelcomePage()
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pregnancy_ing
    }

    private fun setWelcomePage() {
        // Only the exact welcome value shows the panel. Every other value leaves the layout
        // untouched.
        if ("pregnancy_welcome_value" == resource) {
            findViewById<ConstraintLayout>(R.id.cl_welcome).visibility =
                    View.VISIBLE
            findViewById<TextView>(R.id.tv_pregnancy_user_name).text =
                    UserRepository.getUser().user_name
            findViewById<TextView>(R.id.btn_go)?.setOnAvoidMultipleClickListener {
                // Appends pageFrom and isActive=true to the in-pregnancy evaluation URL. It passes
                // the same colour resource used for the navigator in initData as the browser
                // screen's colour.
                toCommonBrowserActivity(
                        "",
                        UrlParamsUtils.urlAppendParam(
                                PregnancyUrlUtils.PregnancyIngEvaluationUrl,
                                "pageFrom" to pageFrom,
                                "isActive" to "true"
                        ),
                        ContextCompat.getColor(
                                this,
                                R.color.color_FFAA95
                        )
                )
            }
        }
    }

    /**
     * 结束活动
     */
    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        // Closes this screen when the evaluation reports that it has finished.
        finish()
    }
}
