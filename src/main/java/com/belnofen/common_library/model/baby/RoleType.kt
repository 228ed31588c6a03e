package com.belnofen.common_library.model.baby

import android.support.annotation.StringDef

/**
 * 家庭成员的角色：用户本人、宝宝或家长
 */
@StringDef("user", "baby", "parent")
@Retention(AnnotationRetention.SOURCE)
annotation class RoleType
