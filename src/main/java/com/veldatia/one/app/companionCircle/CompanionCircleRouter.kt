/*
 * Pairs each companion-circle route path with a function that opens it through a RouterUtils
 * postcard. Only the main-circle entry is gated. It needs a non-null context, passes the
 * companion-circle phone verification and the user check, and only then navigates and records a
 * view event tagged with page_from. Every other function navigates unconditionally and needs no
 * context. The remove-friend route carries the target user's id as a Long extra.
 */
package com.veldatia.one.app.companionCircle

import android.content.Context
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.account.util.BooHeeSecurityManager

//------------------------------ 陪伴圈路由地址 ------------------------------
const val ROUTER_COMPANION_CIRCLE_MAIN_ACTIVITY = "/community/circle_main"//陪伴圈
/**
 * With a null context nothing happens, and because of short-circuiting checkUser is evaluated only
 * after the phone verification returns true.
 */
fun toCompanionCircleMainActivity(context: Context?, page_from: String?) {
    context?.let {
        if (BooHeeSecurityManager.verificationCompanionCirclePhone(it) && AccountUtils.checkUser()) {
            RouterUtils.getPostcard(ROUTER_COMPANION_CIRCLE_MAIN_ACTIVITY).navigation()
            // The view event is sent only when navigation actually took place, so a blocked entry
            // records nothing.
            SensorsApi.app_friends_circle_view(page_from)
        }
    }
}

const val ROUTER_COMPANION_CIRCLE_SETTING_ACTIVITY = "/community/circle_setting"//陪伴圈设置
fun toCompanionCircleSettingActivity() {
    RouterUtils.getPostcard(ROUTER_COMPANION_CIRCLE_SETTING_ACTIVITY).navigation()
}

const val ROUTER_CIRCLE_NAME_SETTING_ACTIVITY = "/community/circle_name_setting"//修改陪伴圈名称
fun toCircleNameSettingActivity() {
    RouterUtils.getPostcard(ROUTER_CIRCLE_NAME_SETTING_ACTIVITY).navigation()
}

const val ROUTER_CIRCLE_DECLARATION_SETTING_ACTIVITY = "/community/circle_declaration_setting"//陪伴圈宣言
fun toCircleDeclarationSettingActivity() {
    RouterUtils.getPostcard(ROUTER_CIRCLE_DECLARATION_SETTING_ACTIVITY).navigation()
}

const val ROUTER_CIRCLE_NICK_NAME_SETTING_ACTIVITY = "/community/circle_nickname_setting"//陪伴圈备注名
fun toCircleNickNameSettingActivity() {
    RouterUtils.getPostcard(ROUTER_CIRCLE_NICK_NAME_SETTING_ACTIVITY).navigation()
}

const val ROUTER_CIRCLE_FLAG_SETTING_ACTIVITY = "/community/circle_flag_setting"//陪伴圈旗帜
fun toCircleFlagSettingActivity() {
    RouterUtils.getPostcard(ROUTER_CIRCLE_FLAG_SETTING_ACTIVITY).navigation()
}

const val ROUTER_REMOVE_CIRCLE_FRIEND_ACTIVITY = "/community/remove_circle_friend"//踢出陪伴圈
fun toRemoveCircleFriendActivity(userId: Long) {
    // The id is attached under the key "userId" before navigation, and any Long is passed through
    // as given.
    RouterUtils.getPostcard(ROUTER_REMOVE_CIRCLE_FRIEND_ACTIVITY).withLong("userId", userId)
        .navigation()
}

const val ROUTER_INVITE_FRIENDS_ACTIVITY = "/community/invite_friends"//邀请好友
fun toInviteFriendsActivity() {
    RouterUtils.getPostcard(ROUTER_INVITE_FRIENDS_ACTIVITY).navigation()
}
