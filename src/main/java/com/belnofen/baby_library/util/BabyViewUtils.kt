/*
 * Holds stateless UI helpers for baby-profile screens. They style fill-in text, load an avatar
 * with a sex-based fallback, label and style sex choices, show a confirm dialog and check the
 * required fields. Sex is compared only with the literal "male", so any other value, null
 * included, takes the girl variant. The exception is setBabySex, which does nothing on null.
 */
package com.belnofen.baby_library.util

import android.app.AlertDialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DetachableClickListener
import com.belnofen.baby_library.R
import com.belnofen.common_library.router.tools.baby.Sex

/**
 * 宝宝-资料填写样式
 */
fun TextView.textFillStyle(text: String?) {
    // Placeholder values (empty, "请选择", "请输入", "选填") get the grey hint color. On null only the
    // color changes and the current text stays.
    if (TextUtils.isEmpty(text) || text == "请选择" || text == "请输入" || text == "选填") {
        setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
        if (text != null) {
            setText(text)
        }
    } else {
        setText(text)
        setTextColor(ContextCompat.getColor(context, R.color.common_color_373D52))
    }
}

/**
 * 加载宝宝头像
 *
 * @param sex
 * @param url
 */
fun ImageView.loadBabyAvatar(@Sex sex: String?, url: String?, size: Int = 0) {
    // With no URL the local drawable is set directly. With a URL, that same drawable is handed to
    // the loader as its default image.
    if (TextUtils.isEmpty(url)) {
        if (sex == "male") {
            setImageResource(R.drawable.baby_img_baby_boy_large)
        } else {
            setImageResource(R.drawable.baby_img_baby_girl_large)
        }
    } else {
        val defaultImage = if (sex == "male") {
            R.drawable.baby_img_baby_boy_large
        } else {
            R.drawable.baby_img_baby_girl_large
        }
        // Only size > 0 picks the sized circular load; the default 0 or a negative value uses
        // loadCircle.
        if (size > 0) {
            ImageLoaderProxy.loadCircleSize(context, url, defaultImage, this, size)
        } else {
            ImageLoaderProxy.loadCircle(context, url, defaultImage, this)
        }
    }
}

/**
 * 宝宝性别
 *
 * @param sex
 */
fun TextView.setBabySex(@Sex sex: String?) {
    sex?.let {
        setText(
            if (sex == "male") {
                "小王子"
            } else {
                "小公主"
            }
        )
    }
}

/**
 * 宝宝性别选中样式
 */
fun selectedSexStyle(button: SuperButton, context: Context) {
    // Selected state uses the theme fill, no stroke and white text. The unselected style keeps the
    // same 14f radius, so switching changes only colors and stroke.
    button.setShapeCornersRadius(14f)
        .setShapeSolidColor(AppResourcesManager.getBabyThemeColor())
        .setShapeStrokeWidth(0)
        .setUseShape()
    button.setTextColor(
        ContextCompat.getColor(
            context, R.color.common_white_FFFFFFFF
        )
    )
}

/**
 * 宝宝性别未选中状态
 */
fun unselectedSexStyle(button: SuperButton, context: Context) {
    button.setShapeCornersRadius(14f)
        .setShapeSolidColor(
            ContextCompat.getColor(
                context, R.color.common_white_FFFFFFFF
            )
        )
        .setShapeStrokeWidth(1)
        .setShapeStrokeColor(
            ContextCompat.getColor(
                context, R.color.common_color_EEEFF3
            )
        ).setUseShape()
    button.setTextColor(
        ContextCompat.getColor(
            context, R.color.common_color_A8ACBC
        )
    )
}

/**
 * 宝宝修改资料二次确认弹窗
 */
fun showBabyInformationDialog(title: String?, context: Context?, block: () -> Unit) {
    // Nothing is shown when either context or title is null; block runs only from the "确定" button.
    context?.let {
        title?.let {
            val listener = DetachableClickListener.wrap { _, _ ->
                block()
            }
            AlertDialog.Builder(context)
                .setMessage(title)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .create().run {
                    show()
                    // The wrapped listener is handed to this dialog through clearOnDetach once the
                    // dialog is shown.
                    listener.clearOnDetach(this)
                }
        }
    }
}

/**
 * 检验必要填写信息
 */

fun checkBasicInformation(nickname: String?, birthday: String?, sex: String?): Boolean {
    // Checks run in the order nickname, birthday, sex, and only the first empty one is toasted.
    // For example, an empty nickname and birthday show only the nickname message.
    if (TextUtils.isEmpty(nickname)) {
        BHToastUtil.show("请填写宝宝昵称")
        return false
    } else if (TextUtils.isEmpty(birthday)) {
        BHToastUtil.show("请填写宝宝生日")
        return false
    } else if (TextUtils.isEmpty(sex)) {
        BHToastUtil.show("请选择宝宝性别")
        return false
    }
    return true
}
