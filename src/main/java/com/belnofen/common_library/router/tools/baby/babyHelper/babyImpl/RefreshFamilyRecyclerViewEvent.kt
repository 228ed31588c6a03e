package com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl

import com.belnofen.common_library.model.family.FamilyRoleBean

/**
 * 刷新家庭列表
 */
data class RefreshFamilyRecyclerViewEvent(
    var familyList: List<FamilyRoleBean> ?= ArrayList()
)
