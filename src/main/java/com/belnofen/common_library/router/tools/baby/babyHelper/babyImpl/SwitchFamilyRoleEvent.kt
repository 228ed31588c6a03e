package com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl

/**
 * 切换 家庭成员（用户、宝宝、家长）
 */

class SwitchFamilyRoleEvent
