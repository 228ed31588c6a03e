/*
 * Shows the postpartum screen and, when it is launched with the welcome resource value, reveals a
 * welcome panel that greets the user by name and has a button opening the postpartum
 * end-evaluation web page. initData reads two intent extras before calling setWelcomePage, which
 * depends on both. The activity registers with EventBus in onCreate and unregisters in onDestroy,
 * so a PostnatalEndEvaluationFinishEvent closes it.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PostpartumVm
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.PostnatalEndEvaluationFinishEvent
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import de.greenrobot.event.EventBus

/**
 * 产后
 */
@Route(path = "/common/postpartum")
class PostpartumActivity : BaseCommonActivity<PostpartumVm>() {

    /**
     * Filled from the "key_resource" extra in initData. It is empty when the extra is absent,
     * which keeps the welcome panel hidden.
     */
    var resource = ""

    /**
     * Sent as the pageFrom query parameter of the evaluation URL. It is empty when the extra is
     * missing.
     */
    var pageFrom = ""

    override fun providerVM(): Class<PostpartumVm> {
        return PostpartumVm::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister call in onDestroy. Without it the finish handler below is
        // never called.
        EventBus.getDefault().register(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorColor(R.color.color_FF8E77)
        // The ?: "" fallback turns a missing extra into a value that compares unequal to the
        // welcome value instead of null.
        resource = intent?.getStringExtra("key_resource") ?: ""
        pageFrom = intent?.getStringExtra("page_from_key") ?: ""
        // This must run after both fields are read, because it branches on resource and builds the
        // URL with pageFrom.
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
        return R.layout.activity_post_partum
    }

    private fun setWelcomePage() {
        // Only an exact match shows the panel. Any other value, including empty, leaves the
        // layout's default visibility.
        if ("pregnancy_welcome_value" == resource) {
            findViewById<ConstraintLayout>(R.id.cl_welcome).visibility =
                    View.VISIBLE
            findViewById<TextView>(R.id.tv_pregnancy_user_name).text =
                    UserRepository.getUser().user_name
            findViewById<TextView>(R.id.btn_go)?.setOnAvoidMultipleClickListener {
                // Opens the browser screen with an empty title and with pageFrom and isActive=true
                // appended to the evaluation URL. The last argument is the colour passed to that
                // screen.
                toCommonBrowserActivity(
                        "",
                        UrlParamsUtils.urlAppendParam(
                                PregnancyUrlUtils.PregnancyEndEvaluationUrl,
                                "pageFrom" to pageFrom,
                                "isActive" to "true"
                        ),
                        Color.parseColor("#FF6C65")
                )
            }
        }
    }

    /**
     * 结束活动
     */
    fun onEventMainThread(event: PostnatalEndEvaluationFinishEvent?) {
        // Finishes this screen once the evaluation posts its finish event, so it does not stay
        // behind.
        finish()
    }
}
