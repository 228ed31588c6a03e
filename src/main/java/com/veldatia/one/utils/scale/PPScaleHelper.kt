/*
 * Builds the inputs the PPScale library needs and keeps the stored scale in line with the server's
 * Wi-Fi binding. The option, user-model and device-list builders feed ConfigureWiFiManager's
 * scanner. Parent accounts get their user model from the scale user profile, and other accounts
 * get it from the logged-in user. The device list holds at most the one saved scale's MAC.
 * getWiFiBind asks the server whether a Wi-Fi scale is bound, writes the answer into the
 * preference-stored scale, and then tells widgets and EventBus listeners to refresh.
 */
package com.veldatia.one.utils.scale

import android.app.Activity
import android.text.TextUtils

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.widgets.widget.WidgetManager
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.helper.WiFiScaleHelper
import com.veldatia.one.event.RefreshScaleEvent
import com.veldatia.one.model.WeightScale
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.AccountManager
import com.belnofen.common_library.utils.NumberUtils
import com.peng.ppscale.business.ble.BleOptions
import com.peng.ppscale.vo.PPUserModel
import com.peng.ppscale.vo.PPUserSex

import de.greenrobot.event.EventBus

object PPScaleHelper {

    @JvmStatic
    fun getBleOptions(): BleOptions {
        // Turns on every scale feature, while getWifiBleOptions limits the session to Wi-Fi
        // configuration.
        val options = BleOptions.Builder()
                //这里可以设置自己需要的功能
                .setFeaturesFlag(BleOptions.ScaleFeatures.FEATURES_ALL)
                .build()
        return options
    }

    @JvmStatic
    fun getWifiBleOptions(wifiSSid: String?, password: String?): BleOptions {

        // A null SSID or password becomes an empty string, so the builder never receives null.
        val options = BleOptions.Builder()
            .setFeaturesFlag(BleOptions.ScaleFeatures.FEATURES_CONFIG_WIFI)
            .setPassword(password.orEmpty())
            .setSsid(wifiSSid.orEmpty())
            .build()
        return options
    }

    @JvmStatic
    fun getBleUserModel(): PPUserModel {
        // The account type alone decides which profile describes the person being weighed.
        return if (AccountManager.isParent()) {
            getParentUserModel()
        } else {
            getUserModel()
        }
    }

    @JvmStatic
    private fun getUserModel(): PPUserModel {
        val user = UserRepository.getUser()
        return PPUserModel.Builder()
                .setAge(user.age)
                .setHeight(user.height.toInt())
                .setSex(if (user.isMale) PPUserSex.PPUserSexMale else PPUserSex.PPUserSexFemal)
                .build()
    }

    @JvmStatic
    private fun getParentUserModel(): PPUserModel {
        val scaleUserModel = AccountManager.scaleUserModel
        // A missing scale user model passes null to safeParseInt for age and height, and it falls
        // to the female branch for sex.
        return PPUserModel.Builder()
                .setAge(NumberUtils.safeParseInt(scaleUserModel?.age))
                .setHeight(NumberUtils.safeParseInt(scaleUserModel?.height))
                .setSex(if (scaleUserModel?.isMale() == true) PPUserSex.PPUserSexMale else PPUserSex.PPUserSexFemal)
                .build()
    }

    @JvmStatic
    fun getPPUserModel(age: Int?, height: Int?, sex: PPUserSex?): PPUserModel {
        // Each null input falls back to a default: age 0, height 0, female.
        return PPUserModel.Builder()
            .setAge(age ?: 0)
            .setHeight(height ?: 0)
            .setSex(sex ?: PPUserSex.PPUserSexFemal)
            .build()
    }

    @JvmStatic
    fun getBleDeviceModel(): MutableList<String> {
        // The list is empty when no scale is saved and otherwise holds one MAC, and it is passed
        // to the scanner as its device list.
        val list = mutableListOf<String>()
        OnePreference.getWeightScale()?.let {
            list.add(it.mac)
        }
        return list
    }

    @JvmStatic
    fun getWiFiBind(activity: Activity?) {
        if (activity == null) return
        HealthyRepository.getWiFiBind()
                .subscribe({
                    // A response that arrives after the activity has started finishing is ignored,
                    // so no preference, widget or event work runs for it.
                    if (activity.isFinishing) {
                        return@subscribe
                    }
                    // In the bound case a fresh WeightScale is built from the server device. Both
                    // name and model take device_name, and any missing field becomes an empty
                    // string. The scale is saved before the widget refresh and the event, so both
                    // see the new scale.
                    if (it.status && it.data.bind_status && it.data.device != null) {
                        val scale = WeightScale()
                        scale.deviceName = it.data.device?.device_name ?: ""
                        scale.sn = it.data.device?.sn ?: ""
                        scale.model = it.data.device?.device_name ?: ""
                        scale.mac = it.data.device?.mac ?: ""
                        WiFiScaleHelper.refreshLocal(it)
                        OnePreference.setWeightScale(scale)
                        WidgetManager.refreshToolsWidget(activity)
                        EventBus.getDefault().post(RefreshScaleEvent())
                    }
                    // In the unbound case only a stored Wi-Fi scale that still has a serial is
                    // changed. Clearing sn keeps the rest of the record, and the event is posted
                    // only when something changed.
                    if (it.status && !it.data.bind_status) {
                        OnePreference.getWeightScale()?.let { scale ->
                            if (scale.isWifiScale && !TextUtils.isEmpty(scale.sn)) {
                                scale.sn = ""
                                OnePreference.setWeightScale(scale)
                                EventBus.getDefault().post(RefreshScaleEvent())
                            }
                        }
                    }
                }, HttpErrorConsumer())
                .addTo(activity)
    }
}
