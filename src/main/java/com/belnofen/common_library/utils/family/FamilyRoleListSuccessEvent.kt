package com.belnofen.common_library.utils.family

/**
 * 获取家庭成员成功
 */
class FamilyRoleListSuccessEvent
