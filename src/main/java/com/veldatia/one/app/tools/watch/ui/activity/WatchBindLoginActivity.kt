/*
 * Shows a scanned watch's name and binds it to the signed-in account on a button tap. The intent
 * extras content, type and name are injected first, then the account's watch bind states are
 * fetched to fill the three status flags. A tap sends a bind request only when the flag for that
 * watch type is false. A conflict reply opens a dialog whose confirm button resends the request
 * with compulsoryBind true. Success posts AutoLoginEvent and finishes. EventBus is registered in
 * onCreate and unregistered in onDestroy, and events can finish the screen or send the request
 * again.
 */
package com.veldatia.one.app.tools.watch.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.hard.watch.event.AutoLoginEvent
import com.veldatia.one.app.tools.hard.watch.event.WatchLoginEvent
import com.veldatia.one.app.tools.hard.watch.event.WatchStatusEvent
import com.veldatia.one.datalayer.PassportRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

/**
 * The route path is what other code navigates to, and the companion constants name the extras it
 * expects.
 */
@Route(path = "/hardware/watch_bind_login")
class WatchBindLoginActivity : BaseActivity() {

    /**
     * This is filled by ARouter's inject call from the SCAN_CONTENT extra, and it stays null when
     * the extra is absent, in which case login sends nothing.
     */
    @Autowired(name = SCAN_CONTENT)
    @JvmField
    var content: String? = null

    @Autowired(name = SCAN_TYPE)
    @JvmField
    var type: String? = null

    @Autowired(name = SCAN_NAME)
    @JvmField
    var name: String? = null

    //apple watch是否已绑定状态
    private var appleStatus: Boolean = false
    //oppo watch是否已绑定状态
    private var oppoStatus: Boolean = false
    //华为smart watch是否已绑定状态
    private var huaweiStatus: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_watch_bind_login)
        // inject must run before initView, because initView reads name and type when it sets the
        // label and the click handler.
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        initView()
        // The status flags start false, so a tap before this response arrives sends the request as
        // if no watch were bound.
        getBindWatchDevice()
    }

    private fun initView() {
        // When name is null, the label keeps the text from the layout.
        name?.let {
            findViewById<TextView>(R.id.tv_name).text = it
        }

        // A type outside the three listed strings, or a null type, makes the tap do nothing.
        findViewById<TextView>(R.id.btn_login).setOnAvoidMultipleClickListener {
            type?.let {
                when (it) {
                    //oppo watch
                    "android_oppo_watch" -> {
                        request(oppoStatus)
                    }
                    //华为 smart watch
                    "ohos_huawei_watch" -> {
                        request(huaweiStatus)
                    }
                    //apple watch
                    "ios_apple_watch" -> {
                        request(appleStatus)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * A true status shows the toast and sends nothing. A false status starts a normal, unforced
     * bind.
     */
    private fun request(status: Boolean) {
        if (status) {
            BHToastUtil.show("解绑后才可绑定同型号手表")
        } else {
            login(false)
        }
    }

    /**
     * All three extras must be non-null, or no request is made and nothing is shown. The first
     * attempt passes false, and only the conflict dialog passes true.
     */
    private fun login(compulsoryBind: Boolean) {
        if (content != null && type != null && name != null) {
            PassportRepository.bindWatchRequest(
                "scan_code",
                UserRepository.getToken(),
                content!!,
                type!!,
                name!!,
                compulsoryBind
            ).subscribe(Consumer {
                // A conflict with a null conflict_user shows no dialog, and the activity stays
                // open.
                if (it.has_conflict) {
                    it.conflict_user?.let { conflict ->
                        bindConflict(conflict.user_name)
                    }
                } else {
                    // The event is posted before finish. Request errors go to HttpErrorConsumer,
                    // and addTo ties the subscription to this activity.
                    EventBus.getDefault().post(AutoLoginEvent())
                    BHToastUtil.show("登录成功")
                    this@WatchBindLoginActivity.finish()
                }
            }, HttpErrorConsumer()).addTo(this)
        }
    }

    /**
     * The click listener is wrapped, and clearOnDetach is called only after show, once the dialog
     * exists. The negative button has no listener, so it only closes the dialog.
     */
    private fun bindConflict(userName: String) {
        val listener: DetachableClickListener =
            DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
                login(true)
            })
        val dialog = AlertDialog.Builder(activity)
            .setMessage("该手表已绑定另一薄荷账号$userName，建议先在手机上登录该账号进行手动解绑；也可强制换绑，但可能导致数据错乱，是否强制换绑？")
            .setPositiveButton("确认换绑", listener)
            .setNegativeButton("取消", null)
            .create()
        dialog.show()
        listener.clearOnDetach(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only a connected status finishes the screen. The isFinishing check skips events that arrive
     * while it is already closing.
     */
    fun onEventMainThread(event: WatchStatusEvent?) {
        if (event != null && !this.isFinishing) {
            if (event.isConnect) {
                this@WatchBindLoginActivity.finish()
            }
        }
    }

    /**
     * This sends the unforced bind again without the bound-status check that request performs.
     */
    fun onEventMainThread(event: WatchLoginEvent?) {
        if (!this.isFinishing) {
            login(false)
        }
    }

    /**
     * Each returned watch whose name exactly matches one of the three strings (case-sensitive)
     * sets its flag. Other names are ignored, and a later entry with the same name overwrites an
     * earlier one.
     */
    @SuppressLint("CheckResult")
    private fun getBindWatchDevice() {
        PassportRepository.getSmartWatch()
            .subscribe(Consumer {
                // A null response leaves every flag as it was.
                it ?: return@Consumer
                it.smart_watches.forEach { watchData ->

                    when {
                        !TextUtils.isEmpty(watchData.name) && watchData.name == "OPPO Watch" -> {
                            oppoStatus = watchData.bind_status
                        }
                        !TextUtils.isEmpty(watchData.name) && watchData.name == "HUAWEI WATCH" -> {
                            huaweiStatus = watchData.bind_status
                        }
                        !TextUtils.isEmpty(watchData.name) && watchData.name == "Apple Watch" -> {
                            appleStatus = watchData.bind_status
                        }
                    }
                }
            }, HttpErrorConsumer()).addTo(this)
    }

    /**
     * The injector reads these same literal strings, so a key must change in both places together.
     */
    companion object {
        const val SCAN_CONTENT = "scan_content"
        const val SCAN_TYPE = "scan_type"
        const val SCAN_NAME = "scan_name"
    }
}
