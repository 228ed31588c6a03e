/*
 * Shows one account's system message thread as a paged list. ARouter injects the account id and
 * event flag in onCreate before the base class runs, and loadData turns each StatusApi callback
 * into one emitted page. Each response's session object can update the title, account id, avatar
 * and VIP flag, and the avatar and VIP flag are then copied onto every parsed message. initAdapter
 * chooses a view binder for each message from its kind, and uses the long-image binder for tall
 * images.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.DataUtils
import com.veldatia.one.app.account.ui.viewbinder.SystemMsgImgVb
import com.veldatia.one.app.account.ui.viewbinder.SystemMsgLinkVb
import com.veldatia.one.app.account.ui.viewbinder.SystemMsgLongImgVb
import com.veldatia.one.app.account.ui.viewbinder.SystemMsgTextImageVb
import com.veldatia.one.app.account.ui.viewbinder.SystemMsgTextVb
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity3
import com.veldatia.one.event.SystemMsgRefreshEvent
import com.veldatia.one.model.status.SystemMsgItemBean
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper2
import com.belnofen.common_library.model.account.MsgItemDetailResp
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmField
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import rx.Observable
import java.text.DecimalFormat

@Route(path = "/account/system_msg_detail")
class SystemMsgDetailActivity : RecyclerViewActivity3() {

    @JvmField
    @Autowired(name = ROUTER_KEY_IS_POST_EVENT)
    var isPostEvent: Boolean = false

    /**
     * Overwritten from the session's is_vip on every response that has a session, then copied to
     * each message's isVip.
     */
    var isShowV = false

    var activityTitle: String? = "系统消息"

    /**
     * Starts from the route extra but is replaced by a non-empty session account_id, so later
     * pages request that id.
     */
    @JvmField
    @Autowired(name = ROUTER_KEY_ACTIVITY_ID)
    var accountId: String? = "0"

    var headUrl: String? = ""

    /**
     * Emits at most one DataWithPage from ok and completes from onFinish. totalPage is fixed at
     * Integer.MAX_VALUE rather than read from the response.
     */
    override fun loadData(page: Int): Observable<RecyclerViewActivity3.DataWithPage> {
        return Observable.unsafeCreate(Observable.OnSubscribe<DataWithPage> { subscriber: rx.Subscriber<in DataWithPage> ->
            StatusApi.getSystemMessages(activity, accountId, page, object : OkHttpCallback() {
                override fun ok(resp: JSONObject) {
                    super.ok(resp)
                    // 首次进来查看详情时发送一次刷新事件
                    if (isPostEvent) {
                        EventBus.getDefault().post(SystemMsgRefreshEvent())
                        // Cleared after posting, so the refresh event goes out only on the first
                        // successful response.
                        isPostEvent = false
                    }

                    if (resp.optString("system_session") != null) {
                        val SystemMsgItemBean = SystemMsgItemBean.parseSystemMsgItemBean(resp.optJSONObject("system_session"))
                        // Applied before the messages are parsed, so this page's items already
                        // carry the avatar and VIP flag from this same response.
                        setSessionBean(SystemMsgItemBean)
                    }
                    val dataWithPage = DataWithPage()
                    dataWithPage.dataList = Items()
                    dataWithPage.totalPage = Integer.MAX_VALUE

                    val list = MsgItemDetailResp.parseMsg(resp.optJSONArray("data"))
                    list?.forEach {
                        it.headUrl = headUrl
                        it.isVip = isShowV
                    }
                    if (!DataUtils.isEmpty(list)) {
                        // Reverses this page's server order before appending it. Null or empty
                        // lists add nothing, which gives an empty page.
                        list.reverse()
                        dataWithPage.dataList.addAll(list)
                    }

                    // Skips emitting once the subscriber has unsubscribed, for example after the
                    // screen has gone.
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onNext(dataWithPage)
                    }
                }

                // Completion comes from onFinish rather than ok, so the stream completes whenever
                // the callback reports it has finished.
                override fun onFinish() {
                    super.onFinish()
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
            })
        })
    }

    /**
     * A null session changes nothing. Empty name, id or avatar strings keep the previous values,
     * but is_vip is always copied.
     */
    private fun setSessionBean(sessionBean: SystemMsgItemBean?) {
        sessionBean?.apply {
            if (!TextUtils.isEmpty(account_name)) {
                activityTitle = account_name
            }

            if (!TextUtils.isEmpty(account_id)) {
                accountId = account_id
            }

            if (!TextUtils.isEmpty(account_avatar)) {
                headUrl = account_avatar
            }


            isShowV = is_vip
            title = activityTitle
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper2?, multiTypeAdapter: MultiTypeAdapter?) {
        multiTypeAdapter?.apply {
            // Registers five binders for the same class, so the class linker below must return one
            // of exactly these classes for each item.
            register(MsgItemDetailResp::class.java)
                    ?.to(SystemMsgLinkVb(), SystemMsgTextVb(), SystemMsgImgVb(this@SystemMsgDetailActivity), SystemMsgTextImageVb(this@SystemMsgDetailActivity), SystemMsgLongImgVb(this@SystemMsgDetailActivity))
                    ?.withClassLinker { position, data ->
                        when (data.kind) {
                            "text_image" -> {
                                return@withClassLinker SystemMsgTextImageVb::class.java
                            }
                            "text" -> {
                                return@withClassLinker SystemMsgTextVb::class.java
                            }
                            "link" -> {
                                return@withClassLinker SystemMsgLinkVb::class.java
                            }
                            "image" -> {
                                val imageInfo = data.image_info
                                // Missing or non-positive dimensions fall back to the normal image
                                // binder, which also avoids dividing by zero.
                                if (imageInfo == null || imageInfo.width <= 0 || imageInfo.height <= 0) {
                                    return@withClassLinker SystemMsgImgVb::class.java
                                }

                                // Rounds height/width to two decimals. For 1000×1700 this gives
                                // 1.70, which uses the long binder; 1000×1670 gives 1.67, which is
                                // not above 1.67 and so uses the normal binder.
                                val imageProportion = DecimalFormat("0.00").format(imageInfo.height * 1.0f / imageInfo.width)
                                val proportion = getImageProportion(imageProportion)
                                when {
                                    proportion > 1.67 -> return@withClassLinker SystemMsgLongImgVb::class.java
                                    else -> return@withClassLinker SystemMsgImgVb::class.java
                                }
                            }
                            else -> {
                                // Any unrecognised or null kind is shown with the link binder.
                                return@withClassLinker SystemMsgLinkVb::class.java
                            }
                        }
                    }
        }
    }

    /**
     * Returns 0.0 when the string cannot be parsed, and 0.0 always selects the normal image
     * binder.
     */
    private fun getImageProportion(result: String): Double {
        var d = 0.0
        try {
            d = java.lang.Double.parseDouble(result)
        } catch (e: NumberFormatException) {
        }
        return d
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the routed fields are set before the base class's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Shows the default title at first; setSessionBean replaces it once a response names the
        // account.
        title = activityTitle
    }

    companion object {
        const val ROUTER_KEY_ACTIVITY_ID = "router_key_activity_id"
        const val ROUTER_KEY_IS_POST_EVENT = "router_key_is_post_event" // 为true时首次加载后发送系统消息刷新事件
    }
}
