/*
 * Shows two accounts side by side, the "target_user" and "current_user" from a bind-info query for
 * one sharing platform, and lets the user choose which to keep. start() packs the platform and
 * parameter map into the intent; onCreate unpacks them, subscribes to EventBus and calls loadData,
 * whose success callback fills accountInfo and only then calls initView. The first button opens
 * SolutionAccountActivity1 with the map's screen name, and the second opens
 * SolutionAccountActivity2 with the map, the screen name and the target user's name. A
 * UserBindSuccess event closes the screen, and onDestroy drops the subscription.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.event.UserBindSuccess
import com.veldatia.one.utils.LoginHelper
import com.google.gson.Gson
import com.belnofen.common_library.model.other.BindAccountInfo
import com.umeng.socialize.bean.SHARE_MEDIA

import de.greenrobot.event.EventBus
import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable
import java.util.HashMap

import org.json.JSONObject

class SelectAccountActivity : BaseActivity() {
    lateinit var map: HashMap<String, String>
    lateinit var media: SHARE_MEDIA
    /**
     * Only assigned in the query callback, so initView must not run earlier; index 0 holds
     * target_user and index 1 holds current_user.
     */
    lateinit var accountInfo: Array<BindAccountInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_account)

        // Both extras come from start(); if either is absent, the cast of null to a non-null type
        // throws here.
        media = intent.getSerializableExtra(MEDIA) as SHARE_MEDIA
        map = intent.getSerializableExtra(MAP) as HashMap<String, String>
        // Registered before the query so a bind-success event fired while it runs still closes the
        // screen.
        EventBus.getDefault().register(this)
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * SelectAccountActivity需要销毁
     */
    fun onEventMainThread(event: UserBindSuccess) {
        // EventBus calls this on the main thread because of the onEventMainThread naming, so
        // finish() runs on the UI thread.
        finish()
    }

    fun loadData() {
        LoginHelper.queryBindInfo(this, this.media, this.map,
                object : JsonCallback() {
                    @Throws(Exception::class)
                    override fun ok(obj: JSONObject) {
                        super.ok(obj)
                        // getString throws if either key is missing, which the @Throws declaration
                        // lets propagate, and then the views are never filled.
                        accountInfo = arrayOf<BindAccountInfo>(Gson().fromJson(obj.getString("target_user"), BindAccountInfo::class.java),
                                Gson().fromJson(obj.getString("current_user"), BindAccountInfo::class.java))
                        initView()
                    }
                })
    }

    private fun initView() {
        findViewById<CircleImageView>(R.id.iv_icon1).load(accountInfo[0].avatar_url, placeHolder = R.drawable.img_default_avatar)
        findViewById<TextView>(R.id.tv_source1).text = "已绑定" + LoginHelper.type2String(this.media)
        findViewById<TextView>(R.id.tv_nickname1).text = emptyProcess(accountInfo[0].user_name)
        // The label is hidden when created_at is null or empty.
        findViewById<TextView>(R.id.tv_register_time1).visibility = if (TextUtils.isEmpty(accountInfo[0].created_at)) View.GONE else View.VISIBLE

        var time: String?
        time = accountInfo[0].created_at
        if (time != null) {
            time = DateFormatUtils.utcDateTimeString2String(time, "yyyy年M月d日")
            // If formatting yields an empty string, the label stays visible with its layout text.
            if (!TextUtils.isEmpty(time)) {
                findViewById<TextView>(R.id.tv_register_time1).text = "注册时间：" + time
            }
        }

        findViewById<TextView>(R.id.bt_select1).setOnAvoidMultipleClickListener {
            // Passes an empty string when "screen_name" is missing or empty, so the non-null
            // assertion only runs on a non-empty value; a map without the key gives "".
            SolutionAccountActivity1.start(this, media, if (TextUtils.isEmpty(map["screen_name"])) "" else map["screen_name"]!!)
        }

        findViewById<CircleImageView>(R.id.iv_icon2).load(accountInfo[1].avatar_url, placeHolder = R.drawable.img_default_avatar)
        findViewById<TextView>(R.id.tv_nickname2).text = emptyProcess(accountInfo[1].user_name)
        findViewById<TextView>(R.id.tv_register_time2).visibility = if (TextUtils.isEmpty(accountInfo[1].created_at)) View.GONE else View.VISIBLE

        time = accountInfo[1].created_at
        if (time != null) {
            time = DateFormatUtils.utcDateTimeString2String(time, "yyyy年M月d日")
            if (!TextUtils.isEmpty(time)) {
                findViewById<TextView>(R.id.tv_register_time2).text = "注册时间：" + time
            }
        }
        findViewById<TextView>(R.id.bt_select2).setOnAvoidMultipleClickListener {
            // The last argument is the target account's name (index 0), not the current one.
            SolutionAccountActivity2.start(this, media, map, if (TextUtils.isEmpty(map["screen_name"])) "" else map["screen_name"]!!, accountInfo[0].user_name)
        }
    }


    companion object {
        const val MEDIA = "media"
        const val MAP = "map"

        @JvmStatic
        fun start(context: Context, selectBindType: SHARE_MEDIA, map: HashMap<String, String>) {
            val intent = Intent(context, SelectAccountActivity::class.java)
            // The Serializable casts pick the putExtra overload that onCreate reads back with
            // getSerializableExtra.
            intent.putExtra(MEDIA, selectBindType as Serializable)
            intent.putExtra(MAP, map as Serializable)
            context.startActivity(intent)
        }
    }
}
