/*
 * Opens the Taobao app at a goods page, a shop page or its main screen. Each function returns
 * silently on a null context or id, checks that Taobao is installed, and starts an explicit VIEW
 * intent that names one Taobao activity. On any exception it starts a new main task and finishes
 * the caller. When the app is absent a toast is shown instead.
 */
package com.veldatia.one.utils.scheme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.home.ui.activity.main.MainManager
import com.veldatia.one.utils.ClipboardUtils

fun toTaoBaoGoodsDetail(context: Context?, goodsId: String?) {
    if (context == null) return
    if (goodsId == null) return
    // The goods id is put into the https URL as it is, without encoding.
    val url = "https://h5.m.taobao.com/awp/core/detail.htm?id=$goodsId"
    if (AppUtils.isAppInstalled(context, "com.taobao.taobao")) {
        try {
            context.let {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(url)
                // Naming the package and activity sends the intent straight to Taobao's detail
                // screen, not to whichever app handles the URL.
                intent.setClassName(
                    "com.taobao.taobao",
                    "com.taobao.tao.detail.activity.DetailActivity"
                )
                it.startActivity(intent)
            }
        } catch (e: Exception) {
            // This fallback casts the context to Activity, so it requires callers to pass an
            // Activity.
            MainManager.startNewTask(context)
            (context as Activity).finish()
        }
    } else {
        BHToastUtil.show("您还没有安装淘宝客户端！")
    }
}

fun toTaoBaoShop(context: Context?, shopID: String?) {
    if (context == null) return
    if (shopID == null) return
    // Unlike the goods page, the shop link uses Taobao's own taobao scheme.
    val urlStr = "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=$shopID"
    if (AppUtils.isAppInstalled(context, "com.taobao.taobao")) {
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(urlStr)
            intent.setClassName(
                "com.taobao.taobao",
                "com.taobao.android.shop.activity.ShopHomePageActivity"
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            MainManager.startNewTask(context)
            (context as Activity).finish()
        }
    } else {
        BHToastUtil.show("您还没有安装淘宝客户端！")
    }
}

fun toTaoBaoLive(context: Context?, token: String?) {
    if (context == null) return
    if (token == null) return
    // The token is copied before the install check, so it stays on the clipboard even when Taobao
    // is missing.
    ClipboardUtils.copyText(token, context)
    if (AppUtils.isAppInstalled(context, "com.taobao.taobao")) {
        try {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            // Only a generic h5 address is sent, so the token reaches Taobao through the clipboard
            // alone.
            intent.data = Uri.parse("https://h5.m.taobao.com")
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.TBMainActivity")
            context.startActivity(intent)
        } catch (e: Exception) {
            MainManager.startNewTask(context)
            (context as Activity).finish()
        }
    } else {
        BHToastUtil.show("您还没有安装淘宝客户端！")
    }
}
