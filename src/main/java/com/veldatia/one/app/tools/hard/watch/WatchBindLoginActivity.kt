/*
 * Lets the user confirm binding a watch to the current account, using the content, name and type
 * taken from the watch's code, which ARouter injects from the intent extras. Tapping login, or a
 * WatchLoginEvent from EventBus, sends a bind request with the stored token. A conflict response
 * opens a dialog whose confirm button repeats the request with compulsory binding; success shows a
 * toast and closes the screen. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and it also closes when a WatchStatusEvent reports a connection.
 */
package com.veldatia.one.app.tools.hard.watch

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.hard.watch.event.WatchLoginEvent
import com.veldatia.one.app.tools.hard.watch.event.WatchStatusEvent
import com.veldatia.one.app.tools.hard.watch.model.BindWatchResp
import com.veldatia.one.datalayer.PassportRepository
import com.veldatia.one.datalayer.database.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.act_watch_bind_login.*

@Route(path = "/hardware/watch_bind_login")
class WatchBindLoginActivity : BaseActivity() {
    companion object {
        const val SCAN_CONTENT = "scan_content"
        const val SCAN_NAME = "scan_name"
        const val SCAN_TYPE = "scan_type"
    }

    @Autowired(name = SCAN_CONTENT)
    @JvmField
    var content: String? = null

    @Autowired(name = SCAN_NAME)
    @JvmField
    var name: String? = null

    @Autowired(name = SCAN_TYPE)
    @JvmField
    var type: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_watch_bind_login)
        EventBus.getDefault().register(this)
        // Injection fills content, name and type, and it must run before initView reads name.
        ARouter.getInstance().inject(this)
        initView()
    }

    private fun initView() {
        // A missing name leaves the text that the layout gives tv_name.
        if (name != null) {
            tv_name.text = name
        }
        btn_login.setOnAvoidMultipleClickListener {
            login(false)
        }
    }

    private fun login(compulsoryBind: Boolean = false) {
        // The fields are copied into locals so the null check can smart-cast them; if any of the
        // three is null, nothing is sent and no message appears.
        val content = this.content
        val type = this.type
        val name = this.name
        if (content != null && type != null && name != null) {
            val token = UserRepository.getToken()
            // compulsoryBind is false for a normal login and true only when the call is repeated
            // from the conflict dialog.
            PassportRepository.bindWatchRequest("scan_code", token, content, type, name, compulsoryBind)
                    .subscribe(Consumer<BindWatchResp> { resp ->
                        if (resp.has_conflict) {
                            // If the conflict flag is set but no conflicting user is given,
                            // nothing happens and the screen stays open.
                            resp.conflict_user?.let { bindConflict(it.user_name) }
                        } else {
                            BHToastUtil.show("登录成功")
                            finish()
                        }
                    }, HttpErrorConsumer())
                    .addTo(this)
        }

    }

    private fun bindConflict(name: String) {
        // Confirming the dialog calls login(true), which forces the bind to this account.
        val okListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { _, _ ->
            login(true)
        })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("该手表已绑定另一薄荷账号$name，建议先在手机上登录该账号进行手动解绑；也可强制换绑，但可能导致数据错乱，是否强制换绑？")
                .setPositiveButton("确认换绑", okListener)
                .setNegativeButton("取消", null)
                .create()
        dialog.show()
        okListener.clearOnDetach(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Null events are ignored, and so is any event that arrives while the activity is finishing.
    fun onEventMainThread(event: WatchStatusEvent?) {
        if (event == null) {
            return
        }
        if (isFinishing) {
            return
        }
        if (event.isConnect) {
            finish()
        }
    }

    // A login event retries with compulsoryBind false, so a conflict still has to go through the
    // dialog.
    fun onEventMainThread(event: WatchLoginEvent?) {
        if (isFinishing) {
            return
        }
        login()
    }
}
