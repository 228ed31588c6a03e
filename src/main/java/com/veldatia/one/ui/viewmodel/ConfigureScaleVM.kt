/*
 * Drives Wi-Fi setup for a weight scale. It passes the SSID and password to the Wi-Fi manager, and
 * when that reports a serial number it binds the serial on the server and saves it into the stored
 * scale record. At the same time a linear animation publishes bar width, margin and percent text
 * through LiveData. Either the bind result or reaching 80% cancels the animator and opens the
 * completion screen. Clearing the view model cancels the animator and stops the manager's search.
 */
package com.veldatia.one.ui.viewmodel

import android.animation.ValueAnimator
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.view.animation.LinearInterpolator
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.MyApplication
import com.veldatia.one.ui.ConfigureCompleteActivity
import com.veldatia.one.utils.scale.ConfigureWiFiManager
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.event.ConfigureWifiEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class ConfigureScaleVM : BHVM() {
    private val progressViewWidth: MutableLiveData<Int> = MutableLiveData()
    private val progressMargin: MutableLiveData<Int> = MutableLiveData()
    private val progress: MutableLiveData<String> = MutableLiveData()
    /**
     * Shared by the bind callback and the animation listener, so a bind result can stop the
     * progress animation.
     */
    internal var valueAnimator: ValueAnimator? = null

    fun getProgressViewWidthLiveData(): LiveData<Int> = progressViewWidth

    fun getProgressMarginLiveData(): LiveData<Int> = progressMargin

    fun getProgressLiveData(): LiveData<String> = progress

    fun configureWifi(wifiSSid: String, wifiPassword: String) {
        // If no scale is stored, the serial-number callback returns without sending any request.
        ConfigureWiFiManager.instance.configureWifi(wifiSSid, wifiPassword) { sn ->
            val weightScale = OnePreference.getWeightScale() ?: return@configureWifi

            coroutineSupport.launch {
                try {
                    val params = HashMap<String, String>().apply {
                        put("sn", sn)
                        put("mac", weightScale.mac ?: "")
                        put("device_name", weightScale.model ?: "")
                    }

                    val body = params.toRequestBody()
                    val response = HealthyRepository.lefuWifiBind(body)
                    // On success the serial is saved on the stored scale before the completion
                    // screen opens with true.
                    if (response.status) {
                        weightScale.sn = sn
                        OnePreference.setWeightScale(weightScale)
                        valueAnimator?.cancel()
                        startForContext { context ->
                            ConfigureCompleteActivity.comeOnBaby(context, true)
                        }
                        EventBus.getDefault().post(ConfigureWifiEvent(true))
                    } else {
                        // On failure the server message is shown as a toast, and the failure event
                        // is posted inside the context callback rather than after it.
                        BHToastUtil.show(response.message)
                        valueAnimator?.cancel()
                        startForContext { context ->
                            ConfigureCompleteActivity.comeOnBaby(context, false)
                            EventBus.getDefault().post(ConfigureWifiEvent(false))
                        }
                    }
                } catch (e: Exception) {
                    // An exception only reaches the shared handler, while the animation keeps
                    // running and later reports failure at 80%.
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }

        // Runs from 0 to the screen width minus 80dp; on a 1080px screen at 3x density, that is 0
        // to 840px.
        valueAnimator = ValueAnimator.ofFloat(
                0f,
                (ViewUtils.getScreenWidth(MyApplication.getContext()) - dp2px(80f)).toFloat()).apply {
            duration = DURATION
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                progressViewWidth.value = value.toInt()
                // The margin sits 23dp past the bar's current end.
                progressMargin.value = (value + dp2px(23f)).toInt()

                // The interpolator is linear, so 80% is reached 30 seconds into the 37.5-second
                // run.
                val fraction = (animation.animatedFraction * 100).toInt()
                progress.value = "$fraction%"
                // Past 80% without a bind result, configuration is treated as failed
                if (fraction >= 80) {
                    // The check runs on every frame at or past 80, so cancelling here keeps the
                    // failure screen from opening more than once.
                    valueAnimator?.cancel()
                    startForContext { context ->
                        ConfigureCompleteActivity.comeOnBaby(context, false)
                        EventBus.getDefault().post(ConfigureWifiEvent(false))
                    }
                }
            }
        }
        valueAnimator?.start()
    }

    override fun onCleared() {
        // Cancelled before super so no listener writes LiveData after the view model is cleared.
        valueAnimator?.cancel()
        ConfigureWiFiManager.instance.stopSearch()
        super.onCleared()
    }

    companion object {
        /**
         * 2500 × 15 gives 37,500 ms for the full bar.
         */
        const val DURATION = 2500 * 15L
    }
}
