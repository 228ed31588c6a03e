/*
 * Confirmation screen for moving a social-platform account that is already bound elsewhere onto
 * the current account. Callers launch it through start(), which packs the platform, a string map,
 * the platform nickname and the original account's nickname into extras. onCreate reads them back
 * under the same keys. initView shows the risk warning and lets forceBind run only after the user
 * types the original nickname exactly. forceBind hands the map to LoginHelper.snsBind, and on
 * success broadcasts UserBindSuccess and closes the screen.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.event.UserBindSuccess
import com.veldatia.one.utils.LoginHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_solution_account2.*
import org.json.JSONObject

class SolutionAccountActivity2 : BaseActivity() {
    lateinit var media: SHARE_MEDIA
    private lateinit var userName: String
    lateinit var map: HashMap<String, String>
    private lateinit var editName: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_solution_account2)
        // The cast assumes start() supplied every extra; a missing media or map extra makes the
        // cast to a non-null type throw.
        media = intent.getSerializableExtra(MEDIA) as SHARE_MEDIA
        userName = intent.getStringExtra(USERNAME)
        map = intent.getSerializableExtra(MAP) as HashMap<String, String>
        editName = intent.getStringExtra(EDITNAME)
        initView()
    }

    private fun initView() {
        tv_desc.text = "你是否要把昵称为「$userName」的${LoginHelper.type2String(media)}账号与原来的账号解绑，并绑定到当前的账号？\n\n这个操作存在一定风险，你可能无法登录原来的账号，丢失原来账号上记录的数据、购买过的订单等。\n\n如果你坚持要这么做，请在下方的输入框里输入原来账号的昵称：${editName}。"
        et_nickname.hint = "请输入：$editName"
        bt_bind.setOnAvoidMultipleClickListener {
            // The comparison is exact and untrimmed, so a trailing space or a different letter
            // case counts as a mismatch and only a toast is shown.
            if (editName != et_nickname.text.toString()) {
                BHToastUtil.show("请输入正确的用户昵称")
                return@setOnAvoidMultipleClickListener
            }
            forceBind()
        }
    }

    private fun forceBind() {
        LoginHelper.snsBind(this, media, map, object : JsonCallback() {
            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                // Posted before finish() so that subscribers elsewhere learn the binding changed.
                EventBus.getDefault().post(UserBindSuccess())
                finish()
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }

        }, true)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, selectBindType: SHARE_MEDIA, map: HashMap<String, String>, userName: String, editName: String) {
            val intent = Intent(context, SolutionAccountActivity2::class.java)
            intent.putExtra(MEDIA, selectBindType)
            intent.putExtra(MAP, map)
            intent.putExtra(USERNAME, userName)
            intent.putExtra(EDITNAME, editName)
            context.startActivity(intent)
        }

        /**
         * Extra keys shared by start() and onCreate; changing one side alone breaks the lookup.
         */
        const val MEDIA = "media"
        const val MAP = "map"
        const val USERNAME = "userName"
        const val EDITNAME = "editName"
    }
}
