@file:JvmName("HomeViewUserBeanKt")

package com.belnofen.common_library.model.baby

import android.text.TextUtils

import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper

/**
 * 获取宝宝名称
 * */
fun String?.getBabyName() =
    if (TextUtils.isEmpty(this)) FacadeHomeCurrentRoleHelper.setRoleName() else this
