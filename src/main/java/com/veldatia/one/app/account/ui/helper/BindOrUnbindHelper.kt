/*
 * Tracks which social accounts (WeChat, Weibo, QQ) the signed-in user has linked, and lets taps on
 * the UI link or unlink them. onCreate loads the connection list from PassportApi, and
 * initSocialAccount stores each matching connection in its per-provider field and reports it to
 * the listener. A tap then either confirms and deletes an existing link, or starts a new one
 * through LoginHelper.snsBind, whose callback reloads the list on success. The loading indicator
 * is shown before each request and dismissed in onFinish.
 */
package com.veldatia.one.app.account.ui.helper

import android.app.Activity
import android.content.Context
import android.support.v7.app.AlertDialog
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.helper.callback.IBindListener
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.one.model.status.UserConnection
import com.veldatia.one.utils.LoginHelper
import com.veldatia.one.widgets.dialog.CommonTipFragment
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject
import java.util.HashMap

class BindOrUnbindHelper(activity: Activity, private var mIBindListener: IBindListener?) :
    BaseHelper(activity) {
    /**
     * The three fields are set from the loaded list and cleared after a successful unlink. A
     * non-null field makes a tap offer unlinking instead of binding.
     */
    private var weixinConn: UserConnection? = null
    private var sinaConn: UserConnection? = null
    private var qqConn: UserConnection? = null
    private var connections: ArrayList<UserConnection>? = null
    /**
     * One shared callback for every snsBind call. It is an inner class so it can reload
     * connections and show alerts on this helper.
     */
    private val jsonCallback = AccountSettingCallback(mActivity)
    /**
     * Set on each tap so that showBindingAlert, which runs after an asynchronous bind response,
     * can name the provider.
     */
    private var selectBindType: SHARE_MEDIA? = null


    override fun onCreate() {
        super.onCreate()
                getUserConnections()
    }

    /**
     * 单击微信项的回调
     */
    fun clickWeixin() {
        clickAuthStatusItem(weixinConn, SHARE_MEDIA.WEIXIN)
    }

    /**
     * 单击微博项的回调
     */
    fun clickWeibo() {
        clickAuthStatusItem(sinaConn, SHARE_MEDIA.SINA)
    }

    /**
     * 单击qq空间项的回调
     */
    fun clickQQ() {
        clickAuthStatusItem(qqConn, SHARE_MEDIA.QQ)
    }

    /**
     * Maps the media type to the server provider key and the dialog strings; any other type falls
     * back to the WeChat key. Example: tapping Weibo while sinaConn is set shows unbind_sina_msg,
     * and confirming calls deleteBind("sina_weibo", sinaConn).
     */
    private fun clickAuthStatusItem(conn: UserConnection?, type: SHARE_MEDIA) {
        selectBindType = type
        val provider: String
        val bindMsgId: Int
        val titleId: Int

        when (type) {
            SHARE_MEDIA.QQ -> {
                provider = "qq_zone"
                bindMsgId = R.string.unbind_qqzone_msg
                titleId = R.string.unbind_account_title
            }
            SHARE_MEDIA.SINA -> {
                provider = "sina_weibo"
                bindMsgId = R.string.unbind_sina_msg
                titleId = R.string.unbind_account_title
            }
            SHARE_MEDIA.WEIXIN -> {
                provider = "weixin"
                bindMsgId = R.string.unbind_weixin_msg
                titleId = R.string.unbind_weixin_account_title
            }
            else -> {
                provider = "weixin"
                bindMsgId = R.string.unbind_weixin_msg
                titleId = R.string.unbind_account_title
            }

        }

        // A stored connection means the account is already linked, so the user confirms an unlink;
        // otherwise binding starts. The cast requires the host activity to be a BaseActivity.
        if (null != conn) {

            AlertDialog.Builder(mActivity).setTitle(titleId).setMessage(bindMsgId).setPositiveButton(R.string.delete_bind) { _, _ ->
                deleteBind(provider, conn)
            }.setNegativeButton(R.string.cancel, null).show()
        } else {
            LoginHelper.snsBind(mActivity as BaseActivity, type, jsonCallback, false)
        }
    }

    /**
     * Public so it can be run again; AccountSettingCallback calls it after a successful bind to
     * refresh the fields.
     */
    fun getUserConnections() {
        showLoading()
        PassportApi.getUserConnections(mActivity, object :
            OkHttpCallback() {
            override fun ok(obj: JSONObject?) {
                super.ok(obj)
                // If parsing yields null, the previous list and fields are kept unchanged.
                UserConnection.parseUserConnections(obj)?.let {
                    connections = it
                    initSocialAccount()
                }

            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })
    }

    private fun deleteBind(provider: String, conn: UserConnection) {
        showLoading()
        LoginHelper.deleteBind(mActivity, conn.id, object :
            OkHttpCallback() {

            override fun ok(obj: JSONObject?) {
                super.ok(obj)
                BHToastUtil.show(R.string.bind_successfully)

                // The provider string picks which listener method to call and which field to
                // clear. The keys match those chosen in clickAuthStatusItem.
                when (provider) {
                    "sina_weibo" -> {
                        mIBindListener?.unbindWeibo()
                        sinaConn = null
                    }
                    "qq_zone" -> {
                        mIBindListener?.unbindQQ()
                        qqConn = null
                    }
                    "weixin" -> {
                        mIBindListener?.unbindWeixin()
                        weixinConn = null
                    }

                }
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }

        })
    }

    /**
     * 初始化已绑定微信、微博、QQ空间账号
     */
    private fun initSocialAccount() {
        // Other providers are ignored, and a repeated provider overwrites its field and notifies
        // again. Fields for providers missing from the list keep their earlier values.
        connections?.forEach {
            if ("sina_weibo" == (it?.provider)) {
                sinaConn = it
                mIBindListener?.bindWeibo(it?.nickname)
            } else if ("weixin" == (it?.provider)) {
                weixinConn = it
                mIBindListener?.bindWeixin(it?.nickname)
            } else if ("qq_zone" == (it?.provider)) {
                qqConn = it
                mIBindListener?.bindQQ(it?.nickname)
            }
        }
    }

    inner class AccountSettingCallback(context: Context) : OkHttpCallback() {

        override fun ok(obj: JSONObject?) {
            super.ok(obj)
            getUserConnections()
        }

        /**
         * Failures reported through the one-argument form show nothing here.
         */
        override fun fail(message: String?) {

        }

        /**
         * Shows an alert only when hasError is set, passing the server error code and the map
         * along.
         */
        fun fail(message: String?, hasError: Boolean, errorCode: Int, map: HashMap<String, String>) {
            if (hasError) {
                showBindingAlert(mActivity, errorCode, map)
            }
        }

        override fun onFinish() {
            super.onFinish()
            dismissLoading()
        }
    }

    private fun showBindingAlert(activity: Activity?, errorCode: Int, map: HashMap<String, String>) {
        if (activity == null) return
        // Only error code 180 shows a tip; its title fills bind_account_tip with the name of the
        // last tapped provider. Other codes are ignored.
        when (errorCode) {
            180 -> {
                val title = String.format(mActivity.getString(R.string.bind_account_tip),
                    LoginHelper.type2String(selectBindType))

                val builder = CommonTipFragment.Builder().setTitle(
                    title
                ).build((mActivity as BaseActivity).supportFragmentManager)
                builder.show()
            }
        }
    }

    /**
     * Every listener call uses a safe call, so responses that arrive after destruction no longer
     * reach the UI.
     */
    override fun onDestroy() {
        super.onDestroy()
        mIBindListener = null
    }
}
