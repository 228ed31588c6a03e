/*
 * Public facade that forwards the family member list, its network refresh and parent operations to
 * InternalFamilyRoleHelper. It also maps the home page's stored role back to a FamilyRoleBean. The
 * type strings map as "parent" to 2, "baby" to 1 and anything else to 0, mirroring
 * InternalFamilyRoleHelper.getHomeViewUserBean. The user key and token are returned only when the
 * current role is a parent.
 */
package com.belnofen.common_library.utils.family

import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper

/**
 * 家庭成员帮助类，用于管理家庭成员，增删改查
 */
object FamilyRoleHelper {

    /**
     * 获取本地家庭成员列表
     */
    fun getLocalFamilyList(): MutableList<FamilyRoleBean>? {
        return InternalFamilyRoleHelper.getLocalFamilyList()
    }

    /**
     * 刷新本地家庭成员列表数据
     */
    fun getNetFamilyList(listener: IFamilyListListener?) {
        InternalFamilyRoleHelper.getNetFamilyList(listener)
    }

    @JvmStatic
    fun clearLocalFamilyList() {
        InternalFamilyRoleHelper.clearLocalFamilyList()
    }

    fun getIsFamilyListLoadSuccess(): Boolean {
        // True only after a network load has completed, and reset to false by
        // clearLocalFamilyList.
        return InternalFamilyRoleHelper.isFamilyListLoadSuccess
    }

    fun getHomeViewUserBean(family: FamilyRoleBean): HomeViewUserBean? {
        return InternalFamilyRoleHelper.getHomeViewUserBean(family)
    }

    /**
     * 关联，或者删除，或者编辑养育人方法
     */
    fun operateParent(event: ParentOperateEvent?) {
        InternalFamilyRoleHelper.operateParent(event)
    }


    /**
     * 获取当前角色信息
     */
    fun getCurrentRole(): FamilyRoleBean {
        val role = FacadeHomeCurrentRoleHelper.getCurrentRole()
        val list = getLocalFamilyList()
        // For example, a stored role with type "baby" and id 5 matches only a member whose
        // role_type is 1 and id is 5.
        val roleType = when (role.type) {
            "parent" -> {
                2
            }
            "baby" -> {
                1
            }
            else -> {
                0
            }
        }
        // A null list or no match yields an empty FamilyRoleBean. The personal fallback role has
        // id -1, so it matches only a member with id -1.
        list?.forEach {
            if (it.role_type == roleType && role.id == it.id) {
                return it
            }
        }
        return FamilyRoleBean()
    }

    /**
     * 获取养育人userkey
     */
    fun getRoleUserkey(): String {
        val familyRoleBean = getCurrentRole()
        // Baby and user roles give an empty string.
        if (familyRoleBean.role_type == 2) {
            return familyRoleBean.user_key
        }
        return ""
    }

    fun getRoleToken(): String {
        val familyRoleBean = getCurrentRole()
        if (familyRoleBean.role_type == 2) {
            return familyRoleBean.token
        }
        return ""
    }
}
