/*
 * Validates the parent form fields in the order nickname, birthday, sex, height, weight. Only the
 * first empty field gets a toast, and then false is returned.
 */
package com.belnofen.baby_library.util

import android.text.TextUtils

import com.veldatia.core.util.BHToastUtil

/**
 * 检查填写信息
 */
fun checkParentInformation(nickname: String?, birthday: String?, sex: String?, height: String?, weight: String?): Boolean {
    // Emptiness means null or length zero, so whitespace-only input passes.
    if (TextUtils.isEmpty(nickname)) {
        BHToastUtil.show("请填写父母昵称")
        return false
    } else if (TextUtils.isEmpty(birthday)) {
        BHToastUtil.show("请填写父母生日")
        return false
    } else if (TextUtils.isEmpty(sex)) {
        BHToastUtil.show("请选择父母性别")
        return false
    } else if (TextUtils.isEmpty(height)) {
        BHToastUtil.show("请选择父母身高")
        return false
    } else if (TextUtils.isEmpty(weight)) {
        BHToastUtil.show("请选择父母体重")
        return false
    }
    return true
}
