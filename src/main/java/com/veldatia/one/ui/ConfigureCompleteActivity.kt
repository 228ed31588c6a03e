/*
 * Shows the result screen after a WiFi scale setup, picking one of three layouts to inflate into a
 * single view stub. The boolean extra under CONFIGURE_STATUS chooses the branch. On failure, the
 * screen offers customer-service chat or a retry, and a coroutine loads help entries into a list.
 * On success, it asks for the pending-claim count and then shows either a claim prompt or a plain
 * completion button. Views inside the stub are looked up only after that stub is inflated, because
 * they do not exist before it.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.databinding.ActivityConfigureCompleteBinding
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.ui.adapter.binder.ConfigureWiFiFailVB
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.helper.WiFiScaleHelper
import com.veldatia.one.utils.customer.CustomerServiceHelper
import com.belnofen.common_library.model.weight.WiFiFailHelp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.io.Serializable

/**
 *
 * Description :   WiFi 秤配置完成页
 *
 */

class ConfigureCompleteActivity : BaseActivity() {

    val binding by ActivityBindingLazy<ActivityConfigureCompleteBinding>(this)

    /**
     * Backing list for multiTypeAdapter. It is cleared before each refill, so repeated loads
     * replace the entries instead of appending to them.
     */
    val item = Items()

    val multiTypeAdapter = MultiTypeAdapter(item)

    /**
     * Defaults to false when there is no intent, no extra, or a null extra, so a launch with a
     * null status shows the failure page.
     */
    private val isConfigureSuccess: Boolean by lazy {
        intent?.getBooleanExtra(CONFIGURE_STATUS, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure_complete)

        if (!isConfigureSuccess) {
            binding?.ivConfigureStatus?.setImageResource(R.drawable.ic_weight_configure_fail)
            binding?.tvConfigureStatus?.text = "WiFi配置失败"
            // The stub takes its layout resource just before inflate. A ViewStub can be inflated
            // only once, so each branch inflates it exactly one time.
            binding?.viewStubContent?.let { stubProxy ->
                stubProxy.viewStub?.layoutResource =
                    R.layout.layout_configure_wifi_fail
                stubProxy.viewStub?.inflate()

                val tvService = findViewById<TextView?>(R.id.tv_service)
                // Opens customer-service chat while guarding against repeated taps.
                tvService?.setOnAvoidMultipleClickListener {
                    CustomerServiceHelper.getInstance().startChat(this)
                }
                findViewById<TextView>(R.id.tv_configure_wifi)?.setOnAvoidMultipleClickListener {
                    // Restarts WiFi configuration and closes this page, so the user does not
                    // return to the stale result.
                    ConfigureWifiActivity.comeOnBaby(this)
                    finish()
                }
            }

            // Runs the help-list request asynchronously. Any exception from the request or the UI
            // update goes to handleError, so a failed load leaves the page in its inflated state.
            coroutineSupport.launch {
                try {
                    val response = HealthyRepository.leFuWiFiHelp()
                    // Only a successful response is used; a failed one shows its message
                    val successResponse = response?.let { result ->
                        if (result.isSuccessful()) {
                            result
                        } else {
                            BHToastUtil.show(result.message())
                            null
                        }
                    }
                    // A null response, or an unsuccessful one, skips the list update entirely.
                    successResponse?.let {
                        if (!ListUtil.isEmpty(it.data)) {
                            findViewById<RecyclerView?>(R.id.rv_item)?.run {
                                // Turns off nested scrolling, so the list does not take part in
                                // nested scroll handling itself.
                                isNestedScrollingEnabled = false
                                visibility = View.VISIBLE
                                item.clear()
                                item.addAll(it.data)
                                // Registers the WiFiFailHelp binder before the adapter is
                                // attached, so the adapter can render the help entries.
                                multiTypeAdapter.register(WiFiFailHelp::class.java,
                                        ConfigureWiFiFailVB())

                                adapter = multiTypeAdapter
                                multiTypeAdapter.notifyDataSetChanged()
                            }
                        } else {
                            // When the help list is empty, the customer-service entry is hidden.
                            findViewById<TextView?>(R.id.tv_service)?.setVisible(false)
                        }
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }


        } else {
            binding?.ivConfigureStatus?.setImageResource(R.drawable.ic_weight_configure_success)
            binding?.tvConfigureStatus?.text = "WiFi配置成功"

            // The callback receives the number of weight records waiting to be claimed. That
            // number decides between the claim prompt and the plain success layout.
            WiFiScaleHelper.getWeightClaimCount(this) {
                if (it > 0) {
                    binding?.viewStubContent?.let { stubProxy ->
                        stubProxy.viewStub?.layoutResource =
                            R.layout.layout_configure_wifi_claim
                        stubProxy.viewStub?.inflate()
                        // The count is appended between two fixed text pieces and then given the
                        // main color and bold styling. For example, a count of 3 renders as "你有 3
                        // 条体重数据待认领" with the 3 emphasized.
                        findViewById<TextView>(R.id.tv_claim_content)?.text =
                            SpanUtils()
                                .append("你有 ")
                                .append(it.toString())
                                .setForegroundColor(ContextCompat.getColor(this, R.color.main_color))
                                .setBold()
                                .append(" 条体重数据待认领").create()

                        // Closes the page without claiming anything.
                        findViewById<TextView?>(R.id.tv_left)?.setOnAvoidMultipleClickListener {
                            finish()
                        }
                        findViewById<TextView?>(R.id.tv_right)?.setOnAvoidMultipleClickListener {
                            // Routes to the weight-claim screen, then closes this page.
                            CommonRouter.toWeightClaim()
                            finish()
                        }
                    }

                } else {
                    binding?.viewStubContent?.let { stubProxy ->
                        stubProxy.viewStub?.layoutResource =
                            R.layout.layout_configure_wifi_success
                        stubProxy.viewStub?.inflate()

                        // With nothing to claim, the only action is to close the page.
                        findViewById<TextView?>(R.id.tv_complete)?.setOnAvoidMultipleClickListener {
                            finish()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The intent key shared by comeOnBaby, which writes the status, and isConfigureSuccess,
         * which reads it.
         */
        const val CONFIGURE_STATUS = "configure_status"

        @JvmStatic
        fun comeOnBaby(context: Context?, isConfigureSuccess: Boolean?) {
            // Does nothing when context is null. The status is stored as a nullable Serializable,
            // and a null status is later read as failure.
            context?.startActivity(Intent(context, ConfigureCompleteActivity::class.java).apply {
                putExtra(CONFIGURE_STATUS, isConfigureSuccess as Serializable?)
            })
        }
    }
}
